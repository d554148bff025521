// Stand-in for com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider (MPAndroidChart, not served
// here): a line chart as its fill formatters see it.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
