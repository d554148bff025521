// Stand-in for com.github.mikephil.charting.utils.MPPointF (MPAndroidChart, not served here): a point (x, y).
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance() {
        return new MPPointF();
    }

    public static void recycleInstance(MPPointF instance) {
        // nothing pooled here
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
