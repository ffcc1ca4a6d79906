package com.welnetro.mdm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.welnetro.mdm.R;
import com.welnetro.mdm.devicemanager.DeviceManager;
import com.welnetro.mdm.devicemanager.DeviceManagerProvider;
import com.welnetro.mdm.services.AlarmManagerInit;
import com.welnetro.mdm.services.ConfigurationUpdateService;
import com.welnetro.mdm.utils.Constants;
import com.welnetro.mdm.utils.PreferencesHelper;
import com.welnetro.mdm.utils.UtilFunctions;

import java.util.ArrayList;

/**
 * Entry screen. It asks for the runtime permissions, registers a device manager, and runs a
 * configuration update. It then finishes if the device counts as registered, or shows the IMEI for
 * sharing if not.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code for the runtime permission request. onRequestPermissionsResult does not check
     * it.
     */
    public static final int PERMISSIONS_REQUEST = 1;

    private PreferencesHelper mPreferences;

    @BindView(R.id.not_registered_layout)
    LinearLayout mNotRegisteredLayout;
    @BindView(R.id.share_button)
    FloatingActionButton mShareButton;
    @BindView(R.id.progress_layout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.imei_text)
    TextView mImeiText;
    @BindView(R.id.container)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts sent while paused never
     * reach this screen.
     */
    private BroadcastReceiver configurationUpdateDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Constants.CONFIGURATION_UPDATE_DONE:
                    mProgressLayout.setVisibility(View.GONE);
                    checkConfigurationResult();
                    break;
                case Constants.MDM_LICENSE_REGISTRATION_DONE:
                    boolean result = intent.getBooleanExtra(Constants.MDM_LICENSE_REGISTRATION_DONE_RESULT, false);
                    if (result) {
                        // On success the configuration update starts at once. The name comes from
                        // a new manager chosen for registration, which is Knox whenever the Knox
                        // API is present.
                        Snackbar.make(mCoordinatorLayout, getString(R.string.mdm_registration_success, DeviceManagerProvider.getDeviceManagerForRegister().getName()), Snackbar.LENGTH_LONG).show();
                        startConfigurationUpdate();
                    } else {
                        // A failure message stays until dismissed. Retry calls register again on a
                        // newly built manager.
                        Snackbar.make(mCoordinatorLayout, getString(R.string.mdm_registration_error, DeviceManagerProvider.getDeviceManagerForRegister().getName()), Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceManagerProvider.getDeviceManagerForRegister().register(MainActivity.this);
                            }
                        }).show();
                    }
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupToolbar();

        // Registration starts here only when every permission is already granted. Otherwise the
        // missing ones are requested, and registration follows in onRequestPermissionsResult once
        // READ_PHONE_STATE is granted.
        if (checkAllPermissionsGranted(true)) {
            DeviceManagerProvider.getDeviceManagerForRegister().register(MainActivity.this);
        }

        mPreferences = PreferencesHelper.getInstance();

        UtilFunctions.generateAlarmDailyInfo(this);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the IMEI needs READ_PHONE_STATE, so without it the button does nothing.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, DeviceManagerProvider.getDeviceManager().getIMEI());
                    startActivity(sharingIntent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both actions go to the same receiver, which dispatches on the intent action.
        registerReceiver(configurationUpdateDoneReceiver, new IntentFilter(Constants.CONFIGURATION_UPDATE_DONE));
        registerReceiver(configurationUpdateDoneReceiver, new IntentFilter(Constants.MDM_LICENSE_REGISTRATION_DONE));

        // A finished configuration update with no stored registration flag counts as registered.
        if (!mPreferences.containsRegistered() && mPreferences.getConfigUpdateDone() == 1) {
            mPreferences.setRegistered(true);
        }
        // Passes false so that resuming never prompts again. Prompts come from onCreate and from a
        // denial.
        if (checkAllPermissionsGranted(false)) {
            startConfigurationUpdate();
        }
    }

    private void startConfigurationUpdate() {
        // This check is repeated here because the method is also called from the registration
        // broadcast and from the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Share and not-registered views stay hidden while the update runs.
            // checkConfigurationResult shows them again if the device is still not registered.
            mProgressLayout.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.GONE);
            mNotRegisteredLayout.setVisibility(View.GONE);
            startService(new Intent(this, ConfigurationUpdateService.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The done broadcast cannot arrive while unregistered, so the spinner is cleared here.
        // onResume starts a new update if permissions allow.
        mProgressLayout.setVisibility(View.GONE);
        unregisterReceiver(configurationUpdateDoneReceiver);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is forwarded. A cancelled device admin prompt leaves registration undone
        // until register runs again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code that KnoxDeviceManager.register uses when it asks to add the device
                // admin.
                case DeviceManager.RESULT_ACTION_ADD_DEVICE_ADMIN:
                    DeviceManagerProvider.getDeviceManagerForRegister().processRegistrationResult(data);
                    break;

                default:
                    break;
            }
        }
    }

    private void checkConfigurationResult() {
        boolean registered = mPreferences.getRegistered();
        // When registered, alarms are started and the screen closes. Otherwise the IMEI is shown
        // so it can be shared.
        if (registered) {
            mShareButton.setVisibility(View.GONE);
            mNotRegisteredLayout.setVisibility(View.GONE);
            startService(new Intent(this, AlarmManagerInit.class));
            finish();
        } else {
            mImeiText.setText(DeviceManagerProvider.getDeviceManager().getIMEI());
            mNotRegisteredLayout.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when no permission in Constants.permissions is denied, so an empty list
     * counts as all granted. It requests only the denied ones, and only when requestIfDenied is
     * true.
     */
    private boolean checkAllPermissionsGranted(boolean requestIfDenied) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : Constants.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            }
        }
        boolean res = true;
        if (denied.size() > 0) {
            if (requestIfDenied) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSIONS_REQUEST);
            }
            res = false;
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions and grantResults are parallel arrays. Only READ_PHONE_STATE is acted on.
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.READ_PHONE_STATE:
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Once the IMEI can be read, it is attached to crash reports before the
                        // update and registration start.
                        Crashlytics.setString("IMEI", DeviceManagerProvider.getDeviceManager().getIMEI());
                        startConfigurationUpdate();
                        DeviceManagerProvider.getDeviceManagerForRegister().register(MainActivity.this);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        // A denial requests every permission that is still denied, so the prompt
                        // repeats after each refusal, unless the user chose not to be asked again:
                        // the system would then refuse at once, with no prompt, over and over.
                        checkAllPermissionsGranted(true);
                    }
                    break;
            }
        }
    }
}
