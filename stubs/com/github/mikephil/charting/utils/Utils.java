// Stand-in for com.github.mikephil.charting.utils.Utils (MPAndroidChart, not served here): dp/pixel conversion (from
// the display metrics of the first chart's context; 1:1 before any chart exists) and the SDK level.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public abstract class Utils {

    private static DisplayMetrics mMetrics;

    public static void init(Context context) {
        if (context != null && context.getResources() != null) {
            mMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static float convertDpToPixel(float dp) {
        if (mMetrics == null) return dp;
        return dp * mMetrics.density;
    }

    public static float convertPixelsToDp(float px) {
        if (mMetrics == null) return px;
        return px / mMetrics.density;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
