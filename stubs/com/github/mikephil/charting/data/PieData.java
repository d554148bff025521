// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart, not served here): the one data set of a
// PieChart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
