// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart, not served here): a few palettes
// of five colours each for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * The colour values of these palettes differ from MPAndroidChart's, so charts coloured from
     * them look unlike the library's.
     */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 232, 229), Color.rgb(170, 214, 210), Color.rgb(126, 186, 181),
            Color.rgb(90, 150, 148), Color.rgb(46, 110, 110)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 70, 110), Color.rgb(250, 150, 60), Color.rgb(250, 215, 90),
            Color.rgb(110, 200, 130), Color.rgb(50, 150, 210)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 85, 140), Color.rgb(110, 110, 175), Color.rgb(150, 120, 170),
            Color.rgb(180, 95, 130), Color.rgb(215, 140, 150)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 60), Color.rgb(250, 100, 20), Color.rgb(245, 200, 25),
            Color.rgb(100, 170, 40), Color.rgb(30, 130, 200)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 250, 150), Color.rgb(255, 245, 150), Color.rgb(255, 210, 145),
            Color.rgb(145, 220, 250), Color.rgb(255, 145, 180)
    };

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
