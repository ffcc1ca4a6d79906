package com.welnetro.mdm.application;

import android.app.Application;

/**
 * The manifest's Application. getInstance gives the running instance to the classes that have no
 * context of their own.
 */
public class MdmApplication extends Application {

    private static MdmApplication mInstance;

    public static MdmApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
