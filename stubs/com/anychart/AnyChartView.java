// Stand-in for com.anychart.AnyChartView (AnyChart Android, not served here): the view that shows an AnyChart
// chart. It keeps the chart set on it; it draws nothing.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anychart.core.Chart;

public class AnyChartView extends FrameLayout {

    private Chart chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
        invalidate();
    }
}
