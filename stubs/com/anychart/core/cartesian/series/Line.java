// Stand-in for com.anychart.core.cartesian.series.Line (AnyChart Android, not served here): a line series.
package com.anychart.core.cartesian.series;

import com.anychart.core.SeriesBase;
import com.anychart.data.Mapping;

public class Line extends SeriesBase {

    public Line(Mapping mapping) {
        super(mapping);
    }
}
