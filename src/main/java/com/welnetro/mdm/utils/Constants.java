/*
 * Shared constants: a notification id, two broadcast action names with their result extra key, the
 * disclaimer version, three intensive-mode levels and a list of runtime permission names.
 */
package com.welnetro.mdm.utils;

public class Constants {


    public static final int MDM_REGISTRATION_NOTIFICATION_ID = 0;
    public static final String MDM_LICENSE_REGISTRATION_DONE = "com.welnetro.mdm.base.MDM_LICENSE_REGISTRATION_DONE";
    public static final String CONFIGURATION_UPDATE_DONE = "com.welnetro.mdm.base.CONFIGURATION_UPDATE_DONE";
    public static final String MDM_LICENSE_REGISTRATION_DONE_RESULT = "RESULT";
    /**
     * A stored disclaimer value counts as accepted only when it is at least this version, so
     * raising this to 2 makes a stored 1 read as not accepted.
     */
    public static final int DISCLAIMER_VERSION = 1;

    /**
     * OFF is the value returned when no intensive mode has been stored.
     */
    public static final int INTENSIVE_MODE_OFF = 0;

    public static final int INTENSIVE_MODE_WHEN_CHARGING = 1;

    public static final int INTENSIVE_MODE_ON = 2;


    //string[] de permisos requeridos
    public static final String[] permissions = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CONTACTS",
            "android.permission.WAKE_LOCK",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.SEND_SMS",
    };
}
