// Stand-in for com.google.android.play.core.splitinstall.SplitInstallManagerFactory (Play Core library, not served here).
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return SplitInstallManager.INSTANCE;
    }
}
