// Stand-in for at.allaboutapps.inappupdater.InAppUpdateManager (in-app updater over Play Core, not served here).
// The app only declares a field of this type. As in the library, InAppUpdateManager.Builder(activity, requestCode)
// makes one; checkForAppUpdate() finds no update (nothing is shown, nothing started).
package at.allaboutapps.inappupdater;

import android.app.Activity;

public class InAppUpdateManager {
    private final Activity activity;
    private final int requestCode;

    private InAppUpdateManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static InAppUpdateManager Builder(Activity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Checks the store for an update: there never is one here. */
    public void checkForAppUpdate() {
    }
}
