// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart, not served here): a chart's view
// port, which the app hands to its bar renderer. Nothing is drawn here, so it holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
