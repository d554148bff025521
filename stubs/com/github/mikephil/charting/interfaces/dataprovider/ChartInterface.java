// Stand-in for com.github.mikephil.charting.interfaces.dataprovider.ChartInterface (MPAndroidChart, not served
// here): what renderers read from any chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {

    float getXChartMin();

    float getXChartMax();

    float getXRange();

    float getYChartMin();

    float getYChartMax();

    ChartData getData();

    RectF getContentRect();

    int getWidth();

    int getHeight();
}
