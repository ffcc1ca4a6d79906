/*
 * Checks which manager DeviceManagerProvider hands out: the general getter returns the one named
 * "Android" until verifyDeviceManagerProvider runs with the Knox licence flag set, while the
 * registration getter returns the Knox manager without any licence.
 */
package com.welnetro.mdm.devicemanager;

import static org.junit.Assert.assertEquals;

import com.welnetro.mdm.services.Host;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerProviderTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void knoxOnlyAfterTheLicenceIsActivated() {
        assertEquals("Android", DeviceManagerProvider.getDeviceManager().getName());

        PreferencesHelper.getInstance().setKnoxLicenseActivated(true);
        // Setting the flag alone does not switch managers; the choice changes only once
        // verifyDeviceManagerProvider re-reads it, so it has to run after activation.
        assertEquals("Android", DeviceManagerProvider.getDeviceManager().getName());
        DeviceManagerProvider.verifyDeviceManagerProvider();
        assertEquals("Knox", DeviceManagerProvider.getDeviceManager().getName());
    }

    @Test
    public void registerManagerIsKnoxWheneverTheApiIsThere() {
        assertEquals("Knox", DeviceManagerProvider.getDeviceManagerForRegister().getName());
    }
}
