package com.welnetro.mdm.services;

import android.app.IntentService;
import android.content.Intent;

import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.interfaces.ApiInterface;
import com.welnetro.mdm.model.Configuration;
import com.welnetro.mdm.utils.Constants;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.QLog;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Asks the server whether this IMEI is known, stores the answer and, when known, the
 * configuration. CONFIGURATION_UPDATE_DONE is broadcast in every case, also after a network error,
 * which keeps what was stored before.
 */
public class ConfigurationUpdateService extends IntentService {

    public ConfigurationUpdateService() {
        super("ConfigurationUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        ApiInterface api = DataManager.getInstance().getApiInterface();
        String imei = DeviceManagerProvider.getDeviceManager().getIMEI();
        try {
            Response<ResponseBody> exists = api.deviceExists(imei).execute();
            if (exists.isSuccessful()) {
                boolean registered = "1".equals(exists.body().string().trim());
                preferences.setRegistered(registered);
                if (registered) {
                    Response<Configuration> configuration = api.getConfiguration(imei).execute();
                    if (configuration.isSuccessful() && configuration.body() != null) {
                        preferences.setConfiguration(configuration.body());
                        preferences.setConfigUpdateDone(1);
                        preferences.setLastConfigUpdate(System.currentTimeMillis());
                    }
                }
            }
        } catch (IOException e) {
            QLog.getInstance().d("Configuration update failed: " + e.getMessage());
        }
        sendBroadcast(new Intent(Constants.CONFIGURATION_UPDATE_DONE));
    }
}
