/*
 * Exercises BaseDeviceManager against Robolectric's shadow system services. Each test primes a
 * shadow (telephony, connectivity, Wi-Fi, device policy, content resolver, settings) or makes a
 * call, then checks what the manager read or changed there. setUp makes a new manager and builds
 * the ComponentName of BaseDeviceAdminReceiver. The registration and lock tests hand that
 * component to the device policy shadow as active admin or device owner, and the uninstall-block
 * assertions only pass if the manager uses this same component.
 */
package com.welnetro.mdm.devicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.UserManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welnetro.mdm.model.Call;
import com.welnetro.mdm.model.Contact;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.receivers.BaseDeviceAdminReceiver;
import com.welnetro.mdm.services.Host;
import com.welnetro.mdm.utils.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BaseDeviceManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application mApp;
    private BaseDeviceManager mManager;
    private ComponentName mAdmin;

    @Before
    public void setUp() {
        Host.reset();
        mApp = RuntimeEnvironment.getApplication();
        // Without this grant, reading identifiers such as the IMEI or SIM serial from the
        // telephony shadow is refused.
        shadowOf(mApp).grantPermissions("android.permission.READ_PHONE_STATE");
        mManager = new BaseDeviceManager();
        mAdmin = new ComponentName(mApp, BaseDeviceAdminReceiver.class);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) mApp.getSystemService(TelephonyManager.class);
    }

    private WifiManager wifi() {
        return (WifiManager) mApp.getSystemService(WifiManager.class);
    }

    private DevicePolicyManager dpm() {
        return (DevicePolicyManager) mApp.getSystemService(DevicePolicyManager.class);
    }

    @Test
    public void deviceIdentity() {
        shadowOf(telephony()).setDeviceId("356938035643809");
        assertEquals("356938035643809", mManager.getIMEI());
        assertEquals("Android", mManager.getName());
        // Only the suffix is checked, since whatever precedes Build.MODEL is not fixed by this
        // test.
        assertTrue(mManager.getDeviceName().endsWith(Build.MODEL));
    }

    @Test
    public void registrationAsksForTheAdminAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // register should open the system add-admin screen for a result, with
        // DeviceManager.RESULT_ACTION_ADD_DEVICE_ADMIN as request code so the answer can be
        // matched when it comes back.
        mManager.register(activity);
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.intent.getAction());
        assertEquals(DeviceManager.RESULT_ACTION_ADD_DEVICE_ADMIN, prompt.requestCode);

        // The admin is made active before the result is processed; success is reported even with
        // null passed in, so the outcome is read from the policy manager, not from the result
        // data.
        shadowOf(dpm()).setActiveAdmin(mAdmin);
        mManager.processRegistrationResult(null);
        // Idling the main looper runs any work posted there, so the registration-done broadcast
        // has been sent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent done = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals(Constants.MDM_LICENSE_REGISTRATION_DONE, done.getAction());
        assertTrue(done.getBooleanExtra(Constants.MDM_LICENSE_REGISTRATION_DONE_RESULT, false));
    }

    @Test
    public void simAndMobileData() {
        shadowOf(telephony()).setSimSerialNumber("8934071100276812345");
        assertEquals("8934071100276812345", mManager.getCCID());

        // Round trip only: the value read back is whatever was set.
        mManager.setMobileDataEnabled(true);
        assertTrue(mManager.isMobileDataEnabled());

        // A connected mobile network whose extra info holds the APN name; getAPN is expected to
        // return the active network's extra info.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setExtraInfo("internet.operator");
        shadowOf((ConnectivityManager) mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        assertEquals("internet.operator", mManager.getAPN());
    }

    @Test
    public void timeAndTimeZone() {
        TimeZone before = TimeZone.getDefault();
        try {
            // One hour (3,600,000 ms) ahead of the shadow clock; setTime must move ShadowSystem's
            // clock to at least that value.
            long later = ShadowSystem.currentTimeMillis() + 3600000L;
            mManager.setTime(later);
            assertTrue(ShadowSystem.currentTimeMillis() >= later);

            // setTimeZone changes the JVM-wide default zone, which is why the old default is
            // restored in the finally block; otherwise later tests would run in Auckland time.
            mManager.setTimeZone("Pacific/Auckland");
            assertEquals("Pacific/Auckland", TimeZone.getDefault().getID());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void locationProviders() {
        mManager.setLocationProvidersEnabled(false);
        // -1 is the fallback when the setting is absent, so a missing write fails the assertion
        // instead of matching some mode.
        assertEquals(Settings.Secure.LOCATION_MODE_OFF, Settings.Secure.getInt(mApp.getContentResolver(), Settings.Secure.LOCATION_MODE, -1));
        mManager.setLocationProvidersEnabled(true);
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, Settings.Secure.getInt(mApp.getContentResolver(), Settings.Secure.LOCATION_MODE, -1));
    }

    @Test
    public void wifiEnableConnectAndRemove() {
        mManager.setWifiEnabled(false);
        assertFalse(wifi().isWifiEnabled());
        mManager.setWifiEnabled(true);
        assertTrue(wifi().isWifiEnabled());

        // The SSID and pre-shared key are expected back wrapped in double quotes, the form
        // WifiConfiguration uses for plain-text values.
        mManager.connectToWifi("Office", "secret", "WPA2");
        List<WifiConfiguration> networks = wifi().getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"Office\"", networks.get(0).SSID);
        assertEquals("\"secret\"", networks.get(0).preSharedKey);

        // Removal goes by the bare SSID, without the quotes the stored configuration holds.
        mManager.removeWifi("Office");
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
    }

    @Test
    public void batteryLevel() {
        // With no ACTION_BATTERY_CHANGED sticky broadcast yet, the level is -1; then level 40 on a
        // scale of 50 gives 40 * 100 / 50 = 80 percent.
        assertEquals(-1, mManager.getBatteryLevel());
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals(80, mManager.getBatteryLevel());
    }

    @Test
    public void contactsAndLastCall() {
        // Contacts are read from the Phone content URI, one per cursor row in cursor order, so
        // "Luis" is at index 1 with his number.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        contacts.setResults(new Object[][]{{"Ana", "+34600000001"}, {"Luis", "+34600000002"}});
        shadowOf(mApp.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        List<Contact> list = mManager.getContacts();
        assertEquals(2, list.size());
        assertEquals("Luis", list.get(1).getName());
        assertEquals("+34600000002", list.get(1).getNumber());

        // No call log cursor is set yet, so getLastCall returns null; after that it reads number,
        // type, date and duration from the single row.
        assertNull(mManager.getLastCall());
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION));
        calls.setResults(new Object[][]{{"+34600000003", CallLog.Calls.MISSED_TYPE, 1700000000000L, 0L}});
        shadowOf(mApp.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        Call call = mManager.getLastCall();
        assertEquals("+34600000003", call.getNumber());
        assertEquals(CallLog.Calls.MISSED_TYPE, (int) call.getType());
        assertEquals(1700000000000L, (long) call.getDate());
    }

    @Test
    public void installedApplicationsAreNotUninstallable() {
        // The test app is expected first in the list, with uninstall support 0, where the Knox
        // manager reports 1.
        List<InstalledApplication> apps = mManager.getInstalledApplications();
        assertEquals(mApp.getPackageName(), apps.get(0).getPackageName());
        assertEquals(0, (int) apps.get(0).getUninstallSupported());
    }

    @Test
    public void pullFile() throws Exception {
        File file = folder.newFile("report.txt");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Returns the file's bytes, and null rather than throwing when the path does not exist.
        assertArrayEquals(new byte[]{1, 2, 3}, mManager.pullFile(file.getPath()));
        assertNull(mManager.pullFile(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void installAndUninstallGoThroughTheSystem() {
        // Install opens the package installer via ACTION_VIEW with a file Uri and the APK MIME
        // type; each getNextStartedActivity call takes one recorded start, so the two checks
        // follow the order of the calls.
        mManager.installApplication("/sdcard/app.apk");
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/app.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        mManager.uninstallApplication("com.example.game");
        Intent uninstall = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    @Test
    public void locksNeedDeviceOwnerRights() {
        // Before the app is device owner both calls return false; after setDeviceOwner they return
        // true and the user restrictions take effect.
        assertFalse(mManager.allowChangeWifi(false));
        assertFalse(mManager.allowChangeGPS(false));

        shadowOf(dpm()).setDeviceOwner(mAdmin);
        UserManager userManager = (UserManager) mApp.getSystemService(UserManager.class);
        assertTrue(mManager.allowChangeWifi(false));
        assertTrue(mManager.allowChangeGPS(false));
        // These three are checked only through the restrictions and the uninstall block asserted
        // below.
        mManager.allowAirplaneMode(false);
        mManager.disallowForceStop();
        mManager.allowUninstall(false);
        assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_WIFI));
        assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_LOCATION));
        assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_AIRPLANE_MODE));
        assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_APPS_CONTROL));
        assertTrue(dpm().isUninstallBlocked(mAdmin, mApp.getPackageName()));

        // Passing true lifts the Wi-Fi restriction again, and setAdminRemovable(true) clears the
        // block on uninstalling the app's own package.
        assertTrue(mManager.allowChangeWifi(true));
        mManager.setAdminRemovable(true);
        assertFalse(userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_WIFI));
        assertFalse(dpm().isUninstallBlocked(mAdmin, mApp.getPackageName()));
    }
}
