/*
 * Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager (a device API that cannot be had
 * here): the members the app calls. It reports the highest SDK version the app names, and its
 * policies are one set per process, so that they keep the state they are given.
 */
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {

    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_5
    }

    private static final ApplicationPolicy sApplicationPolicy = new ApplicationPolicy();
    private static final DateTimePolicy sDateTimePolicy = new DateTimePolicy();
    private static final LocationPolicy sLocationPolicy = new LocationPolicy();
    private static final RestrictionPolicy sRestrictionPolicy = new RestrictionPolicy();
    private static final WifiPolicy sWifiPolicy = new WifiPolicy();
    private static boolean sAdminRemovable = true;

    public EnterpriseDeviceManager(Context context) {
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return sApplicationPolicy;
    }

    public DateTimePolicy getDateTimePolicy() {
        return sDateTimePolicy;
    }

    public LocationPolicy getLocationPolicy() {
        return sLocationPolicy;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return sRestrictionPolicy;
    }

    public WifiPolicy getWifiPolicy() {
        return sWifiPolicy;
    }

    public boolean setAdminRemovable(boolean removable) {
        sAdminRemovable = removable;
        return true;
    }
}
