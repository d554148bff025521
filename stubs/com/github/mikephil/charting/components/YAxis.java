// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart, not served here): a left or right y
// axis, with the space kept below the data (percent of the range).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mSpacePercentBottom = 10f;

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }
}
