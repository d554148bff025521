// Stand-in for com.github.mikephil.charting.animation.ChartAnimator (MPAndroidChart, not served here): a chart's
// animator, which the app hands to its bar renderer. Nothing is animated here.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
