package com.welnetro.mdm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Installed app
 *  a - name
 *  p - package name
 *  u - uninstall_supported
 *  v - version code
 */
public class InstalledApplication {
    /**
     * Uninstall support and version code are Integers, and no values are checked here.
     */
    public InstalledApplication(String name, String packageName, Integer uninstallSupported, Integer versionCode) {
        mName = name;
        mPackageName = packageName;
        mUninstallSupported = uninstallSupported;
        mVersionCode = versionCode;
    }

    /**
     * The single-letter strings are the wire keys. Renaming the fields is harmless, but changing
     * these strings breaks the payload.
     */
    @SerializedName("a")
    private String mName;
    @SerializedName("p")
    private String mPackageName;
    @SerializedName("u")
    private Integer mUninstallSupported;
    @SerializedName("v")
    private Integer mVersionCode;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public Integer getUninstallSupported() {
        return mUninstallSupported;
    }

    public void setUninstallSupported(Integer uninstallSupported) {
        mUninstallSupported = uninstallSupported;
    }

    public Integer getVersionCode() {
        return mVersionCode;
    }

    public void setVersionCode(Integer versionCode) {
        mVersionCode = versionCode;
    }
}
