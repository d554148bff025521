// Stand-in for com.timqi.sectorprogressview.ColorfulRingProgressView (sectorprogressview, not served here): a ring
// that draws its percent (0..100, kept as given) as an arc over a grey track. setPercent(int) is here for Kotlin
// callers that pass an Int.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private float percent;
    /**
     * Fixed colours and a stroke of a tenth of the smaller side in this stub, unlike the library,
     * which reads its track colour, gradient colours and stroke width from layout attributes.
     */
    private static final int BG_COLOR = Color.rgb(0xE1, 0xE1, 0xE1);
    private static final int FG_COLOR = Color.rgb(0xFF, 0xE4, 0x00);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setPercent(int percent) {
        setPercent((float) percent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(1f, Math.min(getWidth(), getHeight()) * 0.1f);
        paint.setStrokeWidth(stroke);
        oval.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        paint.setColor(BG_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(FG_COLOR);
        canvas.drawArc(oval, -90, Math.max(0f, Math.min(100f, percent)) * 3.6f, false, paint);
    }
}
