// Stand-in for com.xw.repo.BubbleSeekBar (bubbleseekbar, not served here): a seek bar over min..max (0..100 unless
// the layout gives bsb_min / bsb_max attributes) whose progress starts at bsb_progress (else min). Touching or
// dragging sets the progress from the finger's x along the track; setProgress sets it in code. getProgress()
// rounds to an int, getProgressFloat() gives the float.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private float min = 0f;
    private float max = 100f;
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Float start = null;
        if (attrs != null) {
            // Attributes are matched here by bare name and read as plain numbers, so a resource
            // reference falls back to the default, unlike the library, which resolves them as
            // styled attributes.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("bsb_min".equals(name)) {
                    min = parse(attrs.getAttributeValue(i), min);
                } else if ("bsb_max".equals(name)) {
                    max = parse(attrs.getAttributeValue(i), max);
                } else if ("bsb_progress".equals(name)) {
                    start = parse(attrs.getAttributeValue(i), min);
                }
            }
        }
        if (max < min) {
            float t = min;
            min = max;
            max = t;
        }
        progress = clamp(start != null ? start : min);
    }

    private static float parse(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int track = getWidth() - getPaddingLeft() - getPaddingRight();
                if (track > 0) {
                    float fraction = (event.getX() - getPaddingLeft()) / track;
                    setProgress(min + (max - min) * Math.max(0f, Math.min(1f, fraction)));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (180 * density), widthMeasureSpec);
        int h = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * A fixed grey and pink track with a plain thumb in this stub, unlike the library, which draws
     * a bubble showing the value and takes its colours from attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;
        paint.setStrokeWidth(4f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, 12f, paint);
    }
}
