package com.welnetro.mdm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model object to store application configuration
 */
public class Configuration {

    /**
     * Every value is boxed and stays null when the server response omits its key. Check for null
     * before unboxing, because unboxing a missing value to int throws NullPointerException.
     */
    public Integer getAndroidTimerGps() {
        return mAndroidTimerGps;
    }

    public void setAndroidTimerGps(Integer androidTimerGps) {
        this.mAndroidTimerGps = androidTimerGps;
    }

    public Integer getAndroidTimerNetwork() {
        return mAndroidTimerNetwork;
    }

    public void setAndroidTimerNetwork(Integer androidTimerNetwork) {
        this.mAndroidTimerNetwork = androidTimerNetwork;
    }

    public Integer getAndroidAutoShutdown() {
        return mAndroidAutoShutdown;
    }

    public void setAndroidAutoShutdown(Integer androidAutoShutdown) {
        this.mAndroidAutoShutdown = androidAutoShutdown;
    }

    public Integer getAndroidForceGps() {
        return mAndroidForceGps;
    }

    public void setAndroidForceGps(Integer androidForceGps) {
        this.mAndroidForceGps = androidForceGps;
    }

    public Integer getAndroidAutoEnableWifi() {
        return mAndroidAutoEnableWifi;
    }

    public void setAndroidAutoEnableWifi(Integer androidAutoEnableWifi) {
        this.mAndroidAutoEnableWifi = androidAutoEnableWifi;
    }

    /**
     * Schedule values are kept exactly as received; nothing here parses or validates them.
     */
    public String getScheduleDomingo() {
        return mScheduleDomingo;
    }

    public void setScheduleDomingo(String scheduleDomingo) {
        this.mScheduleDomingo = scheduleDomingo;
    }

    public String getScheduleLunes() {
        return mScheduleLunes;
    }

    public void setScheduleLunes(String scheduleLunes) {
        this.mScheduleLunes = scheduleLunes;
    }

    public String getScheduleMartes() {
        return mScheduleMartes;
    }

    public void setScheduleMartes(String scheduleMartes) {
        this.mScheduleMartes = scheduleMartes;
    }

    public String getScheduleMiercoles() {
        return mScheduleMiercoles;
    }

    public void setScheduleMiercoles(String scheduleMiercoles) {
        this.mScheduleMiercoles = scheduleMiercoles;
    }

    public String getScheduleJueves() {
        return mScheduleJueves;
    }

    public void setScheduleJueves(String scheduleJueves) {
        this.mScheduleJueves = scheduleJueves;
    }

    public String getScheduleViernes() {
        return mScheduleViernes;
    }

    public void setScheduleViernes(String scheduleViernes) {
        this.mScheduleViernes = scheduleViernes;
    }

    public String getScheduleSabado() {
        return mScheduleSabado;
    }

    public void setScheduleSabado(String scheduleSabado) {
        this.mScheduleSabado = scheduleSabado;
    }

    /**
     * Integer settings are stored as sent; this class applies no defaults or range checks.
     */
    public Integer getAndroidKillSwitch() {
        return mAndroidKillSwitch;
    }

    public void setAndroidKillSwitch(Integer androidKillSwitch) {
        this.mAndroidKillSwitch = androidKillSwitch;
    }

    public Integer getAndroidHighGpsPrecision() {
        return mAndroidHighGpsPrecision;
    }

    public void setAndroidHighGpsPrecision(Integer androidHighGpsPrecision) {
        this.mAndroidHighGpsPrecision = androidHighGpsPrecision;
    }

    public Integer getAndroidAutoEnableData() {
        return mAndroidAutoEnableData;
    }

    public void setAndroidAutoEnableData(Integer androidAutoEnableData) {
        this.mAndroidAutoEnableData = androidAutoEnableData;
    }

    public Integer getAndroidSendDataInterval() {
        return mAndroidSendDataInterval;
    }

    public void setAndroidSendDataInterval(Integer androidSendDataInterval) {
        this.mAndroidSendDataInterval = androidSendDataInterval;
    }

    public Integer getAndroidIntensiveModeUdp() {
        return mAndroidIntensiveModeUdp;
    }

    public void setAndroidIntensiveModeUdp(Integer androidIntensiveModeUdp) {
        this.mAndroidIntensiveModeUdp = androidIntensiveModeUdp;
    }

    public Integer getAndroidIntensiveMode() {
        return mAndroidIntensiveMode;
    }

    public void setAndroidIntensiveMode(Integer androidIntensiveMode) {
        this.mAndroidIntensiveMode = androidIntensiveMode;
    }

    /**
     * Accessor names keep the spelling Treshold, while the JSON keys use TRSHLD. The annotation
     * decides the mapping, not the name.
     */
    public Integer getAndroidIntensiveModeTimeTreshold() {
        return mAndroidIntensiveModeTimeTreshold;
    }

