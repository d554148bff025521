// Stand-in for com.google.android.play.core.splitcompat.SplitCompat (Play Core library, not served here):
// every feature module's code is part of this build, so there is nothing to load.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    private SplitCompat() {
    }

    public static boolean install(Context context) {
        return true;
    }
}
