// Stand-in for com.github.mikephil.charting.interfaces.datasets.ILineRadarDataSet (MPAndroidChart, not served
// here): a line that may be filled below.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineRadarDataSet<T extends Entry> extends IBarLineScatterCandleBubbleDataSet<T> {

    int getFillColor();

    Drawable getFillDrawable();

    int getFillAlpha();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    void setDrawFilled(boolean enabled);
}
