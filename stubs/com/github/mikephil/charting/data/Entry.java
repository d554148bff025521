// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart, not served here): one point (x, y) of a
// data set, with an optional icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private final float x;
    private final float y;
    private final Drawable mIcon;

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        mIcon = icon;
    }
}
