// Stand-in for com.github.mikephil.charting.formatter.DefaultFillFormatter (MPAndroidChart, not served here): fills
// down to the chart's bottom when the line is all positive, up to its top when all negative, else to zero.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class DefaultFillFormatter implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        if (dataSet.getYMax() > 0f && dataSet.getYMin() < 0f) return 0f;
        if (dataProvider == null) return 0f;
        if (dataSet.getYMin() >= 0f) return dataProvider.getYChartMin();
        return dataProvider.getYChartMax();
    }
}
