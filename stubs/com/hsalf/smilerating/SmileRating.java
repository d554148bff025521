// Stand-in for com.hsalf.smilerating.SmileRating (smilerating, not served here): a row of five smileys,
// TERRIBLE (0) .. GREAT (4), NONE (-1) until one is chosen. A tap (touch up) picks the smiley under the finger
// (the width split in five); setSelectedSmile picks one in code. Either way the OnSmileySelectionListener hears
// (smiley, reselected), reselected being true when the same smiley was already selected.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final int SMILEY_COUNT = 5;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private OnSmileySelectionListener smileySelectionListener;
    private int selectedSmile = NONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        smileySelectionListener = listener;
    }

    /** The selected smiley, TERRIBLE..GREAT, or NONE. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    /** The rating 1..5 of the selected smiley, 0 when none is selected. */
    public int getRating() {
        return selectedSmile + 1;
    }

    /** Selects a smiley (TERRIBLE..GREAT) and tells the listener; NONE clears the selection silently. */
    public void setSelectedSmile(int smile) {
        if (smile < TERRIBLE || smile > GREAT) {
            selectedSmile = NONE;
            invalidate();
            return;
        }
        boolean reselected = smile == selectedSmile;
        selectedSmile = smile;
        invalidate();
        if (smileySelectionListener != null) {
            smileySelectionListener.onSmileySelected(smile, reselected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int width = getWidth();
            if (width > 0 && event.getX() >= 0 && event.getX() <= width) {
                int index = (int) (event.getX() * SMILEY_COUNT / width);
                setSelectedSmile(Math.min(GREAT, Math.max(TERRIBLE, index)));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (SMILEY_COUNT * 48 * density), widthMeasureSpec);
        int h = resolveSize((int) (48 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) SMILEY_COUNT;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < SMILEY_COUNT; i++) {
            paint.setColor(i == selectedSmile ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
