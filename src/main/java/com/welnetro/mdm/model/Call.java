package com.welnetro.mdm.model;

/**
 * A call log entry: number, type (CallLog.Calls.TYPE), date in ms and duration in seconds.
 */
public class Call {

    private String mNumber;
    private Integer mType;
    private Long mDate;
    private Long mDuration;

    public Call(String number, Integer type, Long date, Long duration) {
        mNumber = number;
        mType = type;
        mDate = date;
        mDuration = duration;
    }

    public String getNumber() {
        return mNumber;
    }

    public Integer getType() {
        return mType;
    }

    public Long getDate() {
        return mDate;
    }

    public Long getDuration() {
        return mDuration;
    }
}
