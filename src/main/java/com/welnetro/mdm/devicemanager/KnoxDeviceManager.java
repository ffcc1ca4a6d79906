package com.welnetro.mdm.devicemanager;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.DateTimePolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.LocationPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.WifiPolicy;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welnetro.mdm.application.MdmApplication;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.receivers.BaseDeviceAdminReceiver;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.QLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Uses Knox policies when the device's Knox SDK version is high enough, and otherwise falls back
 * to BaseDeviceManager.
 */
class KnoxDeviceManager extends BaseDeviceManager {

    private Context mContext;

    KnoxDeviceManager() {
        mContext = MdmApplication.getInstance();
    }

    public String getName() {
        return "Knox";
    }

    @Override
    public void register(Activity context) {
        QLog.getInstance().d("Register KnoxDeviceManager");
        ComponentName deviceAdmin = new ComponentName(context, BaseDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // If the app is not yet an admin, the result of this request returns through
        // MainActivity.onActivityResult. If it is already an admin and the license is not yet
        // activated, activation runs directly. When both are done, nothing happens.
        if (!dpm.isAdminActive(deviceAdmin)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            context.startActivityForResult(intent, DeviceManager.RESULT_ACTION_ADD_DEVICE_ADMIN);
        } else if (!PreferencesHelper.getInstance().getKnoxLicenseActivated()) {
            // processRegistrationResult never reads its argument, so null is accepted.
            processRegistrationResult(null);
        }
    }

    @Override
    public void processRegistrationResult(Intent data) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        try {
            // License Activation
            if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_4)) {
                EnterpriseLicenseManager elm = EnterpriseLicenseManager.getInstance(MdmApplication.getInstance());
                elm.activateLicense("YOUR_KNOX_LICENSE_KEY");
            }
        } catch (Error | Exception ex) {
            QLog.getInstance().d("Error Knox processRegistrationResult");
        }
    }

    @Override
    public void installApplication(String pathToApk) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            boolean result = appPolicy.installApplication(pathToApk, false);
            QLog.getInstance().d("Knox install " + (result ? "succeeded" : "failed"));
        } catch (Exception ex) {
            QLog.getInstance().d("Error Knox installing apk: " + ex.getMessage());
        }
    }

    @Override
    public void uninstallApplication(String packageName) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            boolean result = appPolicy.uninstallApplication(packageName, true);
            QLog.getInstance().d("Knox uninstall " + (result ? "succeeded" : "failed"));
        } catch (Exception ex) {
            QLog.getInstance().d("Error Knox uninstalling app: " + ex.getMessage());
        }
    }

    @Override
    public void upgradeApplication(String pathToApk) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        ApplicationPolicy appPolicy = edm.getApplicationPolicy();
        try {
            boolean result = appPolicy.updateApplication(pathToApk);
            QLog.getInstance().d("Knox upgrade " + (result ? "succeeded" : "failed"));
        } catch (Exception ex) {
            QLog.getInstance().d("Error Knox upgrading apk: " + ex.getMessage());
        }
    }

    @Override
    public void setMobileDataEnabled(boolean enable) {
        super.setMobileDataEnabled(enable);
    }

    @Override
    public void setTime(long dateTimeInMillis) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        // Calendar uses the default time zone. MONTH is zero-based, so March is passed as 2.
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2)) {
            DateTimePolicy dateTimePolicy = edm.getDateTimePolicy();
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(dateTimeInMillis));
                boolean result = dateTimePolicy.setDateTime(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                QLog.getInstance().d("Knox set the time " + (result ? "succeeded" : "failed"));
            } catch (Exception ex) {
                QLog.getInstance().d("Error Knox set the time: " + ex.getMessage());
            }
        } else {
            super.setTime(dateTimeInMillis);
        }
    }

    @Override
    public void setTimeZone(String timezone) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2)) {
            DateTimePolicy dateTimePolicy = edm.getDateTimePolicy();
            try {
                boolean result = dateTimePolicy.setTimeZone(timezone);
                QLog.getInstance().d("Knox set the timezone " + (result ? "succeeded" : "failed"));
            } catch (Exception ex) {
                QLog.getInstance().d("Error Knox set the timezone: " + ex.getMessage());
            }
        } else {
            super.setTimeZone(timezone);
        }
    }

    @Override
    public void setLocationProvidersEnabled(boolean enable) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_3)) {
            LocationPolicy locationPolicy = edm.getLocationPolicy();
            try {
                boolean result;
                // GPS changes are unlocked first, so a previous lock cannot block startGPS.
                allowChangeGPS(true);
                result = locationPolicy.startGPS(enable);
                QLog.getInstance().d("Set GPS enabled " + enable + ": " + (result ? "succeeded" : "failed"));

                boolean allowChangeGPS = true;

                // GPS stays locked only after a successful enable with a nonzero forceGps. A
                // disable or a failed start always leaves it changeable.
                if (enable && result) {
                    allowChangeGPS = PreferencesHelper.getInstance().getForceGps() == 0;
                }

                result = allowChangeGPS(allowChangeGPS);
                QLog.getInstance().d("Knox allowChangeGPS(" + allowChangeGPS + ") " + (result ? "succeeded" : "failed"));
            } catch (Exception e) {
                QLog.getInstance().d("Error Knox set Location Providers enabled: " + e.getMessage());
            }
        } else {
            super.setLocationProvidersEnabled(enable);
        }
    }

    @Override
    public boolean allowChangeGPS(boolean enable) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        // Returns false both on error and on an SDK version below 3. Unlike the other methods,
        // there is no fallback to the base manager.
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_3)) {
            LocationPolicy locationPolicy = edm.getLocationPolicy();
            try {
                return locationPolicy.setGPSStateChangeAllowed(enable);
            } catch (Exception e) {
                QLog.getInstance().d("Error Knox allowChangeGPS: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void allowAirplaneMode(boolean allowMode) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        try {
            if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5)) {
                RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
                try {
                    boolean result = restrictionPolicy.allowAirplaneMode(allowMode);
                    QLog.getInstance().d("Knox allowAirplaneMode(" + allowMode + ") " + (result ? "succeeded" : "failed"));
                } catch (Exception e) {
                    QLog.getInstance().d("Error Knox allowAirplaneMode: " + e.getMessage());
                }
            } else {
                super.allowAirplaneMode(allowMode);
            }
        } catch (Error | Exception ex) {
            QLog.getInstance().d("Error Knox allowAirplaneMode");
        }
    }

    @Override
    public void disallowForceStop() {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_3)) {
            ApplicationPolicy appPolicy = edm.getApplicationPolicy();
            List<String> packagesToKill = new ArrayList<>();
            // The package added to the force-stop blacklist is this app's own.
            packagesToKill.add(MdmApplication.getInstance().getApplicationContext().getPackageName());
            try {
                boolean result = appPolicy.addPackagesToForceStopBlackList(packagesToKill);
                QLog.getInstance().d("Knox disallowForceStop() " + (result ? "succeeded" : "failed"));
            } catch (Exception e) {
                QLog.getInstance().d("Error Knox disallowForceStop: " + e.getMessage());
            }
        } else {
            super.disallowForceStop();
        }
    }

    @Override
    public void setWifiEnabled(boolean enable) {
        // Wifi changes are unlocked, toggled through the base manager, then locked again when
        // autoEnableWifi is nonzero. For example, autoEnableWifi 1 leads to
        // allowChangeWifi(false).
        allowChangeWifi(true);
        super.setWifiEnabled(enable);
        allowChangeWifi(PreferencesHelper.getInstance().getAutoEnableWifi() == 0);
    }

    @Override
    public boolean allowChangeWifi(boolean enabled) {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
        if (acceptedVersion(edm.getEnterpriseSdkVer(), EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_3)) {
            WifiPolicy wifiPolicy = edm.getWifiPolicy();
            try {
                boolean result = wifiPolicy.setWifiStateChangeAllowed(enabled);
                QLog.getInstance().d("Knox allowChangeWifi(" + enabled + ") " + (result ? "succeeded" : "failed"));
                return result;
            } catch (Exception e) {
                QLog.getInstance().d("Error Knox set WiFi enabled: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public List<InstalledApplication> getInstalledApplications() {
        QLog.getInstance().d("getInstalledApplications to KnoxDeviceManager");
        List<InstalledApplication> appList = new ArrayList<>();
        try {

            PackageManager pm = mContext.getPackageManager();

            // Any exception leaves the list empty instead of propagating.
            appList = getInstalledApplications(1, pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appList;
    }

    @Override
    public void setAdminRemovable(boolean removable) {
        try {
            EnterpriseDeviceManager edm = new EnterpriseDeviceManager(mContext);
            edm.setAdminRemovable(removable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void allowUninstall(boolean allowUninstall) {
        // Permission to uninstall is expressed as whether the admin can be removed.
        setAdminRemovable(allowUninstall);
    }

    /**
     * Compares enum constants by declaration order. For example, installed version 5 against
     * needed version 3 passes. Any exception, including a null installed version, gives false.
     */
    private boolean acceptedVersion(EnterpriseDeviceManager.EnterpriseSdkVersion enterpriseSdkVersionInstalled, EnterpriseDeviceManager.EnterpriseSdkVersion enterpriseSdkVersionNeeded) {
        boolean result = false;
        try {
            result = enterpriseSdkVersionInstalled.compareTo(enterpriseSdkVersionNeeded) >= 0;
        } catch (Exception ignored) {
        }
        return result;
    }
}
