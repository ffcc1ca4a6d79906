/*
 * Stand-in for the Samsung Knox SDK's ApplicationPolicy: the members the app calls. It keeps what
 * it is asked to install, update, uninstall and keep from being force-stopped.
 */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class ApplicationPolicy {

    private final List<String> mInstalled = new ArrayList<>();
    private final List<String> mUninstalled = new ArrayList<>();
    private final List<String> mForceStopBlackList = new ArrayList<>();

    public boolean installApplication(String apkFilePath, boolean installOnSDCard) {
        return mInstalled.add(apkFilePath);
    }

    public boolean updateApplication(String apkFilePath) {
        return mInstalled.add(apkFilePath);
    }

    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        return mUninstalled.add(packageName);
    }

    public boolean addPackagesToForceStopBlackList(List<String> packages) {
        return mForceStopBlackList.addAll(packages);
    }
}
