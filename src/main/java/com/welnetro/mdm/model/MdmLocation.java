package com.welnetro.mdm.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.utils.UtilFunctions;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Model object to store mdm location
 * la - latitude
 * lo - longitude
 * ac - accuracy
 * tm_u - timestamp (utc)
 * sp - speed
 * bt - battery
 * st - satellites
 * si - signal
 * trig - trigger
 */
public class MdmLocation {

    public MdmLocation(String latitude, String longitude, String accuracy, String timestamp, String speed, String battery, String satellites, String signal, String trigger, String bearing) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mAccuracy = accuracy;
        this.mTimestamp = timestamp;
        this.mSpeed = speed;
        this.mBattery = battery;
        this.mSatellites = satellites;
        this.mSignal = signal;
        this.mTrigger = trigger;
        this.mBearing = bearing;
    }

    /**
     * Reads the cursor's current row. A null or empty trigger column becomes "", so this
     * constructor never leaves the trigger null. The timestamp comes from loc_time.
     */
    public MdmLocation(Cursor locationsCursor) {
        String trigger = "";
        if(locationsCursor.getString(locationsCursor.getColumnIndex("trigger")) != null && !locationsCursor.getString(locationsCursor.getColumnIndex("trigger")).equals("")){
            trigger = locationsCursor.getString(locationsCursor.getColumnIndex("trigger"));
        }
        this.mId = locationsCursor.getLong(locationsCursor.getColumnIndex("id"));
        this.mLatitude = locationsCursor.getString(locationsCursor.getColumnIndex("latitude"));
        this.mLongitude = locationsCursor.getString(locationsCursor.getColumnIndex("longitude"));
        this.mAccuracy = locationsCursor.getString(locationsCursor.getColumnIndex("accuracy"));
        this.mTimestamp = locationsCursor.getString(locationsCursor.getColumnIndex("loc_time"));
        this.mSpeed = locationsCursor.getString(locationsCursor.getColumnIndex("speed"));
        this.mBattery = locationsCursor.getString(locationsCursor.getColumnIndex("battery"));
        this.mSatellites = locationsCursor.getString(locationsCursor.getColumnIndex("satellites"));
        this.mSignal = locationsCursor.getString(locationsCursor.getColumnIndex("signal"));
        this.mTrigger = trigger;
        this.mBearing = locationsCursor.getString(locationsCursor.getColumnIndex("bearing"));
    }

    @SerializedName("id")
    private Long mId;
    @SerializedName("la")
    private String mLatitude;
    @SerializedName("lo")
    private String mLongitude;
    @SerializedName("ac")
    private String mAccuracy;
    @SerializedName("tm_u")
    private String mTimestamp;
    @SerializedName("sp")
    private String mSpeed;
    @SerializedName("bt")
    private String mBattery;
    @SerializedName("st")
    private String mSatellites;
    @SerializedName("si")
    private String mSignal;
    @SerializedName("trig")
    private String mTrigger;
    /**
     * Transient keeps bearing out of Gson JSON, but it is still packed into the MessagePack
     * payload.
     */
    private transient String mBearing;

    /**
     * Builds the binary packet: version 2 values in a fixed order, followed by one checksum byte.
     * A field that fails to parse is packed as 0 instead of aborting, so a malformed row still
     * produces a packet.
     */
    public byte[] getMessagePackBytes(){
        // 1. Convert timestamp to epoch time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Stored timestamps are read as UTC, and one that cannot be parsed becomes epoch 0. For
        // example, "1970-01-01 00:01:40" gives 100.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = sdf.parse(mTimestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date(0);
        }
        // Milliseconds to whole seconds: 100999 ms becomes 100.
        long timestamp = date.getTime() / 1000L;

        // 2. Parse float latitude
        float latitude = 0;
        try {
            latitude = Float.parseFloat(mLatitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 3. Parse float longitude
        float longitude = 0;
        try {
            longitude = Float.parseFloat(mLongitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 4. Parse short speed
        short speed = 0;
        try {
            // Short.parseShort rejects null, decimal text such as "12.5", and anything outside
            // -32768..32767. Each of these packs as 0.
            speed = Short.parseShort(mSpeed);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 5. Parse short bearing
        short bearing = 0;
        try {
            bearing = Short.parseShort(mBearing);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 6. Parse short precision
        short precision = 0;
        try {
            precision = Short.parseShort(mAccuracy);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 7. Parse short satellites
        short satelites = 0;
        try {
            satelites = Short.parseShort(mSatellites);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 8. Parse short battery
        short battery = 0;
        try {
            battery = Short.parseShort(mBattery);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 9. Parse trigger
        int tr = 0x0;
        if(mTrigger != null){
            if(mTrigger.contains("t")){
                tr = tr | 0x4;
            }
            if(mTrigger.contains("d")){
                tr = tr | 0x2;
            }
            if(mTrigger.contains("b")){
                tr = tr | 0x1;
            }
        }
        byte trigger = (byte) (tr & 0xFF);

        // 10. Parse short signal strength
        short signalStrength = 0;
        try {
            signalStrength = Short.parseShort(mSignal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 11. Parse device IMEI
        long imei = 0;
        String serialAux = DeviceManagerProvider.getDeviceManager().getIMEI();
        // At most the first 15 characters are kept so the number fits a long. An identifier
        // containing non-digits packs as 0.
        if(serialAux.length() > 15){
            serialAux = serialAux.substring(0, 15);
        }
        try {
            imei = Long.parseLong(serialAux);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 12. Parse last 4 digits of message id
        short id = 0;
        // Only the last four digits of the id are sent so they fit a short; for example, 123456
        // packs as 3456. A null id becomes "null" and packs as 0.
        String idAux = String.valueOf(mId);
        if(idAux.length() > 4){
            idAux = idAux.substring(idAux.length()-4);
        }
        try {
            id = Short.parseShort(idAux);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Start Serializing data
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The receiver decodes by position, so this order and these types are the format. The
            // leading version value identifies this layout.
            packer.packShort((short)0x2)     // Version
                    .packLong(imei)          // Imei
                    .packShort(id)           // Message Id
                    .packLong(timestamp)     // TS
                    .packFloat(latitude)     // Latitude
                    .packFloat(longitude)    // Longitude
                    .packShort(speed)        // Speed
                    .packShort(bearing)      // Bearing
                    .packShort(precision)    // Precision
                    .packShort(satelites)    // Satellites
                    .packShort(battery)      // Battery
                    .packByte(trigger)       // Trigger
                    .packShort(signalStrength) //Signal
                    .close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] barr = packer.toByteArray();
        // The checksum covers every packed byte and is appended after them, outside the
        // MessagePack data.
        byte[] arr2 = new byte[barr.length + 1];  // +1 for a new checksum element
        byte checksum = UtilFunctions.calculateChecksum(barr, barr.length);

        System.arraycopy(barr, 0, arr2, 0, barr.length);
        arr2[arr2.length-1] = checksum;

        return arr2;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(String mAccuracy) {
        this.mAccuracy = mAccuracy;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getSpeed() {
        return mSpeed;
    }

    public void setSpeed(String mSpeed) {
        this.mSpeed = mSpeed;
    }

    public String getBattery() {
        return mBattery;
    }

    public void setBattery(String mBattery) {
        this.mBattery = mBattery;
    }

    public String getSatellites() {
        return mSatellites;
    }

    public void setSatellites(String mSatellites) {
        this.mSatellites = mSatellites;
    }

    public String getSignal() {
        return mSignal;
    }

    public void setSignal(String mSignal) {
        this.mSignal = mSignal;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public void setTrigger(String mTrigger) {
        this.mTrigger = mTrigger;
    }

    public String getBearing() {
        return mBearing;
    }

    public void setBearing(String mBearing) {
        this.mBearing = mBearing;
    }
}
