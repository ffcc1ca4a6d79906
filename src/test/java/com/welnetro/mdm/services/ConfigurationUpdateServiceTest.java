package com.welnetro.mdm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.utils.Constants;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationUpdateServiceTest {

    /**
     * Used both as the device ID the service reads and as the file name the server looks up.
     */
    private static final String IMEI = "356938035643809";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application mApp;
    private PreferencesHelper mPreferences;

    @Before
    public void setUp() {
        // Must run before getInstance below, so PreferencesHelper is built for this test's
        // application rather than kept from an earlier test.
        Host.reset();
        mApp = RuntimeEnvironment.getApplication();
        // Android requires READ_PHONE_STATE to read the device ID that the next line sets.
        shadowOf(mApp).grantPermissions("android.permission.READ_PHONE_STATE");
        Host.setImei(IMEI);
        mPreferences = PreferencesHelper.getInstance();
        // Seeded values that the assertions compare against after the update.
        mPreferences.setScheduleLunes("08:00-17:00");
        mPreferences.setSendDataInterval(1000);
    }

    private void update() {
        Host.run(new Intent(mApp, ConfigurationUpdateService.class));
    }

    /**
     * The server is stopped in finally so that a failing update does not leave the port bound for
     * the next test.
     */
    private void updateWithServer() throws IOException {
        HttpServer server = Host.startServer(folder.getRoot());
        try {
            update();
        } finally {
            server.stop(0);
        }
    }

    /**
     * Only the last broadcast is checked, so the done action must be the final one the service
     * sends.
     */
    private boolean broadcastDone() {
        List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
        return !broadcasts.isEmpty() && Constants.CONFIGURATION_UPDATE_DONE.equals(broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void storesAPartialConfigurationOfAKnownDevice() throws Exception {
        // Only two keys are given; the schedule assertion below shows that keys missing from the
        // configuration keep their stored values.
        Files.write(new File(folder.getRoot(), IMEI + ".json").toPath(),
                "{\"ANDROID_SEND_DATA_INTERVAL\":60000,\"ANDROID_ALLOW_UNINSTALL\":1}".getBytes());
        updateWithServer();

        assertTrue(mPreferences.getRegistered());
        assertEquals(60000, mPreferences.getSendDataInterval());
        // The JSON value 1 is read as true.
        assertTrue(mPreferences.getAllowUninstall());
        assertEquals("08:00-17:00", mPreferences.getScheduleLunes());
        assertEquals(1, mPreferences.getConfigUpdateDone());
        assertTrue(mPreferences.getLastConfigUpdate() > 0);
        assertTrue(broadcastDone());
    }

    @Test
    public void unknownDeviceIsStoredAsNotRegistered() throws Exception {
        // Starts as registered so the test shows the update clears the flag rather than leaving a
        // default.
        mPreferences.setRegistered(true);
        updateWithServer();

        assertFalse(mPreferences.getRegistered());
        assertEquals(0, mPreferences.getConfigUpdateDone());
        // No configuration was served, so the seeded 1000 ms interval stays.
        assertEquals(1000, mPreferences.getSendDataInterval());
        assertTrue(broadcastDone());
    }

    @Test
    public void networkErrorKeepsTheStoredValuesAndStillBroadcasts() {
        mPreferences.setRegistered(true);
        // No server is started, so the request to server_url fails.
        update();

        assertTrue(mPreferences.getRegistered());
        assertEquals(1000, mPreferences.getSendDataInterval());
        assertTrue(broadcastDone());
    }
}
