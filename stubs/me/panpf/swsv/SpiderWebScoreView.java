// Stand-in for me.panpf.swsv.SpiderWebScoreView (SpiderWebScoreView, not served here): a spider web (radar) of
// scores. setScores(maxScore, scores...) keeps the scores (getScores()/getMaxScore() read them back); it draws
// hierarchyCount nested polygons with one corner per score (first at the top, clockwise), their spokes, and the
// score polygon. Layout attributes are read by name (any namespace): angleCount, hierarchyCount, maxScore,
// lineColor, lineWidth, scoreColor, scoreStrokeColor, scoreStrokeWidth, disableScoreStroke. (The first-commit
// me.panpf.swsv.R holds numeric ids that do not match this build's resources, so it is not used.)
package me.panpf.swsv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SpiderWebScoreView extends View {

    private int angleCount = 5;
    private int hierarchyCount = 5;
    private float maxScore = 10f;
    private float[] scores = new float[0];
    private int lineColor = 0xFFD0D0D0;
    private float lineWidth = -1f;
    private int scoreColor = 0x80F05A5A;
    private int scoreStrokeColor = 0xFFF05A5A;
    private float scoreStrokeWidth = -1f;
    private boolean disableScoreStroke = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SpiderWebScoreView(Context context) {
        this(context, null);
    }

    public SpiderWebScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = density;
        scoreStrokeWidth = density;
        if (attrs != null) readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (name == null || value == null) continue;
            try {
                switch (name) {
                    case "angleCount":
                        angleCount = Math.max(3, Integer.parseInt(value));
                        break;
                    case "hierarchyCount":
                        hierarchyCount = Math.max(1, Integer.parseInt(value));
                        break;
                    case "maxScore":
                        maxScore = Float.parseFloat(value);
                        break;
                    case "lineColor":
                        lineColor = attrs.getAttributeIntValue(i, lineColor);
                        break;
                    case "scoreColor":
                        scoreColor = attrs.getAttributeIntValue(i, scoreColor);
                        break;
                    case "scoreStrokeColor":
                        scoreStrokeColor = attrs.getAttributeIntValue(i, scoreStrokeColor);
                        break;
                    case "lineWidth":
                        lineWidth = dimension(value, lineWidth);
                        break;
                    case "scoreStrokeWidth":
                        scoreStrokeWidth = dimension(value, scoreStrokeWidth);
                        break;
                    case "disableScoreStroke":
                        disableScoreStroke = Boolean.parseBoolean(value);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ignored) {
                // a value in a form not read here keeps the default
            }
        }
    }

    private float dimension(String value, float fallback) {
        float density = getResources().getDisplayMetrics().density;
        if (value.endsWith("dp") || value.endsWith("dip")) {
            return Float.parseFloat(value.replaceAll("[a-z]+$", "")) * density;
        }
        if (value.endsWith("px")) return Float.parseFloat(value.substring(0, value.length() - 2));
        return fallback;
    }

    /** Sets the scores (one web corner each) and the score of the web's outer edge. */
    public void setScores(float maxScore, float... scores) {
        this.maxScore = maxScore;
        this.scores = scores == null ? new float[0] : scores.clone();
        if (this.scores.length >= 3) angleCount = this.scores.length;
        invalidate();
    }

    public float[] getScores() {
        return scores.clone();
    }

    public float getMaxScore() {
        return maxScore;
    }

    public int getAngleCount() {
        return angleCount;
    }

    public void setAngleCount(int angleCount) {
        this.angleCount = Math.max(3, angleCount);
        invalidate();
    }

    public int getHierarchyCount() {
        return hierarchyCount;
    }

    public void setHierarchyCount(int hierarchyCount) {
        this.hierarchyCount = Math.max(1, hierarchyCount);
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setScoreColor(int color) {
        scoreColor = color;
        invalidate();
    }

    private float cornerX(float cx, float radius, int i) {
        return cx + (float) (radius * Math.cos(-Math.PI / 2 + 2 * Math.PI * i / angleCount));
    }

    private float cornerY(float cy, float radius, int i) {
        return cy + (float) (radius * Math.sin(-Math.PI / 2 + 2 * Math.PI * i / angleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        for (int level = 1; level <= hierarchyCount; level++) {
            float r = radius * level / hierarchyCount;
            path.reset();
            for (int i = 0; i < angleCount; i++) {
                if (i == 0) path.moveTo(cornerX(cx, r, i), cornerY(cy, r, i));
                else path.lineTo(cornerX(cx, r, i), cornerY(cy, r, i));
            }
            path.close();
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < angleCount; i++) {
            canvas.drawLine(cx, cy, cornerX(cx, radius, i), cornerY(cy, radius, i), linePaint);
        }

        if (scores.length == 0 || maxScore <= 0) return;
        path.reset();
        for (int i = 0; i < angleCount; i++) {
            float s = i < scores.length ? Math.max(0f, Math.min(maxScore, scores[i])) : 0f;
            float r = radius * s / maxScore;
            if (i == 0) path.moveTo(cornerX(cx, r, i), cornerY(cy, r, i));
            else path.lineTo(cornerX(cx, r, i), cornerY(cy, r, i));
        }
        path.close();
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setColor(scoreColor);
        canvas.drawPath(path, scorePaint);
        if (!disableScoreStroke) {
            scorePaint.setStyle(Paint.Style.STROKE);
            scorePaint.setStrokeWidth(scoreStrokeWidth);
            scorePaint.setColor(scoreStrokeColor == 0 ? Color.RED : scoreStrokeColor);
            canvas.drawPath(path, scorePaint);
        }
    }
}
