package com.welnetro.mdm.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

/**
 * Class representing an event send to server
 * ty - type
 * va - value: content of the event
 * la - latitude: latitude of the gps position
 * lo - longitude: longitude of the gps position
 * ts_u - timestamp
 */
public class Event {

    public static final String STARTUP = "STARTUP";
    public static final String SCHEDULE = "SCHEDULE";
    public static final String SHUTDOWN = "SHUTDOWN";
    public static final String NO_NETWORK = "NO_NETWORK";
    public static final String NETWORK_ENABLED = "NETWORK_ENABLED";
    public static final String GPS_ENABLED = "GPS_ENABLED";
    public static final String DB_REPAIRED = "DB_REPAIRED";

    /**
     * States are the strings "1" and "0", not booleans, matching the String value field.
     */
    public static final String STATE_ENABLED = "1";
    public static final String STATE_DISABLED = "0";

    /**
     * The id is sent as "id" only when it is set. The first constructor leaves it null, and by
     * default Gson omits null fields.
     */
    @SerializedName("id")
    private Integer mId;
    @SerializedName("ty")
    private String mType;
    @SerializedName("va")
    private String mValue;
    @SerializedName("la")
    private String mLatitude;
    @SerializedName("lo")
    private String mLongitude;
    @SerializedName("ts_u")
    private String mTimestamp;

    /**
     * Builds an event that has not been read from storage, so the id stays null.
     */
    public Event(String type, String value, String latitude, String longitude, String timestamp) {
        this.mType = type;
        this.mValue = value;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mTimestamp = timestamp;
    }

    /**
     * Reads the cursor's current row. The column names must match the stored table. getColumnIndex
     * returns -1 for a missing column, and reading at -1 throws.
     */
    public Event(Cursor eventsCursor) {
        this.mId = eventsCursor.getInt(eventsCursor.getColumnIndex("id"));
        this.mType = eventsCursor.getString(eventsCursor.getColumnIndex("type"));
        this.mValue = eventsCursor.getString(eventsCursor.getColumnIndex("value"));
        this.mLatitude = eventsCursor.getString(eventsCursor.getColumnIndex("latitude"));
        this.mLongitude = eventsCursor.getString(eventsCursor.getColumnIndex("longitude"));
        this.mTimestamp = eventsCursor.getString(eventsCursor.getColumnIndex("timestamp"));
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }
}
