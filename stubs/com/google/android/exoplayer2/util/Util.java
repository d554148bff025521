// Stand-in for com.google.android.exoplayer2.util.Util (ExoPlayer 2, not served here): getUserAgent only.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** "applicationName/versionName (Linux;Android release) ExoPlayerLib/2.x-standin". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        // Any RuntimeException here also gives "?"; ExoPlayer catches only NameNotFoundException.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = null;
        }
        if (versionName == null) versionName = "?";
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.x-standin";
    }
}
