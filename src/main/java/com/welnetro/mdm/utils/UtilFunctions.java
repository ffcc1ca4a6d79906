package com.welnetro.mdm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welnetro.mdm.services.AlarmManagerInit;

public class UtilFunctions {

    /**
     * Sets the daily alarm that starts AlarmManagerInit to send the installed applications. It
     * first goes off a day after the last daily info was saved, at once when that is past.
     */
    public static void generateAlarmDailyInfo(Context context) {
        Intent intent = new Intent(context, AlarmManagerInit.class);
        intent.setAction(AlarmManagerInit.ACTION_DAILY_INFO);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long next = PreferencesHelper.getInstance().getLastSavedDailyInfo() + AlarmManager.INTERVAL_DAY;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * XOR of the first length bytes.
     */
    public static byte calculateChecksum(byte[] bytes, int length) {
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum ^= bytes[i];
        }
        return checksum;
    }
}
