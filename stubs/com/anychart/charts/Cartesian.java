// Stand-in for com.anychart.charts.Cartesian (AnyChart Android, not served here): a chart of column and line series
// on x/y axes.
package com.anychart.charts;

import com.anychart.core.SeparateChart;
import com.anychart.core.cartesian.series.Column;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Mapping;

public class Cartesian extends SeparateChart {

    public Column column(Mapping data) {
        Column c = new Column(data);
        series.add(c);
        return c;
    }

    public Line line(Mapping data) {
        Line l = new Line(data);
        series.add(l);
        return l;
    }
}
