/*
 * Checks that PreferencesHelper.inSchedule adds a SCHEDULE row to DataManager's events table only
 * when the in-schedule state changes, not on every call.
 */
package com.welnetro.mdm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.services.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    private PreferencesHelper mPreferences;

    @Before
    public void setUp() {
        Host.reset();
        mPreferences = PreferencesHelper.getInstance();
    }

    /**
     * The same hours are set for all seven days, so the result does not depend on the weekday the
     * test runs on.
     */
    private void scheduleEveryDay(String hours) {
        mPreferences.setScheduleDomingo(hours);
        mPreferences.setScheduleLunes(hours);
        mPreferences.setScheduleMartes(hours);
        mPreferences.setScheduleMiercoles(hours);
        mPreferences.setScheduleJueves(hours);
        mPreferences.setScheduleViernes(hours);
        mPreferences.setScheduleSabado(hours);
    }

    /**
     * Joins the value column of the SCHEDULE events in id order, so "01" means a 0 event followed
     * by a 1 event.
     */
    private String scheduleEvents() {
        StringBuilder values = new StringBuilder();
        Cursor cursor = DataManager.getInstance().getReadableDatabase().rawQuery("SELECT value FROM events WHERE type = ? ORDER BY id", new String[]{"SCHEDULE"});
        while (cursor.moveToNext()) {
            values.append(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }

    @Test
    public void inScheduleRecordsAnEventOnlyWhenTheStateFlips() {
        scheduleEveryDay("00:00-24:00");
        assertTrue(mPreferences.inSchedule());
        // The first in-schedule answer records nothing, so the starting state counts as in
        // schedule.
        assertEquals("", scheduleEvents());

        // An empty range, so no time of day is inside it.
        scheduleEveryDay("00:00-00:00");
        assertFalse(mPreferences.inSchedule());
        // The repeated call checks that an unchanged state adds no second event.
        assertFalse(mPreferences.inSchedule());
        assertEquals("0", scheduleEvents());

        scheduleEveryDay("00:00-24:00");
        assertTrue(mPreferences.inSchedule());
        assertEquals("01", scheduleEvents());
    }
}
