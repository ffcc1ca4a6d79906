package com.welnetro.mdm.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.utils.PreferencesHelper;

import java.util.ArrayList;

/**
 * Started without an action it sets the repeating send-data alarm, which starts it again with
 * ACTION_SEND_DATA. ACTION_DAILY_INFO comes from the alarm of UtilFunctions.generateAlarmDailyInfo.
 */
public class AlarmManagerInit extends IntentService {

    public static final String ACTION_SEND_DATA = "com.welnetro.mdm.action.SEND_DATA";
    public static final String ACTION_DAILY_INFO = "com.welnetro.mdm.action.DAILY_INFO";

    public AlarmManagerInit() {
        super("AlarmManagerInit");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        String action = intent == null ? null : intent.getAction();
        if (ACTION_SEND_DATA.equals(action)) {
            DataManager.getInstance().sendData(new ArrayList<InstalledApplication>());
        } else if (ACTION_DAILY_INFO.equals(action)) {
            if (DataManager.getInstance().sendData(DeviceManagerProvider.getDeviceManager().getInstalledApplications())) {
                preferences.setLastSavedDailyInfo(System.currentTimeMillis());
            }
        } else {
            int interval = preferences.getSendDataInterval();
            long next = System.currentTimeMillis() + interval;
            Intent sendIntent = new Intent(this, AlarmManagerInit.class);
            sendIntent.setAction(ACTION_SEND_DATA);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next, interval, pendingIntent);
            preferences.setNextAlarm(next);
        }
    }
}
