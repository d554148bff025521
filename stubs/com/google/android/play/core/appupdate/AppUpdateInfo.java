// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core library, not served here).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    /** One of the UpdateAvailability constants. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** An update of any type is allowed only when one is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // The update type is ignored here, whereas Play Core answers per type.
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
