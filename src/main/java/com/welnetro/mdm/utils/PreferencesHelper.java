package com.welnetro.mdm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnetro.mdm.application.MdmApplication;
import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.model.Configuration;
import com.welnetro.mdm.model.Event;

import java.util.Calendar;

/**
 * Typed getters and setters over one SharedPreferences file named "MDM". Each key is bound to one
 * type: reading a key with a getter of another type than the one that wrote it throws
 * ClassCastException. Renaming a key constant leaves the old value unread, so the getter returns
 * its default.
 */
public class PreferencesHelper {

    private static final String NAME_SHAREDPREFERENCES = "MDM";
    private static volatile PreferencesHelper mInstance = null;

    private SharedPreferences mPreferences;

    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_CONFIG_UPDATE_DONE = "config_update_done";
    private static final String KEY_DISCLAIMER_ACCEPTED = "disclaimer_accepted";
    private static final String KEY_LAST_LATITUDE = "last_latitude";
    private static final String KEY_LAST_LONGITUDE = "last_longitude";
    private static final String KEY_LAST_GPS_STATE = "last_gps_state";
    private static final String KEY_LAST_NETWORK_STATE = "last_network_state";
    private static final String KEY_LAST_DATA_SENT = "last_data_sent";
    private static final String KEY_LAST_CONFIG_UPDATE = "last_config_update";
    private static final String KEY_SEND_DATA_INTERVAL = "send_data_interval";
    private static final String KEY_INTENSIVE_MODE = "intensive_mode";
    private static final String KEY_LAST_APPS_SENT = "last_apps_sent";
    private static final String KEY_STARTUP = "startup";
    private static final String KEY_FORCE_GPS = "force_gps";
    private static final String KEY_NEXT_ALARM = "next_alarm";
    private static final String KEY_AUTO_ENABLE_DATA = "auto_enable_data";
    private static final String KEY_AUTO_RESET_DATA = "auto_reset_data";
    private static final String KEY_LAST_RESET_DATA_ATTEMPT = "last_reset_data_attempt";
    private static final String KEY_FCM_TOKEN_REGISTERED = "FCM_TOKEN_REGISTERED";
    private static final String KEY_FLAGS_CHECK_REQUESTED = "FLAGS_CHECK_REQUESTED";
    private static final String KEY_INTENSIVE_MODE_TIME_TRSHLD = "intensive_mode_time_trshld";
    private static final String KEY_INTENSIVE_MODE_DIST_TRSHLD = "intensive_mode_dist_trshld";
    private static final String KEY_INTENSIVE_MODE_BEAR_TRSHLD = "intensive_mode_bear_trshld";
    private static final String KEY_INTENSIVE_MODE_BEAR_MIN_SPEED = "intensive_mode_bear_min_speed";
    private static final String KEY_LAST_LOCATION_TIME = "last_location_time";
    private static final String KEY_LAST_LOCATION_BEARING = "last_location_bearing";
    private static final String KEY_LAST_PROVIDER = "last_provider";
    private static final String KEY_HIGH_GPS_PRECISION = "high_gps_precision";
    private static final String KEY_AUTO_ENABLE_WIFI = "auto_enable_wifi";
    private static final String KEY_TIMER_GPS = "timer_gps";
    private static final String KEY_TIMER_NETWORK = "timer_network";
    private static final String KEY_LAST_NO_NETWORK = "last_no_network";
    private static final String KEY_LAST_CONTACTS_SENT = "last_contacts_sent";
    private static final String KEY_SEND_LOCATIONS_VIA_UDP = "send_locations_via_udp";
    private static final String KEY_AUTO_SHUTDOWN = "auto_shutdown";
    private static final String KEY_AUTO_SHUTDOWN_LAST = "auto_shutdown_last";
    private static final String KEY_SCHEDULE_LAST = "schedule_last";
    private static final String KEY_SCHEDULE_DOMINGO = "SCHEDULE_DOMINGO";
    private static final String KEY_SCHEDULE_LUNES = "SCHEDULE_LUNES";
    private static final String KEY_SCHEDULE_MARTES = "SCHEDULE_MARTES";
    private static final String KEY_SCHEDULE_MIERCOLES = "SCHEDULE_MIERCOLES";
    private static final String KEY_SCHEDULE_JUEVES = "SCHEDULE_JUEVES";
    private static final String KEY_SCHEDULE_VIERNES = "SCHEDULE_VIERNES";
    private static final String KEY_SCHEDULE_SABADO = "SCHEDULE_SABADO";
    private static final String KEY_KILL_SWITCH = "kill_switch";
    private static final String KEY_LAST_SAVE_DAILY_INFO = "LAST_SAVE_DAILY_INFO";
    private static final String KEY_KNOX_LICENSE_ACTIVATED = "KEY_KNOX_LICENSE_ACTIVATED";
    private static final String KEY_ALLOW_UNINSTALL = "KEY_ALLOW_UNINSTALL";
    private static final String KEY_GPS_ENABLED_BEFORE_SCHEDULE = "KEY_GPS_ENABLED_BEFORE_SCHEDULE";
    private static final String KEY_LAST_IN_SCHEDULE = "KEY_LAST_IN_SCHEDULE";




