// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart, not served here): the bar data sets of a
// BarChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }
}
