package com.talnenia.connect.utils

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The bar renderer of the revenue and fee dashboards' bar charts: keeps the corner radius of the bars (in pixels,
 * set by the charts with setRadius). The chart stand-in draws nothing.
 */
class CustomBarChartRender(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    private var mRadius = 0

    fun setRadius(radius: Int) {
        mRadius = radius
    }
}
