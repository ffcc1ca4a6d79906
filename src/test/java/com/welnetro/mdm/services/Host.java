package com.welnetro.mdm.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.R;
import com.welnetro.mdm.data.DataManager;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.utils.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import mdmserver.MdmServer;

/**
 * The host's part for the tests and the launcher: what Android and the user do around the app.
 */
public class Host {

    /** Forgets the singletons of an earlier test's application. */
    public static void reset() {
        ReflectionHelpers.setStaticField(PreferencesHelper.class, "mInstance", null);
        DataManager dataManager = ReflectionHelpers.getStaticField(DataManager.class, "mInstance");
        if (dataManager != null) {
            dataManager.close();
        }
        ReflectionHelpers.setStaticField(DataManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DeviceManagerProvider.class, "mInstance", null);
    }

    /** Gives the device this IMEI. */
    public static void setImei(String imei) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    /** Starts the server stand-in at the address of server_url. */
    public static HttpServer startServer(File dataFolder) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        return MdmServer.start(Uri.parse(app.getString(R.string.server_url)).getPort(), dataFolder);
    }

    /** Grants every permission of the last prompt, as a user would. */
    public static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the given intent in its service, as Android runs an IntentService. */
    public static void run(Intent intent) {
        try {
            Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            ServiceController<? extends IntentService> controller = Robolectric.buildService(service, intent).create();
            IntentService running = controller.get();
            if (running instanceof AlarmManagerInit) {
                ((AlarmManagerInit) running).onHandleIntent(intent);
            } else {
                ((ConfigurationUpdateService) running).onHandleIntent(intent);
            }
            controller.destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service that the app started, until none is left. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            run(intent);
        }
    }
}
