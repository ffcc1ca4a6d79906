/*
 * Checks that KnoxDeviceManager carries its commands out through the EnterpriseDeviceManager
 * policies, reading back through reflection the fields each policy object holds after a call. The
 * EnterpriseDeviceManager built in setUp is separate from the manager, so the assertions rely on
 * policy state being shared between instances. The GPS and Wi-Fi tests show that whether a state
 * change is locked follows the forceGps and autoEnableWifi preferences.
 */
package com.welnetro.mdm.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.enterprise.EnterpriseDeviceManager;
import android.net.wifi.WifiManager;

import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.services.Host;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnoxDeviceManagerTest {

    private Application mApp;
    private KnoxDeviceManager mManager;
    private EnterpriseDeviceManager mEdm;

    @Before
    public void setUp() {
        Host.reset();
        mApp = RuntimeEnvironment.getApplication();
        mManager = new KnoxDeviceManager();
        mEdm = new EnterpriseDeviceManager(mApp);
    }

    /** The state that the Knox policy was given, which the stand-in keeps. */
    private static <T> T state(Object policy, String field) {
        return ReflectionHelpers.getField(policy, field);
    }

    @Test
    public void usesThePoliciesAtAHighEnoughSdkVersion() {
        mManager.setTimeZone("Europe/Madrid");
        // The date-time is only checked to be non-null below, so the value 0 itself is not
        // verified.
        mManager.setTime(0);
        mManager.installApplication("/sdcard/app.apk");
        mManager.allowAirplaneMode(false);
        mManager.disallowForceStop();
        mManager.allowUninstall(false);

        assertEquals("Europe/Madrid", state(mEdm.getDateTimePolicy(), "mTimeZone"));
        assertTrue(state(mEdm.getDateTimePolicy(), "mDateTime") != null);
        // Installing is expected to go through the application policy with the APK path, where the
        // base manager starts an ACTION_VIEW activity instead.
        assertTrue(((List<?>) state(mEdm.getApplicationPolicy(), "mInstalled")).contains("/sdcard/app.apk"));
        assertFalse((Boolean) state(mEdm.getRestrictionPolicy(), "mAirplaneModeAllowed"));
        // The app's own package is expected on the force-stop blacklist.
        assertTrue(((List<?>) state(mEdm.getApplicationPolicy(), "mForceStopBlackList")).contains(mApp.getPackageName()));
        // Admin removability is held in a static field of EnterpriseDeviceManager, not in a policy
        // object, and is expected false after the calls above.
        assertFalse((Boolean) ReflectionHelpers.getStaticField(EnterpriseDeviceManager.class, "sAdminRemovable"));
    }

    @Test
    public void gpsLockFollowsForceGps() {
        // With forceGps 1, enabling turns GPS on and locks it; disabling with the flag still 1
        // turns it off and unlocks it; with forceGps 0, enabling leaves changes allowed.
        PreferencesHelper.getInstance().setForceGps(1);
        mManager.setLocationProvidersEnabled(true);
        assertTrue((Boolean) state(mEdm.getLocationPolicy(), "mGpsOn"));
        assertFalse((Boolean) state(mEdm.getLocationPolicy(), "mGpsStateChangeAllowed"));

        mManager.setLocationProvidersEnabled(false);
        assertFalse((Boolean) state(mEdm.getLocationPolicy(), "mGpsOn"));
        assertTrue((Boolean) state(mEdm.getLocationPolicy(), "mGpsStateChangeAllowed"));

        PreferencesHelper.getInstance().setForceGps(0);
        mManager.setLocationProvidersEnabled(true);
        assertTrue((Boolean) state(mEdm.getLocationPolicy(), "mGpsStateChangeAllowed"));
    }

    @Test
    public void wifiLockFollowsAutoEnableWifi() {
        // With autoEnableWifi 1, enabling Wi-Fi also locks its state; with 0, the lock is
        // released.
        PreferencesHelper.getInstance().setAutoEnableWifi(1);
        mManager.setWifiEnabled(true);
        assertTrue(((WifiManager) mApp.getSystemService(WifiManager.class)).isWifiEnabled());
        assertFalse((Boolean) state(mEdm.getWifiPolicy(), "mWifiStateChangeAllowed"));

        PreferencesHelper.getInstance().setAutoEnableWifi(0);
        mManager.setWifiEnabled(false);
        assertTrue((Boolean) state(mEdm.getWifiPolicy(), "mWifiStateChangeAllowed"));
    }

    @Test
    public void installedApplicationsAreUninstallable() {
        List<InstalledApplication> apps = mManager.getInstalledApplications();
        // The non-empty check keeps the loop below from passing on an empty list; every Knox entry
        // must report uninstall support 1.
        assertFalse(apps.isEmpty());
        for (InstalledApplication app : apps) {
            assertEquals(1, (int) app.getUninstallSupported());
        }
    }
}
