/*
 * Checks the two alarms the app schedules: the repeating send alarm set when AlarmManagerInit
 * runs, and the daily one from UtilFunctions.generateAlarmDailyInfo. Each test fires the single
 * scheduled alarm's intent through Host and reads what was posted to the local server. setUp
 * starts that server on a temporary folder and tearDown stops it, so each test reads its own
 * <IMEI>.sent file.
 */
package com.welnetro.mdm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.UtilFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerInitTest {

    private static final String IMEI = "356938035643809";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application mApp;
    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        Host.reset();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions("android.permission.READ_PHONE_STATE");
        Host.setImei(IMEI);
        mServer = Host.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Runs what the only alarm set starts, as the alarm going off would. */
    private ShadowAlarmManager.ScheduledAlarm fireOnlyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(AlarmManager.class));
        // Exactly one alarm must be scheduled; a second one, such as a duplicate registration,
        // fails here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is not fired by the clock; its PendingIntent's saved Intent is handed to
        // Host.run directly.
        Host.run(shadowOf(alarm.operation).getSavedIntent());
        return alarm;
    }

    private String sent() throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), IMEI + ".sent").toPath()));
    }

    @Test
    public void repeatingAlarmSendsTheStoredData() throws IOException {
        // The 60,000 ms interval and the stored STARTUP event must both be in place before
        // AlarmManagerInit runs, so the alarm repeats every minute and the fired send includes
        // that event.
        PreferencesHelper.getInstance().setSendDataInterval(60000);
        DataManager.getInstance().eventReceived("STARTUP", "1");
        Host.run(new Intent(mApp, AlarmManagerInit.class));

        ShadowAlarmManager.ScheduledAlarm alarm = fireOnlyAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        // The alarm's first trigger time must match the next-alarm time saved in preferences.
        assertEquals(PreferencesHelper.getInstance().getNextAlarm(), alarm.getTriggerAtMs());
        assertTrue(sent().contains("\"ty\":\"STARTUP\""));
    }

    @Test
    public void dailyAlarmSendsTheInstalledApplications() throws IOException {
        // The daily alarm repeats every INTERVAL_DAY; firing it posts the installed applications,
        // which include this app's own package, and records the daily save time.
        UtilFunctions.generateAlarmDailyInfo(mApp);

        ShadowAlarmManager.ScheduledAlarm alarm = fireOnlyAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(sent().contains("\"p\":\"" + mApp.getPackageName() + "\""));
        assertTrue(PreferencesHelper.getInstance().getLastSavedDailyInfo() > 0);
    }
}
