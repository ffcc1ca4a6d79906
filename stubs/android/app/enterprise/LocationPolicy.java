/*
 * Stand-in for the Samsung Knox SDK's LocationPolicy: the members the app calls. It keeps the GPS
 * state and whether the user may change it.
 */
package android.app.enterprise;

public class LocationPolicy {

    private boolean mGpsOn;
    private boolean mGpsStateChangeAllowed = true;

    public boolean startGPS(boolean start) {
        mGpsOn = start;
        return true;
    }

    public boolean setGPSStateChangeAllowed(boolean allow) {
        mGpsStateChangeAllowed = allow;
        return true;
    }
}
