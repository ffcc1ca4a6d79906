package com.welnetro.mdm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.R;
import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.receivers.BaseDeviceAdminReceiver;
import com.welnetro.mdm.services.ConfigurationUpdateService;
import com.welnetro.mdm.services.Host;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String KNOWN_IMEI = "356938035643809";
    private static final String UNKNOWN_IMEI = "490154203237518";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application mApp;
    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        Host.reset();
        mApp = RuntimeEnvironment.getApplication();
        Files.write(new File(folder.getRoot(), KNOWN_IMEI + ".json").toPath(), "{\"ANDROID_SEND_DATA_INTERVAL\":60000}".getBytes());
        mServer = Host.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Builds the screen for the IMEI and answers the permission prompt. */
    private MainActivity start(String imei) {
        Host.setImei(imei);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.grantPermissions(activity);
        return activity;
    }

    private String snackbarText(Activity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void knownDeviceFinishesAndStartsTheAlarms() {
        MainActivity activity = start(KNOWN_IMEI);
        Host.runStartedServices();

        assertTrue(activity.isFinishing());
        AlarmManager alarmManager = (AlarmManager) mApp.getSystemService(AlarmManager.class);
        boolean sendDataAlarm = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            sendDataAlarm |= alarm.getIntervalMs() == 60000;
        }
        assertTrue(sendDataAlarm);
    }

    @Test
    public void unknownDeviceShowsTheImeiToShare() {
        MainActivity activity = start(UNKNOWN_IMEI);
        Host.runStartedServices();

        assertFalse(activity.isFinishing());
        assertEquals(UNKNOWN_IMEI, ((TextView) activity.findViewById(R.id.imei_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_registered_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        View share = activity.findViewById(R.id.share_button);
        assertEquals(View.VISIBLE, share.getVisibility());

        shadowOf(activity).getNextStartedActivityForResult();
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(UNKNOWN_IMEI, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deniedPhoneStatePromptsAgainUnlessTheUserSaidNeverAsk() {
        Host.setImei(UNKNOWN_IMEI);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();

        activity.onRequestPermissionsResult(MainActivity.PERMISSIONS_REQUEST, phoneState, denied);
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());

        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        activity.onRequestPermissionsResult(MainActivity.PERMISSIONS_REQUEST, phoneState, denied);
        assertNotSame(prompt, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusedLicenceShowsAnErrorWhoseRetryRegistersAgain() {
        MainActivity activity = start(UNKNOWN_IMEI);
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.intent.getAction());

        shadowOf((DevicePolicyManager) mApp.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(mApp, BaseDeviceAdminReceiver.class));
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mApp.getString(R.string.mdm_registration_error, "Knox"), snackbarText(activity));
        assertFalse(PreferencesHelper.getInstance().getKnoxLicenseActivated());
        assertEquals(1, licenceStatusCount());

        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, licenceStatusCount());
    }

    private int licenceStatusCount() {
        int count = 0;
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if ("edm.intent.action.license.status".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void activatedLicenceShowsSuccessAndUpdatesAgain() {
        MainActivity activity = start(UNKNOWN_IMEI);
        Host.runStartedServices();

        Intent status = new Intent("edm.intent.action.license.status").setPackage(mApp.getPackageName());
        status.putExtra("edm.intent.extra.license.errorcode", 0);
        mApp.sendBroadcast(status);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mApp.getString(R.string.mdm_registration_success, "Knox"), snackbarText(activity));
        assertTrue(PreferencesHelper.getInstance().getKnoxLicenseActivated());
        assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.getInstance().getReadableDatabase(), "events", "type = ?", new String[]{"REGISTRATION"}));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(ConfigurationUpdateService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());
    }
}
