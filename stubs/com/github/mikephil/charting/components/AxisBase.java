// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart, not served here): an axis' labels
// (formatter, count, granularity, centred), grid and axis lines, limit lines, and the minimum and maximum the app
// fixes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private ValueFormatter mAxisValueFormatter;
    private int mGridColor;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private boolean mCenterAxisLabels = false;
    private boolean mDrawGridLines = true;
    private boolean mDrawGridLinesBehindData = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLimitLineBehindData = false;
    private float[] mGridDashedLine;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 0f;

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * No range check here; MPAndroidChart clamps the count to between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /**
     * Unlike MPAndroidChart, this does not also turn granularity on; only setGranularityEnabled
     * does.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isCenterAxisLabels() {
        return mCenterAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawGridLinesBehindData(boolean enabled) {
        mDrawGridLinesBehindData = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLineBehindData = enabled;
    }

    /** Grid lines dashed: dash length, space length and phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashedLine = new float[]{lineLength, spaceLength, phase};
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /**
     * Only stores the value: MPAndroidChart also marks the minimum as custom so it overrides the
     * computed one, and setAxisMaximum does likewise.
     */
    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }
}
