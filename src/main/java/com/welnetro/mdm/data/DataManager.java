package com.welnetro.mdm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnetro.mdm.R;
import com.welnetro.mdm.application.MdmApplication;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.interfaces.ApiInterface;
import com.welnetro.mdm.model.Event;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.model.MdmLocation;
import com.welnetro.mdm.model.SendData;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.QLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stores events and locations in SQLite until they are sent to the server, and builds the
 * ApiInterface against the server_url resource.
 */
public class DataManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mdm.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_LOCATIONS = "locations";

    private static DataManager mInstance = null;

    private ApiInterface mApiInterface;

    private DataManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mApiInterface = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager(MdmApplication.getInstance());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns are the ones that Event(Cursor) and MdmLocation(Cursor) read.
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, value TEXT, latitude TEXT, longitude TEXT, timestamp TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude TEXT, longitude TEXT, accuracy TEXT, loc_time TEXT, speed TEXT, battery TEXT, satellites TEXT, signal TEXT, \"trigger\" TEXT, bearing TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ApiInterface getApiInterface() {
        return mApiInterface;
    }

    /**
     * Stores an event with the last known position and the UTC time as "yyyy-MM-dd HH:mm:ss".
     */
    public void eventReceived(String type, String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("value", value);
        values.put("latitude", PreferencesHelper.getInstance().getLastLatitude());
        values.put("longitude", PreferencesHelper.getInstance().getLastLongitude());
        values.put("timestamp", sdf.format(new Date()));
        getWritableDatabase().insert(TABLE_EVENTS, null, values);
    }

    public void registrationCompleted() {
        eventReceived("REGISTRATION", Event.STATE_ENABLED);
    }

    /**
     * Sends the stored events and locations with the given applications. Only the rows sent are
     * deleted, and only when the server accepts them.
     *
     * @return true when the server accepted the data.
     */
    public boolean sendData(List<InstalledApplication> apps) {
        SQLiteDatabase db = getWritableDatabase();
        List<Event> events = new ArrayList<>();
        Cursor cursor = db.query(TABLE_EVENTS, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            events.add(new Event(cursor));
        }
        cursor.close();
        List<MdmLocation> locations = new ArrayList<>();
        cursor = db.query(TABLE_LOCATIONS, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            locations.add(new MdmLocation(cursor));
        }
        cursor.close();

        try {
            Response<ResponseBody> response = mApiInterface.sendData(new SendData(events, locations, apps), DeviceManagerProvider.getDeviceManager().getIMEI()).execute();
            if (response.isSuccessful()) {
                for (Event event : events) {
                    db.delete(TABLE_EVENTS, "id = ?", new String[]{String.valueOf(event.getId())});
                }
                for (MdmLocation location : locations) {
                    db.delete(TABLE_LOCATIONS, "id = ?", new String[]{String.valueOf(location.getId())});
                }
                PreferencesHelper.getInstance().setLastDataSent(System.currentTimeMillis());
                return true;
            }
            QLog.getInstance().d("Send data refused: " + response.code());
        } catch (IOException e) {
            QLog.getInstance().d("Send data failed: " + e.getMessage());
        }
        return false;
    }
}
