package com.welnetro.mdm.utils;

import android.util.Log;

import com.welnetro.mdm.application.MdmApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and, unless told not to, appends the line to the log file in the app's files
 * folder.
 */
public class QLog {

    private static final String TAG = "MDM";
    private static final String LOG_FILE = "mdm.log";
    private static QLog mInstance = null;

    public static synchronized QLog getInstance() {
        if (mInstance == null) {
            mInstance = new QLog();
        }
        return mInstance;
    }

    public void d(String msg) {
        d(msg, true);
    }

    public void d(String msg, boolean toFile) {
        Log.d(TAG, msg);
        if (toFile) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            File file = new File(MdmApplication.getInstance().getFilesDir(), LOG_FILE);
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(time + " " + msg + "\n");
            } catch (IOException e) {
                Log.e(TAG, "Cannot write the log file", e);
            }
        }
    }
}
