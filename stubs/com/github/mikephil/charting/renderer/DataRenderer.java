// Stand-in for com.github.mikephil.charting.renderer.DataRenderer (MPAndroidChart, not served here): a chart's data
// renderer, as Chart.setRenderer takes it. Nothing is drawn here.
package com.github.mikephil.charting.renderer;

public abstract class DataRenderer {
}
