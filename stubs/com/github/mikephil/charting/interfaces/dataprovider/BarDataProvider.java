// Stand-in for com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider (MPAndroidChart, not served
// here): a bar chart as its renderer sees it.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface BarDataProvider {
}
