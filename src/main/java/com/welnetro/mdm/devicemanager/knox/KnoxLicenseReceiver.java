package com.welnetro.mdm.devicemanager.knox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.QLog;

public class KnoxLicenseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the license status action is handled; any other action is ignored.
        if (intent.getAction().equals("edm.intent.action.license.status")) {
            // Only error code 0 counts as activated. Any other code stores the flag as false.
            int resultCode = intent.getExtras().getInt("edm.intent.extra.license.errorcode");
            boolean knoxActivated = false;
            if (resultCode == 0) {
                knoxActivated = true;

                DataManager.getInstance().registrationCompleted();
                PreferencesHelper.getInstance().setKnoxLicenseActivated(true);
                QLog.getInstance().d("Knox activated", false);
            } else {
                PreferencesHelper.getInstance().setKnoxLicenseActivated(false);
                QLog.getInstance().d("Knox not activated", false);
            }
            // Runs after the stored flag is written, for both outcomes.
            DeviceManagerProvider.verifyDeviceManagerProvider();

            // Sent for every license status, so listeners see failures too; RESULT is true only
            // for code 0.
            Intent broadcastIntent = new Intent("com.welnetro.mdm.base.MDM_LICENSE_REGISTRATION_DONE");
            broadcastIntent.putExtra("RESULT", knoxActivated);
            context.sendBroadcast(broadcastIntent);
        }
    }
}