    public void setAndroidIntensiveModeTimeTreshold(Integer androidIntensiveModeTimeTreshold) {
        this.mAndroidIntensiveModeTimeTreshold = androidIntensiveModeTimeTreshold;
    }

    public Integer getAndroidIntensiveModeDistanceTreshold() {
        return mAndroidIntensiveModeDistanceTreshold;
    }

    public void setAndroidIntensiveModeDistanceTreshold(Integer androidIntensiveModeDistanceTreshold) {
        this.mAndroidIntensiveModeDistanceTreshold = androidIntensiveModeDistanceTreshold;
    }

    public Integer getAndroidIntensiveModeBearingTreshold() {
        return mAndroidIntensiveModeBearingTreshold;
    }

    public void setAndroidIntensiveModeBearingTreshold(Integer androidIntensiveModeBearingTreshold) {
        this.mAndroidIntensiveModeBearingTreshold = androidIntensiveModeBearingTreshold;
    }

    public Integer getAndroidIntensiveModeBearingTriggerMinimumSpeed() {
        return mAndroidIntensiveModeBearingTriggerMinimumSpeed;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is required. Without it
     * the parameter is assigned to itself and the field never changes.
     */
    public void setAndroidIntensiveModeBearingTriggerMinimumSpeed(Integer mAndroidIntensiveModeBearingTriggerMinimumSpeed) {
        this.mAndroidIntensiveModeBearingTriggerMinimumSpeed = mAndroidIntensiveModeBearingTriggerMinimumSpeed;
    }

    public Integer getAndroidAutoResetData() {
        return mAndroidAutoResetData;
    }

    public void setAndroidAutoResetData(Integer androidAutoResetData) {
        this.mAndroidAutoResetData = androidAutoResetData;
    }

    public Integer getAndroidAllowUninstall() {
        return mAndroidAllowUninstall;
    }

    public void setAndroidAllowUninstall(Integer androidAllowUninstall) {
        this.mAndroidAllowUninstall = androidAllowUninstall;
    }

    @SerializedName("ANDROID_TIMER_GPS")
    private Integer mAndroidTimerGps;
    @SerializedName("ANDROID_TIMER_NETWORK")
    private Integer mAndroidTimerNetwork;
    @SerializedName("ANDROID_AUTO_SHUTDOWN")
    private Integer mAndroidAutoShutdown;
    @SerializedName("ANDROID_FORCE_GPS")
    private Integer mAndroidForceGps;
    @SerializedName("ANDROID_AUTO_ENABLE_WIFI")
    private Integer mAndroidAutoEnableWifi;
    @SerializedName("SCHEDULE_DOMINGO")
    private String mScheduleDomingo;
    @SerializedName("SCHEDULE_LUNES")
    private String mScheduleLunes;
    @SerializedName("SCHEDULE_MARTES")
    private String mScheduleMartes;
    @SerializedName("SCHEDULE_MIERCOLES")
    private String mScheduleMiercoles;
    @SerializedName("SCHEDULE_JUEVES")
    private String mScheduleJueves;
    @SerializedName("SCHEDULE_VIERNES")
    private String mScheduleViernes;
    @SerializedName("SCHEDULE_SABADO")
    private String mScheduleSabado;

    @SerializedName("ANDROID_KILL_SWITCH")
    private Integer mAndroidKillSwitch;

    @SerializedName("ANDROID_HIGH_GPS_PRECISION")
    private Integer mAndroidHighGpsPrecision;

    @SerializedName("ANDROID_AUTO_ENABLE_DATA")
    private Integer mAndroidAutoEnableData;

    @SerializedName("ANDROID_SEND_DATA_INTERVAL")
    private Integer mAndroidSendDataInterval;

    @SerializedName("ANDROID_INTENSIVE_MODE_UDP")
    private Integer mAndroidIntensiveModeUdp;

    @SerializedName("ANDROID_INTENSIVE_MODE")
    private Integer mAndroidIntensiveMode;

    /**
     * These abbreviated keys (TRSHLD, DIST, BEAR, MIN_SPEED) must match the server spelling
     * exactly.
     */
    @SerializedName("ANDROID_INTENSIVE_MODE_TIME_TRSHLD")
    private Integer mAndroidIntensiveModeTimeTreshold;

    @SerializedName("ANDROID_INTENSIVE_MODE_DIST_TRSHLD")
    private Integer mAndroidIntensiveModeDistanceTreshold;

    @SerializedName("ANDROID_INTENSIVE_MODE_BEAR_TRSHLD")
    private Integer mAndroidIntensiveModeBearingTreshold;

    @SerializedName("ANDROID_INTENSIVE_MODE_BEAR_MIN_SPEED")
    private Integer mAndroidIntensiveModeBearingTriggerMinimumSpeed;

    @SerializedName("ANDROID_AUTO_RESET_DATA")
    private Integer mAndroidAutoResetData;

    @SerializedName("ANDROID_ALLOW_UNINSTALL")
    private Integer mAndroidAllowUninstall;

}
