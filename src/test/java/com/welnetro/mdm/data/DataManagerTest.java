/*
 * Checks that DataManager's upload posts the stored events and locations, plus a given list of
 * installed applications, as one JSON body keyed by short field names. It also checks that both
 * tables are cleared and a send time recorded only when the post succeeds. Each test starts from
 * one REGISTRATION event and one location row written in setUp. The first test runs a local server
 * from Host and reads the posted body back from a file named after the IMEI; the second sends with
 * no server started.
 */
package com.welnetro.mdm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.services.Host;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private static final String IMEI = "356938035643809";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DataManager mDataManager;

    @Before
    public void setUp() {
        Host.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Host.setImei(IMEI);
        // The last latitude is set to 40.4 while the stored location row says 40.5; the first test
        // expects "la" to be 40.4, so the event takes its latitude from this preference and not
        // from the location table.
        PreferencesHelper.getInstance().setLastLatitude("40.4");
        mDataManager = DataManager.getInstance();
        // Stores the single REGISTRATION event with value "1" that the first test finds at index 0
        // and the second test counts.
        mDataManager.registrationCompleted();
        // Raw row written straight into the table, bearing column included, so the first test can
        // check that loc_time becomes tm_u, trigger becomes trig and bearing is left out of the
        // JSON.
        ContentValues location = new ContentValues();
        location.put("latitude", "40.5");
        location.put("loc_time", "2026-01-02 03:04:05");
        location.put("trigger", "t");
        location.put("bearing", "90");
        mDataManager.getWritableDatabase().insert("locations", null, location);
    }

    /**
     * Counts rows on the readable database, used to check what a send leaves behind.
     */
    private long rows(String table) {
        return DatabaseUtils.queryNumEntries(mDataManager.getReadableDatabase(), table);
    }

    @Test
    public void sendsTheStoredRowsWithTheImeiAndRemovesThem() throws Exception {
        // The server is stopped in the finally block so an exception from sendData does not leave
        // it running into later tests.
        HttpServer server = Host.startServer(folder.getRoot());
        boolean sent;
        try {
            sent = mDataManager.sendData(Collections.singletonList(new InstalledApplication("Maps", "com.maps", 0, 7)));
        } finally {
            server.stop(0);
        }

        assertTrue(sent);
        // The posted body is read from the <IMEI>.sent file in the temporary folder handed to
        // Host.startServer.
        String posted = new String(Files.readAllBytes(new File(folder.getRoot(), IMEI + ".sent").toPath()));
        JsonObject data = new JsonParser().parse(posted).getAsJsonObject();
        JsonObject event = data.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("REGISTRATION", event.get("ty").getAsString());
        assertEquals("1", event.get("va").getAsString());
        assertEquals("40.4", event.get("la").getAsString());
        // ts_u comes from the clock rather than from setUp, so only its yyyy-MM-dd HH:mm:ss shape
        // can be checked.
        assertTrue(event.get("ts_u").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JsonObject location = data.getAsJsonArray("locations").get(0).getAsJsonObject();
        assertEquals("2026-01-02 03:04:05", location.get("tm_u").getAsString());
        assertEquals("t", location.get("trig").getAsString());
        assertFalse(location.has("bearing"));
        assertEquals("com.maps", data.getAsJsonArray("apps").get(0).getAsJsonObject().get("p").getAsString());
        // A successful send empties both tables and moves the last-sent time off its starting
        // value of 0.
        assertEquals(0, rows("events"));
        assertEquals(0, rows("locations"));
        assertTrue(PreferencesHelper.getInstance().getLastDataSent() > 0);
    }

    @Test
    public void keepsTheRowsWhenTheServerCannotBeReached() {
        // No server is started in this test, so sendData returns false; the expected outcome is
        // that nothing is deleted and no send time is recorded.
        assertFalse(mDataManager.sendData(Collections.<InstalledApplication>emptyList()));
        assertEquals(1, rows("events"));
        assertEquals(1, rows("locations"));
        assertEquals(0, PreferencesHelper.getInstance().getLastDataSent());
    }
}
