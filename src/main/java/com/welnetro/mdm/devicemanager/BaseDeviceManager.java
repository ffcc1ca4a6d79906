package com.welnetro.mdm.devicemanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welnetro.mdm.application.MdmApplication;
import com.welnetro.mdm.model.Call;
import com.welnetro.mdm.model.Contact;
import com.welnetro.mdm.model.InstalledApplication;
import com.welnetro.mdm.receivers.BaseDeviceAdminReceiver;
import com.welnetro.mdm.utils.Constants;
import com.welnetro.mdm.utils.QLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Device operations through the plain Android APIs. The locks are user restrictions set through
 * DevicePolicyManager with BaseDeviceAdminReceiver as admin, which needs device owner rights: a
 * SecurityException is logged and gives false.
 */
class BaseDeviceManager implements DeviceManager {

    private Context mContext;

    BaseDeviceManager() {
        mContext = MdmApplication.getInstance();
    }

    @Override
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public String getName() {
        return "Android";
    }

    @Override
    public void register(Activity context) {
        QLog.getInstance().d("Register BaseDeviceManager");
        if (!getDevicePolicyManager().isAdminActive(getAdmin())) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdmin());
            context.startActivityForResult(intent, DeviceManager.RESULT_ACTION_ADD_DEVICE_ADMIN);
        }
    }

    @Override
    public void processRegistrationResult(Intent intent) {
        Intent broadcastIntent = new Intent(Constants.MDM_LICENSE_REGISTRATION_DONE);
        broadcastIntent.putExtra(Constants.MDM_LICENSE_REGISTRATION_DONE_RESULT, getDevicePolicyManager().isAdminActive(getAdmin()));
        mContext.sendBroadcast(broadcastIntent);
    }

    @Override
    public void installApplication(String pathToApk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(pathToApk)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void uninstallApplication(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void upgradeApplication(String pathToApk) {
        installApplication(pathToApk);
    }

    @Override
    public List<Contact> getContacts() {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
            }
            cursor.close();
        }
        return contacts;
    }

    @Override
    public List<InstalledApplication> getInstalledApplications() {
        return getInstalledApplications(0, mContext.getPackageManager());
    }

    /**
     * Every installed package, with the given value as its uninstall support.
     */
    protected List<InstalledApplication> getInstalledApplications(int uninstallSupported, PackageManager pm) {
        List<InstalledApplication> appList = new ArrayList<>();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            appList.add(new InstalledApplication(packageInfo.applicationInfo.loadLabel(pm).toString(), packageInfo.packageName, uninstallSupported, packageInfo.versionCode));
        }
        return appList;
    }

    /**
     * @return the file's bytes, or null when it cannot be read.
     */
    @Override
    public byte[] pullFile(String filePath) {
        File file = new File(filePath);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            QLog.getInstance().d("Error pulling file " + filePath + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public String getCCID() {
        return getTelephonyManager().getSimSerialNumber();
    }

    /**
     * @return the APN of the active mobile network, or null when the active network is not mobile.
     */
    @Override
    public String getAPN() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return networkInfo.getExtraInfo();
        }
        return null;
    }

    @Override
    public boolean isMobileDataEnabled() {
        return getTelephonyManager().isDataEnabled();
    }

    @Override
    public void setMobileDataEnabled(boolean enabled) {
        try {
            getTelephonyManager().setDataEnabled(enabled);
        } catch (SecurityException e) {
            QLog.getInstance().d("Error setMobileDataEnabled: " + e.getMessage());
        }
    }

    @Override
    public void setTime(long timeInMillis) {
        boolean result = SystemClock.setCurrentTimeMillis(timeInMillis);
        QLog.getInstance().d("Set the time " + (result ? "succeeded" : "failed"));
    }

    @Override
    public void setTimeZone(String timeZoneId) {
        try {
            ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).setTimeZone(timeZoneId);
        } catch (SecurityException e) {
            QLog.getInstance().d("Error setTimeZone: " + e.getMessage());
        }
    }

    @Override
    public void setLocationProvidersEnabled(boolean enabled) {
        try {
            Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    enabled ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
        } catch (SecurityException e) {
            QLog.getInstance().d("Error setLocationProvidersEnabled: " + e.getMessage());
        }
    }

    @Override
    public boolean allowChangeGPS(boolean enabled) {
        return setRestriction(UserManager.DISALLOW_CONFIG_LOCATION, !enabled);
    }

    /**
     * @return the most recent call of the call log, or null when it is empty.
     */
    @Override
    public Call getLastCall() {
        Call call = null;
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                call = new Call(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)),
                        cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)),
                        cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)),
                        cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
            }
            cursor.close();
        }
        return call;
    }

    @Override
    public void removeWifi(String ssid) {
        WifiManager wifiManager = getWifiManager();
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration network : networks) {
                if (("\"" + ssid + "\"").equals(network.SSID)) {
                    wifiManager.removeNetwork(network.networkId);
                }
            }
            wifiManager.saveConfiguration();
        }
    }

    @Override
    public void allowAirplaneMode(boolean enabled) {
        setRestriction(UserManager.DISALLOW_AIRPLANE_MODE, !enabled);
    }

    @Override
    public void disallowForceStop() {
        setRestriction(UserManager.DISALLOW_APPS_CONTROL, true);
    }

    @Override
    public void allowUninstall(boolean enabled) {
        // As in Knox, permission to uninstall is expressed as whether the admin can be removed.
        setAdminRemovable(enabled);
    }

    @Override
    public void setAdminRemovable(boolean enabled) {
        try {
            getDevicePolicyManager().setUninstallBlocked(getAdmin(), mContext.getPackageName(), !enabled);
        } catch (SecurityException e) {
            QLog.getInstance().d("Error setAdminRemovable: " + e.getMessage());
        }
    }

    /**
     * authType WEP or WPA (any WPA variant) uses the password; any other type is an open network.
     */
    @Override
    public void connectToWifi(String ssid, String password, String authType) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";
        String type = authType == null ? "" : authType.toUpperCase();
        if (type.contains("WEP")) {
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.wepTxKeyIndex = 0;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type.contains("WPA")) {
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        WifiManager wifiManager = getWifiManager();
        int networkId = wifiManager.addNetwork(configuration);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
    }

    /**
     * @return the battery level in percent, or -1 when it is not known.
     */
    @Override
    public int getBatteryLevel() {
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100 / scale;
    }

    @Override
    public void setWifiEnabled(boolean enabled) {
        getWifiManager().setWifiEnabled(enabled);
    }

    @Override
    public boolean allowChangeWifi(boolean enabled) {
        return setRestriction(UserManager.DISALLOW_CONFIG_WIFI, !enabled);
    }

    @Override
    public String getIMEI() {
        return getTelephonyManager().getDeviceId();
    }

    private boolean setRestriction(String restriction, boolean disallow) {
        try {
            if (disallow) {
                getDevicePolicyManager().addUserRestriction(getAdmin(), restriction);
            } else {
                getDevicePolicyManager().clearUserRestriction(getAdmin(), restriction);
            }
            return true;
        } catch (SecurityException e) {
            QLog.getInstance().d("Error setting " + restriction + ": " + e.getMessage());
            return false;
        }
    }

    private ComponentName getAdmin() {
        return new ComponentName(mContext, BaseDeviceAdminReceiver.class);
    }

    private DevicePolicyManager getDevicePolicyManager() {
        return (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private WifiManager getWifiManager() {
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
