// Stand-in for com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar (roundedhorizontalprogress,
// not served here): a determinate horizontal ProgressBar (0..max, max 100 unless set) that keeps its progress
// and the two colours given to setProgressColors (background track, progress).
package com.sasank.roundedhorizontalprogress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    private int backgroundColor;
    private int progressColor;

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    /** Sets the track colour and the progress colour. */
    public void setProgressColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        setProgressBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        setProgressTintList(ColorStateList.valueOf(progressColor));
    }

    /** The track colour last given to setProgressColors (0 if never set). */
    public int getProgressBackgroundColor() {
        return backgroundColor;
    }

    /** The progress colour last given to setProgressColors (0 if never set). */
    public int getProgressColor() {
        return progressColor;
    }
}
