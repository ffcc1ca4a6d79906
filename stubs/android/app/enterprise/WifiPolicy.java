/*
 * Stand-in for the Samsung Knox SDK's WifiPolicy: the member the app calls. It keeps whether the
 * user may change the Wi-Fi state.
 */
package android.app.enterprise;

public class WifiPolicy {

    private boolean mWifiStateChangeAllowed = true;

    public boolean setWifiStateChangeAllowed(boolean allow) {
        mWifiStateChangeAllowed = allow;
        return true;
    }
}
