/*
 * Stand-in for the Samsung Knox SDK's DateTimePolicy: the members the app calls. It keeps the
 * date, time and time zone it is given.
 */
package android.app.enterprise;

public class DateTimePolicy {

    private int[] mDateTime;
    private String mTimeZone;

    public boolean setDateTime(int day, int month, int year, int hour, int minute, int second) {
        mDateTime = new int[]{day, month, year, hour, minute, second};
        return true;
    }

    public boolean setTimeZone(String timeZoneId) {
        mTimeZone = timeZoneId;
        return true;
    }
}
