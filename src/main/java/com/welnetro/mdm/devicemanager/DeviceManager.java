package com.welnetro.mdm.devicemanager;

import android.app.Activity;
import android.content.Intent;

import com.welnetro.mdm.model.Call;
import com.welnetro.mdm.model.Contact;
import com.welnetro.mdm.model.InstalledApplication;

import java.util.List;

/**
 * Device control operations. Instances come from DeviceManagerProvider, as the Knox implementation
 * or the base one.
 */
public interface DeviceManager {

    /**
     * MainActivity.onActivityResult matches this code to pass the admin prompt result to
     * processRegistrationResult.
     */
    int RESULT_ACTION_ADD_DEVICE_ADMIN = 100;

    String getDeviceName();

    String getName();

    /**
     * Takes an Activity because registration may start an activity for a result.
     */
    void register(Activity context);

    void processRegistrationResult(Intent intent);

    void installApplication(String pathToApk);

    void uninstallApplication(String packageName);

    void upgradeApplication(String pathToApk);

    List<Contact> getContacts();

    List<InstalledApplication> getInstalledApplications();

    byte[] pullFile(String filePath);

    String getCCID();

    String getAPN();

    boolean isMobileDataEnabled();

    void setMobileDataEnabled(final boolean enabled);

    void setTime(final long timeInMillis);

    void setTimeZone(String timeZoneId);

    void setLocationProvidersEnabled(boolean enabled);

    boolean allowChangeGPS(boolean enabled);

    Call getLastCall();

    void removeWifi(String ssid);

    void allowAirplaneMode(boolean enabled);

    void disallowForceStop();

    void allowUninstall(boolean enabled);

    void setAdminRemovable(boolean enabled);

    void connectToWifi(String ssid, String password, String authType);

    int getBatteryLevel();

    void setWifiEnabled(boolean enabled);

    boolean allowChangeWifi(boolean enabled);

    String getIMEI();
}
