// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart, not served here): the x axis and where
// its labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /**
     * Null until set here; MPAndroidChart starts it at TOP.
     */
    private XAxisPosition mPosition;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
