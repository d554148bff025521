/*
 * Paints two concentric circles under the text: an outer one in strokeColor and an inner one in
 * solidColor, smaller by strokeWidth, so a ring of the stroke colour shows around the fill.
 */
package com.talnenia.connect.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView drawn on a filled circle with a ring around it (question numbers, batch pickers). */
class CircularTextView : AppCompatTextView {

    /**
     * Stored in pixels; both colours start transparent, so nothing is painted until the setters
     * run.
     */
    private var strokeWidth = 0f
    private var strokeColor = Color.TRANSPARENT
    private var solidColor = Color.TRANSPARENT

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Circles are painted before super.draw so the text lands on top. Example: a 40 by 40 px view
     * with 2 dp at density 2 gives strokeWidth 4 px, an outer radius of 20 and an inner one of 16.
     */
    override fun draw(canvas: Canvas) {
        val diameter = maxOf(width, height)
        val radius = diameter / 2f
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = strokeColor }
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = solidColor }
        canvas.drawCircle(radius, radius, radius, strokePaint)
        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint)
        super.draw(canvas)
    }

    /** Ring width in dp. */
    fun setStrokeWidth(dp: Int) {
        strokeWidth = dp * resources.displayMetrics.density
        invalidate()
    }

    fun setStrokeColor(color: String) {
        strokeColor = Color.parseColor(color)
        invalidate()
    }

    fun setSolidColor(color: String) {
        solidColor = Color.parseColor(color)
        invalidate()
    }
}
