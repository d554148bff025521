package com.talnenia.connect.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * A small doughnut chart: one slice a data point, in the colours (colour resources) given for the slices, around
 * a centre in the centre colour.
 */
class PieChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var dataPoints = FloatArray(0)
    private var sliceColors = IntArray(0)
    private var centerColor = android.graphics.Color.TRANSPARENT
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    fun setDataPoints(points: FloatArray) {
        dataPoints = points
        invalidate()
    }

    /** [colorRes]: a colour resource. */
    fun setCenterColor(colorRes: Int) {
        centerColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    /** [colorRes]: one colour resource a slice. */
    fun setSliceColor(colorRes: IntArray) {
        sliceColors = IntArray(colorRes.size) { ContextCompat.getColor(context, colorRes[it]) }
        invalidate()
    }

    /** The sweep of each slice in degrees (all zero when there is nothing to show). */
    fun sweepAngles(): FloatArray {
        val total = dataPoints.sum()
        return FloatArray(dataPoints.size) { if (total > 0f) dataPoints[it] / total * 360f else 0f }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        bounds.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + size, paddingTop + size)
        var start = -90f
        sweepAngles().forEachIndexed { index, sweep ->
            paint.color = if (sliceColors.isNotEmpty()) sliceColors[index % sliceColors.size] else android.graphics.Color.GRAY
            canvas.drawArc(bounds, start, sweep, true, paint)
            start += sweep
        }
        paint.color = centerColor
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 4f, paint)
    }
}