    private PreferencesHelper(Context context) {
        // MODE_PRIVATE restricts the file to this app's user id.
        mPreferences = context.getSharedPreferences(NAME_SHAREDPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * open PreferencesHelper instance ensuring the class to be a singleton.
     *
     * @return PreferencesHelper instance.
     */
    public static PreferencesHelper getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (PreferencesHelper.class) {
                if (mInstance == null) {
                    // Every caller shares this one instance and its single preferences file,
                    // whatever context the caller runs in.
                    mInstance = new PreferencesHelper(MdmApplication.getInstance());
                }
            }
        }

        return mInstance;
    }

    /**
     * getRegistered
     *
     * @return a boolean indicating if the ClientID is registered in the server Side.
     */
    public boolean getRegistered() {
        return mPreferences.getBoolean(KEY_REGISTERED, false);
    }

    /**
     * Set True if the ClientID is registered in the Server Side.
     *
     * @param registered
     */
    public void setRegistered(boolean registered) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new value, but a process death before the write can lose it.
        // Every setter below works the same way.
        mPreferences.edit().putBoolean(KEY_REGISTERED, registered).apply();
    }

    /**
     * containsRegistered
     *
     * @return return if Registered property exists on SharedPreferences.
     */
    public boolean containsRegistered() {
        // Tells "never stored" apart from a stored false, which getRegistered cannot do because
        // both read as false.
        return mPreferences.contains(KEY_REGISTERED);
    }

    /**
     * getconfigUpdateDone
     *
     * @return versión de configuración aplicada en el Dispositivo.
     */
    public int getConfigUpdateDone() {
        return mPreferences.getInt(KEY_CONFIG_UPDATE_DONE, 0);
    }

    /**
     * Establece la version de configuración hasta ese momento aplicada.
     *
     * @param version
     */
    public void setConfigUpdateDone(int version) {
        mPreferences.edit().putInt(KEY_CONFIG_UPDATE_DONE, version).apply();
    }

    /**
     * @return valor booleano indicando si la versión de disclaimer aceptada es igual o mayor que la versión actual.
     */
    public boolean getDisclaimerAccepted() {
        // 0 means rejected or never shown. A stored 1 passes while DISCLAIMER_VERSION is 1 and
        // fails once it is raised to 2.
        return mPreferences.getInt(KEY_DISCLAIMER_ACCEPTED, 0) >= Constants.DISCLAIMER_VERSION;
    }

    /**
     * Establece que se ha mostrado el Disclaimer o que se ha rechazado.
     *
     * @param disclaimerVersion int con la nueva versión o 0 si se ha rechazado.
     */
    public void setDisclaimerAccepted(int disclaimerVersion) {
        mPreferences.edit().putInt(KEY_DISCLAIMER_ACCEPTED, disclaimerVersion).apply();
    }

    /**
     *
     * @return última latitud registrada o el valor por defecto indicado
     */
    public String getLastLatitude(String defaultVal) {
        return mPreferences.getString(KEY_LAST_LATITUDE, defaultVal);
    }
    /**
     *
     * @return última latitud registrada. Default "0"
     */
    public String getLastLatitude() {
        // Coordinates are kept as strings. With nothing stored this returns "0", which cannot be
        // told apart from a stored "0".
        return mPreferences.getString(KEY_LAST_LATITUDE, "0");
    }

    /**
     * Set Last Latitude
     *
     * @param latitude String with the last latitude.
     */
    public void setLastLatitude(String latitude) {
        mPreferences.edit().putString(KEY_LAST_LATITUDE, latitude).apply();
    }

    /**
     * @return última longitud registrada o el valor por defecto indicado
     */

    public String getLastLongitude(String defaultVal) {
        return mPreferences.getString(KEY_LAST_LONGITUDE, defaultVal);
    }

    /**
     * @return última longitud registrada. Default "0"
     */

    public String getLastLongitude() {
        return mPreferences.getString(KEY_LAST_LONGITUDE, "0");
    }

    /**
     * Set Last Longitude
     *
     * @param longitude String with the last longitude.
     */
    public void setLastLongitude(String longitude) {
        mPreferences.edit().putString(KEY_LAST_LONGITUDE, longitude).apply();
    }

    /**
     * @return last gps state. Default active.
     */
    public boolean getLastGpsState() {
        return mPreferences.getBoolean(KEY_LAST_GPS_STATE, true);
    }

    /**
     * Set Last gps state
     *
     * @param state boolean
     */
    public void setLastGpsState(boolean state) {
        mPreferences.edit().putBoolean(KEY_LAST_GPS_STATE, state).apply();
    }

    /**
     * @return last network state. Default active.
     */
    public boolean getLastNetworkState() {
        return mPreferences.getBoolean(KEY_LAST_NETWORK_STATE, true);
    }

    /**
     * Set last network state
     *
     * @param state boolean
     */
    public void setLastNetworkState(boolean state) {
        mPreferences.edit().putBoolean(KEY_LAST_NETWORK_STATE, state).apply();
    }

    /**
     * @return timestamp of last data sent. Default 0
     */
    public long getLastDataSent() {
        return mPreferences.getLong(KEY_LAST_DATA_SENT, 0);
    }

    /**
     * Set last data sent
     *
     * @param lastSendTimeStamp long timestamp.
     */
    public void setLastDataSent(long lastSendTimeStamp) {
        mPreferences.edit().putLong(KEY_LAST_DATA_SENT, lastSendTimeStamp).apply();
    }

    /**
     * @return timestamp de la ultima actualizacion de configuración. Default 0
     */
    public long getLastConfigUpdate() {
        return mPreferences.getLong(KEY_LAST_CONFIG_UPDATE, 0);
    }

    /**
     * Establece timestamp de la ultima configuración obtenida.
     *
     * @param lastUpdateTimeStamp long timestamp.
     */
    public void setLastConfigUpdate(long lastUpdateTimeStamp) {
        mPreferences.edit().putLong(KEY_LAST_CONFIG_UPDATE, lastUpdateTimeStamp).apply();
    }

    /**
     * @return intervalo de envío de datos.
     */
    public int getSendDataInterval() {
        // Milliseconds: 1000 * 60 * 5 = 300000, five minutes, until a configuration sets another
        // value.
        return mPreferences.getInt(KEY_SEND_DATA_INTERVAL, 1000 * 60 * 5); //Default 5 minutos.
    }

    /**
     * Establece intervalo de envío de datos.
     *
     * @param interval int intervalo.
     */
    public void setSendDataInterval(int interval) {
        mPreferences.edit().putInt(KEY_SEND_DATA_INTERVAL, interval).apply();
    }

    /**
     * @return intensive mode. Default: OFF
     */
    public int getIntensiveMode() {
        // The setter stores any int without checking it against the INTENSIVE_MODE_* values.
        return mPreferences.getInt(KEY_INTENSIVE_MODE, Constants.INTENSIVE_MODE_OFF);
    }

    /**
     * Set intensive mode
     *
     * @param interval int mode.
     */
    public void setIntensiveMode(int interval) {
        mPreferences.edit().putInt(KEY_INTENSIVE_MODE, interval).apply();
    }

    /**
     * @return last apps sent time. Default 0
     */
    public long getLastAppsSent() {
        return mPreferences.getLong(KEY_LAST_APPS_SENT, 0);
    }

    /**
     * Set last apps sent time
     *
     * @param timeStamp long timestamp.
     */
    public void setLastAppsSent(long timeStamp) {
        mPreferences.edit().putLong(KEY_LAST_APPS_SENT, timeStamp).apply();
    }

    /**
     * @return startup if enabled or not. Default false
     */
    public boolean getStartup() {
        return mPreferences.getBoolean(KEY_STARTUP, false);
    }

    /**
     * Set startup
     *
     * @param on boolean.
     */
    public void setStartup(boolean on) {
        mPreferences.edit().putBoolean(KEY_STARTUP, on).apply();
    }

    /**
     * @return gps force value. default 0
     */
    public int getForceGps() {
        return mPreferences.getInt(KEY_FORCE_GPS, 0);
    }

    /**
     * Set gps force option
     *
     * @param value int.
     */
    public void setForceGps(int value) {
        mPreferences.edit().putInt(KEY_FORCE_GPS, value).apply();
    }

    /**
     * @return next alarm. Default 0
     */
    public long getNextAlarm() {
        return mPreferences.getLong(KEY_NEXT_ALARM, 0);
    }

    /**
     * Set next alarm time
     *
     * @param nextTime long timestamp.
     */
    public void setNextAlarm(long nextTime) {
        mPreferences.edit().putLong(KEY_NEXT_ALARM, nextTime).apply();
    }

    /**
     * @return si el autoencendido de datos debe activarse o no. por defecto 1
     */
    public Integer getAutoEnableData() {
        // Returns a boxed Integer although the value is stored as an int. It is never null,
        // because the default 1 applies when the key is missing.
        return mPreferences.getInt(KEY_AUTO_ENABLE_DATA, 1);
    }

    /**
     * Establece si el sistema debe autoencender los datos o no.
     *
     * @param value int (1 para activar)
     */
    public void setAutoEnabledata(Integer value) {
        // Passing null throws when the value is unboxed for putInt.
        mPreferences.edit().putInt(KEY_AUTO_ENABLE_DATA, value).apply();
    }

    /**
     * @return el tiempo en minutos para que resetee el internet si no hay red. Defecto 10
     */
    public int getAutoResetData() {
        // Minutes, not milliseconds like the timers below.
        return mPreferences.getInt(KEY_AUTO_RESET_DATA, 10);
    }

    /**
     * Establece el tiempo en minutos para que resetee el internet si no hay red.
     *
     * @param value int minutos
     */
    public void setAutoResetData(int value) {
        mPreferences.edit().putInt(KEY_AUTO_RESET_DATA, value).apply();
    }

    /**
     * @return timestamp del último reintento de resetear el internet. Defecto 0
     */
    public long getLastResetDataAttemp() {
        return mPreferences.getLong(KEY_LAST_RESET_DATA_ATTEMPT, 0);
    }

    /**
     * Establece el timestamp de la última vez que se intentó resetear el internet.
     *
     * @param value long timestamp
     */
    public void setLastResetDataAttempt(long value) {
        mPreferences.edit().putLong(KEY_LAST_RESET_DATA_ATTEMPT, value).apply();
    }

    /**
     * @return boolean indicando si el Token FCM está registrado en el servidor o no. Default false
     */
    public boolean getFcmTokenRegistered() {
        return mPreferences.getBoolean(KEY_FCM_TOKEN_REGISTERED, false);
    }

    /**
     * Set fcmTokenRegistered
     *
     * @param value boolean.
     */
    public void setFcmTokenRegistered(boolean value) {
        mPreferences.edit().putBoolean(KEY_FCM_TOKEN_REGISTERED, value).apply();
    }

    /**
     * @return boolean indicando si se ha pedido el check de flags. Default false
     */
    public boolean getFlagsCheckRequested() {
        return mPreferences.getBoolean(KEY_FLAGS_CHECK_REQUESTED, false);
    }

    /**
     * Set flagsCheckRequested
     *
     * @param value boolean.
     */
    public void setFlagsCheckRequested(boolean value) {
        mPreferences.edit().putBoolean(KEY_FLAGS_CHECK_REQUESTED, value).apply();
    }

    /**
     * @return int con el tiempo mínimo en milisegundos entre GPS para enviar en modo intensivo. 1 minuto por defecto.
     */
    public int getIntensiveModeTimeTrshld() {
        // 1000 * 60 = 60000 ms, one minute.
        return mPreferences.getInt(KEY_INTENSIVE_MODE_TIME_TRSHLD, 1000 * 60);
    }

    /**
     * Establece int Tiempo mínimo en milisegundos entre ubicaciones para la grabación de estas usando el intensive mode.
     *
     * @param intensiveModeTimeTrshld int
     */
    public void setIntensiveModeTimeTrshld(int intensiveModeTimeTrshld) {
        mPreferences.edit().putInt(KEY_INTENSIVE_MODE_TIME_TRSHLD, intensiveModeTimeTrshld).apply();
    }

    /**
     * @return int con la distancia mínima en metros entre GPS para enviar en modo intensivo. 100 metros por defecto.
     */
    public int getIntensiveModeDistTrshld() {
        return mPreferences.getInt(KEY_INTENSIVE_MODE_DIST_TRSHLD, 100);
    }

    /**
     * Establece int Distancia mínima en metros entre ubicaciones para la grabación de estas usando el intensive mode.
     *
     * @param intensiveModeDistTrshld int
     */
    public void setIntensiveModeDistTrshld(int intensiveModeDistTrshld) {
        mPreferences.edit().putInt(KEY_INTENSIVE_MODE_DIST_TRSHLD, intensiveModeDistTrshld).apply();
    }

    /**
     * @return int con los grados mínimos de cambio de dirección para grabar punto si se está en modo intensivo y por encima de la velocidad de bear trshld min speed en m/s. 30 grados por defecto.
     */
    public int getIntensiveModeBearTrshld() {
        return mPreferences.getInt(KEY_INTENSIVE_MODE_BEAR_TRSHLD, 30);
    }

    /**
     * Establece int con los grados mínimos de cambio de dirección para grabar un punto si se está en modo intensivo.
     *
     * @param intensiveModeBearTrshld
     */
    public void setIntensiveModeBearTrshld(int intensiveModeBearTrshld) {
        mPreferences.edit().putInt(KEY_INTENSIVE_MODE_BEAR_TRSHLD, intensiveModeBearTrshld).apply();
    }

    /**
     * @return float con la velocidad mínima para tener en cuenta el cambio de dirección en modo intensivo. 10 por defecto.
     */
    public float getIntensiveModeBearMinSpeed() {
        // Stored as a float: the default int 10 is widened to 10.0f. Values set through
        // setConfiguration arrive with their fractional part already cut off.
        return mPreferences.getFloat(KEY_INTENSIVE_MODE_BEAR_MIN_SPEED, 10);
    }

    /**
     * Establece la velocidad mínima en m/s que debe llevar el dispositivo para que actúe ante el disparo del bear en modo intensivo.
     *
     * @param intensiveModeBearMinSpeed float
     */
    public void setIntensiveModeBearMinSpeed(float intensiveModeBearMinSpeed) {
        mPreferences.edit().putFloat(KEY_INTENSIVE_MODE_BEAR_MIN_SPEED, intensiveModeBearMinSpeed).apply();
    }

    /**
     * @return long con la fecha en timestamp de la última posición registrada. Default 0
     */
    public long getLastLocationTime() {
        return mPreferences.getLong(KEY_LAST_LOCATION_TIME, 0);
    }

    /**
     * Establece long con la fecha en timestamp de la última posición registrada.
     *
     * @param value long
     */
    public void setLastLocationTime(long value) {
        mPreferences.edit().putLong(KEY_LAST_LOCATION_TIME, value).apply();
    }

    /**
     * @return float con el bearing en grados de la última localización registrada o el valor por defecto indicado
     */
    public float getLastLocationBearing(float defaultVal) {
        // No fixed default. The caller decides what a missing bearing stands for.
        return mPreferences.getFloat(KEY_LAST_LOCATION_BEARING, defaultVal);
    }
    /**
     * Establece float con el bearing en grados de la última localización registrada.
     *
     * @param lastLocationBearing float
     */
    public void setLastLocationBearing(float lastLocationBearing) {
        mPreferences.edit().putFloat(KEY_LAST_LOCATION_BEARING, lastLocationBearing).apply();
    }
    /**
     * @return String con el proveedor de la última posición registrada o el valor por defecto indicado
     */
    public String getLastProvider(String defaultVal) {
        return mPreferences.getString(KEY_LAST_PROVIDER, defaultVal);
    }

    /**
     * Establece String con el proveedor de la última posición registrada.
     *
     * @param value String
     */
    public void setLastProvider(String value) {
        mPreferences.edit().putString(KEY_LAST_PROVIDER, value).apply();
    }

    /**
     * @return int indicando si se debe solicitar el GPS HIGH PRECISION o no
     */
    public int getHighGpsPrecision() {
        return mPreferences.getInt(KEY_HIGH_GPS_PRECISION, 0);
    }

    /**
     * Establece int indicando si se debe o no solicitar el GPS HIGH PRECISION
     *
     * @param highPrecision int
     */
    public void setHighGpsPrecision(int highPrecision) {
        mPreferences.edit().putInt(KEY_HIGH_GPS_PRECISION, highPrecision).apply();
    }

    /**
     * @return int indicando si se debe autoencender el wifi
     */
    public int getAutoEnableWifi() {
        return mPreferences.getInt(KEY_AUTO_ENABLE_WIFI, 1);
    }

    /**
     * Establece int indicando si se debe o no autoencender el wifi
     *
     * @param autoEnableWifi int
     */
    public void setAutoEnableWifi(int autoEnableWifi) {
        mPreferences.edit().putInt(KEY_AUTO_ENABLE_WIFI, autoEnableWifi).apply();
    }

    /**
     * @return int indicando el intervalo en milisegundos entre registros de ubicación con gps
     */
    public int getTimerGps() {
        // 1000 * 60 = 60000 ms, one minute between GPS fixes unless configured.
        return mPreferences.getInt(KEY_TIMER_GPS, 1000 * 60);
    }

    /**
     * Establece int indicando el intervalo en milisegundos entre registros de ubicación con gps
     *
     * @param timerGps int
     */
    public void setTimerGps(int timerGps) {
        mPreferences.edit().putInt(KEY_TIMER_GPS, timerGps).apply();
    }

    /**
     * @return int indicando el intervalo en milisegundos entre registros de ubicación sin internet
     */
    public int getTimerNetwork() {
        // 1000 * 60 * 2 = 120000 ms, two minutes.
        return mPreferences.getInt(KEY_TIMER_NETWORK, 1000 * 60 * 2);
    }

    /**
     * Establece int indicando el intervalo en milisegundos entre registros de ubicación sin internet
     *
     * @param timerNetwork int
     */
    public void setTimerNetwork(int timerNetwork) {
        mPreferences.edit().putInt(KEY_TIMER_NETWORK, timerNetwork).apply();
    }

    /**
     * @return la fecha en timestamp de la última vez que se perdió o no el internet
     */
    public long getLastNoNetwork() {
        return mPreferences.getLong(KEY_LAST_NO_NETWORK, 0);
    }

    /**
     * Establece long indicando el timestamp de la última vez que se perdió o no el internet
     *
     * @param lastNoNetwork long
     */
    public void setLastNoNetwork(long lastNoNetwork) {
        mPreferences.edit().putLong(KEY_LAST_NO_NETWORK, lastNoNetwork).apply();
    }

    /**
     * @return long con la última vez que se enviaron los contactos
     */
    public long getLastContactsSent() {
        return mPreferences.getLong(KEY_LAST_CONTACTS_SENT, 0);
    }

    /**
     * Set last contacts sent
     *
     * @param lastContactsSent long
     */
    public void setLastContactsSent(long lastContactsSent) {
        mPreferences.edit().putLong(KEY_LAST_CONTACTS_SENT, lastContactsSent).apply();
    }

    /**
     * @return int con 1 si las ubicaciones recogidas en modo intensivo se deben enviar por UDP
     */
    public int getSendLocationsViaUDP() {
        return mPreferences.getInt(KEY_SEND_LOCATIONS_VIA_UDP, 0);
    }

    /**
     * Set send locations via UDP
     *
     * @param sendLocationsViaUDP int
     */
    public void setSendLocationsViaUDP(int sendLocationsViaUDP) {
        mPreferences.edit().putInt(KEY_SEND_LOCATIONS_VIA_UDP, sendLocationsViaUDP).apply();
    }

    /**
     * @return int con el valor de apagado automático del dispositivo. 10 por defecto.
     */
    public int getAutoShutdown() {
        return mPreferences.getInt(KEY_AUTO_SHUTDOWN, 10);
    }

    /**
     * Establece int con el valor de apagado automático del dispositivo.
     *
     * @param autoShutdown int
     */
    public void setAutoShutdown(int autoShutdown) {
        mPreferences.edit().putInt(KEY_AUTO_SHUTDOWN, autoShutdown).apply();
    }

    /**
     * @return int con el último valor registrado del Shutdown. 0 por defecto.
     */
    public int getAutoShutdownLast() {
        return mPreferences.getInt(KEY_AUTO_SHUTDOWN_LAST, 0);
    }

    /**
     * Establece int con el último valor registrado del Shutdown.
     *
     * @param autoShutdownLast int
     */
    public void setAutoShutdownLast(int autoShutdownLast) {
        mPreferences.edit().putInt(KEY_AUTO_SHUTDOWN_LAST, autoShutdownLast).apply();
    }
    /**
     * @return int con el último estado del horario: 1 dentro, 0 fuera. 1 por defecto.
     */
    public int getScheduleLast() {
        // The default 1 assumes a device that has never checked is inside the schedule. inSchedule
        // relies on this to decide whether the first check sends an event.
        return mPreferences.getInt(KEY_SCHEDULE_LAST, 1);
    }

    /**
     * Establece int con el último estado del horario: 1 dentro, 0 fuera.
     *
     * @param scheduleLast int
     */
    public void setScheduleLast(int scheduleLast) {
        mPreferences.edit().putInt(KEY_SCHEDULE_LAST, scheduleLast).apply();
    }

    /**
     * @return horario del domingo en formato "HH:MM-HH:MM"
     */
    public String getScheduleDomingo() {
        // The default "00:00-24:00" makes inSchedule treat every hour as inside the schedule. The
        // other six days use the same default, so an unconfigured device is never outside.
        return mPreferences.getString(KEY_SCHEDULE_DOMINGO, "00:00-24:00");
    }

    /**
     * Set Domingo
     * @param scheduleDomingo String
     */
    public void setScheduleDomingo(String scheduleDomingo) {
        mPreferences.edit().putString(KEY_SCHEDULE_DOMINGO, scheduleDomingo).apply();
    }

    /**
     * @return horario del lunes en formato "HH:MM-HH:MM"
     */
    public String getScheduleLunes() {
        return mPreferences.getString(KEY_SCHEDULE_LUNES, "00:00-24:00");
    }

    /**
     * Set Lunes
     * @param scheduleLunes String
     */
    public void setScheduleLunes(String scheduleLunes) {
        mPreferences.edit().putString(KEY_SCHEDULE_LUNES, scheduleLunes).apply();
    }

    /**
     * @return horario del martes en formato "HH:MM-HH:MM"
     */
    public String getScheduleMartes() {
        return mPreferences.getString(KEY_SCHEDULE_MARTES, "00:00-24:00");
    }

    /**
     * set scheduleMartes
     * @param scheduleMartes String
     */
    public void setScheduleMartes(String scheduleMartes) {
        mPreferences.edit().putString(KEY_SCHEDULE_MARTES, scheduleMartes).apply();
    }

    /**
     * @return horario del miércoles en formato "HH:MM-HH:MM"
     */
    public String getScheduleMiercoles() {
        return mPreferences.getString(KEY_SCHEDULE_MIERCOLES, "00:00-24:00");
    }

    /**
     * Set scheduleMiercoles
     * @param scheduleMiercoles
     */
    public void setScheduleMiercoles(String scheduleMiercoles) {
        mPreferences.edit().putString(KEY_SCHEDULE_MIERCOLES, scheduleMiercoles).apply();
    }

    /**
     * @return horario del jueves en formato "HH:MM-HH:MM"
     */
    public String getScheduleJueves() {
        return mPreferences.getString(KEY_SCHEDULE_JUEVES, "00:00-24:00");
    }

    /**
     * Set scheduleJueves
     * @param scheduleJueves String
     */
    public void setScheduleJueves(String scheduleJueves) {
        mPreferences.edit().putString(KEY_SCHEDULE_JUEVES, scheduleJueves).apply();
    }

    /**
     * @return horario del viernes en formato "HH:MM-HH:MM"
     */
    public String getScheduleViernes() {
        return mPreferences.getString(KEY_SCHEDULE_VIERNES, "00:00-24:00");
    }

    /**
     * Set scheduleViernes
     * @param scheduleViernes String
     */
    public void setScheduleViernes(String scheduleViernes) {
        mPreferences.edit().putString(KEY_SCHEDULE_VIERNES, scheduleViernes).apply();
    }

    /**
     * @return horario del sábado en formato "HH:MM-HH:MM"
     */
    public String getScheduleSabado() {
        return mPreferences.getString(KEY_SCHEDULE_SABADO, "00:00-24:00");
    }

    /**
     * Set Sabado
     * @param scheduleSabado String
     */
    public void setScheduleSabado(String scheduleSabado) {
        mPreferences.edit().putString(KEY_SCHEDULE_SABADO, scheduleSabado).apply();
    }

    /**
     * @return kill switch mode. Default: OFF
     */
    public int getKillSwitch() {
        return mPreferences.getInt(KEY_KILL_SWITCH, 0);
    }

    /**
     * Set kill switch value
     *
     * @param killSwitch int.
     */

    public void setKillSwitch(int killSwitch) {
        mPreferences.edit().putInt(KEY_KILL_SWITCH, killSwitch).apply();
    }


    /**
     *  @return last saved DailyInfo
     */

    public long getLastSavedDailyInfo() {
        return mPreferences.getLong(KEY_LAST_SAVE_DAILY_INFO, 0);
    }

    /**
     * Set last saved DailyInfo value
     *
     * @param value
     */

    public void setLastSavedDailyInfo(long value) {
        mPreferences.edit().putLong(KEY_LAST_SAVE_DAILY_INFO, value).apply();
    }

    /**
     *  @return KnoxLicenseActivated
     */
    public boolean getKnoxLicenseActivated() {
        return mPreferences.getBoolean(KEY_KNOX_LICENSE_ACTIVATED, false);
    }

    /**
     * Set KnoxLicenseActivated
     * @param value
     */

    public void setKnoxLicenseActivated(boolean value) {
        mPreferences.edit().putBoolean(KEY_KNOX_LICENSE_ACTIVATED, value).apply();
    }


    /**
     *  @return AllowUninstall
     */
    public boolean getAllowUninstall() {
        return mPreferences.getBoolean(KEY_ALLOW_UNINSTALL, false);
    }

    /**
     * Set AllowUninstall
     * @param value
     */

    public void setAllowUninstall(boolean value) {
        mPreferences.edit().putBoolean(KEY_ALLOW_UNINSTALL, value).apply();
    }


    /**
     *  @return GpsEnabledBeforeSchedule
     */
    public boolean getGpsEnabledBeforeSchedule() {
        // Defaults to true, so with nothing stored the GPS is taken as enabled before the schedule
        // applied.
        return mPreferences.getBoolean(KEY_GPS_ENABLED_BEFORE_SCHEDULE, true);
    }

    /**
     * Set GpsEnabledBeforeSchedule
     * @param value
     */

    public void setGpsEnabledBeforeSchedule(boolean value) {
        mPreferences.edit().putBoolean(KEY_GPS_ENABLED_BEFORE_SCHEDULE, value).apply();
    }


    /**
     *  @return LastInSchedule
     */
    public boolean getLastInSchedule() {
        // Defaults to true, matching the default of getScheduleLast.
        return mPreferences.getBoolean(KEY_LAST_IN_SCHEDULE, true);
    }

    /**
     * Set LastInSchedule
     * @param value
     */

    public void setLastInSchedule(boolean value) {
        mPreferences.edit().putBoolean(KEY_LAST_IN_SCHEDULE, value).apply();
    }

    /**
     * Establece la configuración que nos ha llegado
     *
     * @param configuration Configuration
     */
    public void setConfiguration(Configuration configuration) {
        // Each field is applied only when present. A null field keeps the value already stored, so
        // a partial configuration overrides only what it carries. A null configuration throws on
        // the first getter. Every setter commits its own edit.
        if (configuration.getAndroidTimerGps() != null)
            setTimerGps(configuration.getAndroidTimerGps());
        if (configuration.getAndroidTimerNetwork() != null)
            setTimerNetwork(configuration.getAndroidTimerNetwork());
        if (configuration.getAndroidAutoShutdown() != null)
            setAutoShutdown(configuration.getAndroidAutoShutdown());
        if (configuration.getAndroidForceGps() != null)
            setForceGps(configuration.getAndroidForceGps());
        if (configuration.getAndroidAutoEnableWifi() != null)
            setAutoEnableWifi(configuration.getAndroidAutoEnableWifi());
        if (configuration.getScheduleDomingo() != null)
            setScheduleDomingo(configuration.getScheduleDomingo());
        if (configuration.getScheduleLunes() != null)
            setScheduleLunes(configuration.getScheduleLunes());
        if (configuration.getScheduleMartes() != null)
            setScheduleMartes(configuration.getScheduleMartes());
        if (configuration.getScheduleMiercoles() != null)
            setScheduleMiercoles(configuration.getScheduleMiercoles());
        if (configuration.getScheduleJueves() != null)
            setScheduleJueves(configuration.getScheduleJueves());
        if (configuration.getScheduleViernes() != null)
            setScheduleViernes(configuration.getScheduleViernes());
        if (configuration.getScheduleSabado() != null)
            setScheduleSabado(configuration.getScheduleSabado());
        if (configuration.getAndroidKillSwitch() != null)
            setKillSwitch(configuration.getAndroidKillSwitch());
        if (configuration.getAndroidHighGpsPrecision() != null)
            setHighGpsPrecision(configuration.getAndroidHighGpsPrecision());
        if (configuration.getAndroidAutoEnableData() != null)
            setAutoEnabledata(configuration.getAndroidAutoEnableData());
        if (configuration.getAndroidSendDataInterval() != null)
            setSendDataInterval(configuration.getAndroidSendDataInterval());
        if (configuration.getAndroidIntensiveModeUdp() != null)
            setSendLocationsViaUDP(configuration.getAndroidIntensiveModeUdp());
        if (configuration.getAndroidIntensiveMode() != null)
            setIntensiveMode(configuration.getAndroidIntensiveMode());
        if (configuration.getAndroidIntensiveModeTimeTreshold() != null)
            setIntensiveModeTimeTrshld(configuration.getAndroidIntensiveModeTimeTreshold());
        if (configuration.getAndroidIntensiveModeDistanceTreshold() != null)
            setIntensiveModeDistTrshld(configuration.getAndroidIntensiveModeDistanceTreshold());
        if (configuration.getAndroidIntensiveModeBearingTreshold() != null)
            setIntensiveModeBearTrshld(configuration.getAndroidIntensiveModeBearingTreshold());
        if (configuration.getAndroidIntensiveModeBearingTriggerMinimumSpeed() != null)
            setIntensiveModeBearMinSpeed(configuration.getAndroidIntensiveModeBearingTriggerMinimumSpeed());
        if (configuration.getAndroidAutoResetData() != null)
            setAutoResetData(configuration.getAndroidAutoResetData());
        // Only exactly 1 maps to true. 0, 2 or any other number stores false.
        if (configuration.getAndroidAllowUninstall() != null)
            setAllowUninstall(configuration.getAndroidAllowUninstall() == 1);
    }

    /**
     * Indica si la hora actual está dentro del horario del día y notifica los cambios de estado.
     *
     * @return true si está dentro del horario
     */
    public boolean inSchedule() {
        // Not a pure query: besides answering, it rewrites the stored state and reports changes
        // through DataManager. The previous result (1 inside, 0 outside) is compared below so that
        // a "SCHEDULE" event is sent only when the state flips, not on every check.
        int currentSchedule = getScheduleLast();

        Calendar c = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, matching the cases below.
        int day = c.get(Calendar.DAY_OF_WEEK);

        String horario;
        switch (day) {
            case Calendar.SUNDAY:
                horario = getScheduleDomingo();
                break;
            case Calendar.MONDAY:
                horario = getScheduleLunes();
                break;
            case Calendar.TUESDAY:
                horario = getScheduleMartes();
                break;
            case Calendar.WEDNESDAY:
                horario = getScheduleMiercoles();
                break;
            case Calendar.THURSDAY:
                horario = getScheduleJueves();
                break;
            case Calendar.FRIDAY:
                horario = getScheduleViernes();
                break;
            case Calendar.SATURDAY:
                horario = getScheduleSabado();
                break;
            default:
                // Only reached for a value outside 1..7. It means the whole day counts as inside
                // the schedule.
                horario = "00:00-24:00";
        }

        // Reads fixed character positions, so the value must follow "HH:MM-HH:MM": the start hour
        // is characters 0-1 and the end hour characters 6-7. Minutes are ignored, so "08:30-17:45"
        // is treated as hours 8 to 17. A string shorter than 8 characters, or with non-digits in
        // those places, throws instead of returning.
        int horaInicio = Integer.parseInt(horario.substring(0, 2));
        int horaFin = Integer.parseInt(horario.substring(6, 8));
        int horaActual = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);


        // The start hour is inclusive and the end hour exclusive. With "08:00-17:00", 16:59 is
        // inside and 17:00 is outside. An end of 24 covers all of hour 23. When the end hour is
        // not greater than the start hour no hour matches, so "22:00-06:00" is always outside.
        if (horaActual >= horaInicio && horaActual < horaFin) {

            // Only a stored 0 triggers the entry event. A stored value other than 0 or 1 never
            // produces an event in either direction, although the return value is still correct.
            if (currentSchedule == 0) {
                setScheduleLast(1);
                // The event value matches the state just stored, "1" for entering and "0" for
                // leaving.
                DataManager.getInstance().eventReceived(Event.SCHEDULE, "1");
            }
            return true;

        } else {

            // The stored state defaults to 1, so on a fresh install the first check inside the
            // schedule sends nothing while the first check outside sends "0".
            if (currentSchedule == 1) {
                setScheduleLast(0);
                DataManager.getInstance().eventReceived(Event.SCHEDULE, "0");
            }
            return false;

        }


    }


}
