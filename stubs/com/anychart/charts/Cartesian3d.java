// Stand-in for com.anychart.charts.Cartesian3d (AnyChart Android, not served here): a chart of 3D column series on
// x/y axes.
package com.anychart.charts;

import com.anychart.core.SeparateChart;
import com.anychart.core.cartesian.series.Column3d;
import com.anychart.data.Mapping;

public class Cartesian3d extends SeparateChart {

    public Column3d column(Mapping data) {
        Column3d c = new Column3d(data);
        series.add(c);
        return c;
    }
}
