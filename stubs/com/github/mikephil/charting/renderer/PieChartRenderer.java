// Stand-in for com.github.mikephil.charting.renderer.PieChartRenderer (MPAndroidChart, not served here): draws the
// slices as arcs in proportion to their values, the hole, and the slice labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mEntryLabelsPaint;
    private final RectF mCircleBox = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setStyle(Paint.Style.FILL);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    @Override
    public void initBuffers() {
    }

    private float radius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || data.getDataSet() == null) return;
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (sum <= 0f) return;
        float r = radius();
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - r, cy - r, cx + r, cy + r);
        float angle = mChart.getRotationAngle();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getY() / sum * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(mCircleBox, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null || data.getDataSet() == null) return;
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (sum <= 0f) return;
        float r = radius() * 0.7f;
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        float angle = mChart.getRotationAngle();
        applyValueTextStyle(set);
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(mChart.getEntryLabelTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getY() / sum;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (r * Math.cos(mid));
            float y = cy + (float) (r * Math.sin(mid));
            if (set.isDrawValuesEnabled()) {
                float value = mChart.isUsePercentValuesEnabled() ? e.getY() / sum * 100f : e.getY();
                mValuePaint.setColor(set.getValueTextColor(i));
                c.drawText(set.getValueFormatter().getPieLabel(value, e), x, y, mValuePaint);
            }
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                c.drawText(e.getLabel(), x, y + mValuePaint.getTextSize(), mEntryLabelsPaint);
            }
            angle += sweep;
        }
    }

    /** Draws the hole in the middle. */
    @Override
    public void drawExtras(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) return;
        float r = radius();
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mHolePaint.setColor(mChart.getTransparentCircleColor());
        mHolePaint.setAlpha(mChart.getTransparentCircleAlpha());
        c.drawCircle(cx, cy, r * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(cx, cy, r * mChart.getHoleRadius() / 100f, mHolePaint);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
