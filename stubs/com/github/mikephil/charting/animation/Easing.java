// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart, not served here): the easing
// curves the app passes to Chart.animateY (names only: nothing is animated here).
package com.github.mikephil.charting.animation;

public class Easing {

    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
    };

    public static final EasingFunction EaseInOutCubic = new EasingFunction() {
    };
}
