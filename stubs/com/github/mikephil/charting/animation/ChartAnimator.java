// Stand-in for com.github.mikephil.charting.animation.ChartAnimator (MPAndroidChart, not served here): holds the
// X and Y phases (0..1) the renderers scale the data by. Here an animation ends at once: animateX/animateY record
// the duration and easing asked for, set the phase to 1 and ask the chart to redraw; nothing keeps running.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private final Runnable mUpdateListener;

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    private int mLastDurationX = -1;
    private int mLastDurationY = -1;
    private Easing.EasingFunction mLastEasingX;
    private Easing.EasingFunction mLastEasingY;

    public ChartAnimator() {
        this(null);
    }

    /** @param updateListener called after each change of phase (the chart's redraw). */
    public ChartAnimator(Runnable updateListener) {
        mUpdateListener = updateListener;
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        mLastDurationX = durationMillis;
        mLastEasingX = easing;
        setPhaseX(1f);
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mLastDurationY = durationMillis;
        mLastEasingY = easing;
        setPhaseY(1f);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        animateX(durationMillisX, easing);
        animateY(durationMillisY, easing);
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
        if (mUpdateListener != null) mUpdateListener.run();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
        if (mUpdateListener != null) mUpdateListener.run();
    }

    /** The duration of the last animateX asked for, or -1 (for tests). */
    public int getLastDurationX() {
        return mLastDurationX;
    }

    /** The duration of the last animateY asked for, or -1 (for tests). */
    public int getLastDurationY() {
        return mLastDurationY;
    }

    public Easing.EasingFunction getLastEasingX() {
        return mLastEasingX;
    }

    public Easing.EasingFunction getLastEasingY() {
        return mLastEasingY;
    }
}
