package com.welnetro.mdm.devicemanager.root;

/**
 * Callback for the results of package install and uninstall requests.
 */
public interface OnStatusReturned {
    void packageInstalled(String pkg, int status);
    void packageUninstalled(Boolean success);
}
