/*
 * Stand-in for the Samsung Knox SDK's RestrictionPolicy: the member the app calls. It keeps
 * whether airplane mode is allowed.
 */
package android.app.enterprise;

public class RestrictionPolicy {

    private boolean mAirplaneModeAllowed = true;

    public boolean allowAirplaneMode(boolean allow) {
        mAirplaneModeAllowed = allow;
        return true;
    }
}
