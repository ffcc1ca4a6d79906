/*
 * Stand-in for the Samsung Knox SDK's EnterpriseLicenseManager, which asks Samsung's licence
 * server. That server cannot be had here, so every activation is refused: the licence status is
 * broadcast to the app with a nonzero error code.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {

    private static final String ACTION_LICENSE_STATUS = "edm.intent.action.license.status";
    private static final String EXTRA_LICENSE_ERROR_CODE = "edm.intent.extra.license.errorcode";
    /** The licence server could not be reached. */
    private static final int ERROR_NETWORK_GENERAL = 501;

    private final Context mContext;

    private EnterpriseLicenseManager(Context context) {
        mContext = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String licenseKey) {
        Intent intent = new Intent(ACTION_LICENSE_STATUS);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_NETWORK_GENERAL);
        mContext.sendBroadcast(intent);
    }
}
