// Stand-in for com.github.mikephil.charting.renderer.BarChartRenderer (MPAndroidChart, not served here): the plain
// base of the app's bar renderer (utils/CustomBarChartRender), made for a bar chart, its animator and view port.
// Nothing is drawn here.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    /**
     * Ignores all three; MPAndroidChart keeps them.
     */
    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
    }
}
