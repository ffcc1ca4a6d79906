package com.welnetro.mdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnetro.mdm.activities.MainActivity;
import com.welnetro.mdm.receivers.BaseDeviceAdminReceiver;
import com.welnetro.mdm.services.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The launcher: starts the server stand-in on stubs/mdmserver/data, then does the host's part for
 * MainActivity on a device with the IMEI given as -Dimei, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = Host.startServer(new File("stubs/mdmserver/data"));
        try {
            Host.setImei(System.getProperty("imei"));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.grantPermissions(activity);

            ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
            if (prompt != null) {
                shadowOf((DevicePolicyManager) app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, BaseDeviceAdminReceiver.class));
                shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Host.runStartedServices();

            System.out.println("IMEI " + System.getProperty("imei"));
            System.out.println("progress:            " + visibility(activity.findViewById(R.id.progress_layout)));
            System.out.println("not registered text: " + visibility(activity.findViewById(R.id.not_registered_layout))
                    + ", IMEI shown: " + ((TextView) activity.findViewById(R.id.imei_text)).getText());
            View share = activity.findViewById(R.id.share_button);
            System.out.println("share button:        " + visibility(share));
            TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
            System.out.println("snackbar:            " + (snackbar == null ? "none" : snackbar.getText()));
            if (share.getVisibility() == View.VISIBLE) {
                share.performClick();
                Intent sent = shadowOf(activity).getNextStartedActivity();
                System.out.println("share sends:         " + sent.getAction() + " \"" + sent.getStringExtra(Intent.EXTRA_TEXT) + "\"");
            }
            System.out.println("activity finished:   " + activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
