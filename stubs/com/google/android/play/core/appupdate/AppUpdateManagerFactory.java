// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play Core library, not served here).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
