package com.welnetro.mdm.devicemanager;

import android.app.enterprise.EnterpriseDeviceManager;
import android.os.Build;

import com.welnetro.mdm.application.MdmApplication;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.QLog;

/**
 * Two selection rules. getDeviceManager caches one manager, which is Knox only once the Knox
 * license is marked activated. getDeviceManagerForRegister builds a new manager on every call and
 * picks Knox whenever the API can be created.
 */
public class DeviceManagerProvider {

    private static DeviceManager mInstance = null;

    /**
     * Chosen once and then reused. A later license activation changes it only if
     * verifyDeviceManagerProvider runs again.
     */
    public static DeviceManager getDeviceManager() {
        if (mInstance == null) {
            verifyDeviceManagerProvider();
        }
        return mInstance;
    }

    public static DeviceManager getDeviceManagerForRegister() {
        DeviceManager mngr = null;
        synchronized (DeviceManager.class) {
            // The Knox classes are only tried on API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // Fails when Knox is not available on the device
                    new EnterpriseDeviceManager(MdmApplication.getInstance());
                    mngr = new KnoxDeviceManager();
                } catch (Error error) {
                    QLog.getInstance().d("KNOX no disponible", false);
                } catch (Exception ex) {
                    QLog.getInstance().d("KNOX no disponible", false);
                }
            }
            if (mngr == null) {
                mngr = new BaseDeviceManager();
            }
        }
        return mngr;
    }

    /**
     * Recomputes the cached manager. Without an activated license it falls back to the base
     * manager even when Knox is present.
     */
    public static void verifyDeviceManagerProvider() {
        synchronized (DeviceManager.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // Fails when Knox is not available on the device
                    new EnterpriseDeviceManager(MdmApplication.getInstance());
                    if (PreferencesHelper.getInstance().getKnoxLicenseActivated()) {
                        mInstance = new KnoxDeviceManager();
                        return;
                    }
                } catch (Error error) {
                    QLog.getInstance().d("KNOX no disponible", false);
                } catch (Exception ex) {
                    QLog.getInstance().d("KNOX no disponible", false);
                }
            }
            mInstance = new BaseDeviceManager();
        }
    }

}
