package com.welnetro.mdm.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component of the app, declared in the manifest with res/xml/device_admin.xml.
 */
public class BaseDeviceAdminReceiver extends DeviceAdminReceiver {
}
