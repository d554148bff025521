// Stand-in for com.anychart.AnyChart (AnyChart Android, not served here): makes the chart objects the app
// configures and puts on an AnyChartView. The charts only keep their settings and series (nothing is drawn: the
// real library renders in a WebView).
package com.anychart;

import com.anychart.charts.Cartesian;
import com.anychart.charts.Cartesian3d;

public final class AnyChart {

    private AnyChart() {
    }

    public static Cartesian cartesian() {
        return new Cartesian();
    }

    public static Cartesian3d column3d() {
        return new Cartesian3d();
    }
}
