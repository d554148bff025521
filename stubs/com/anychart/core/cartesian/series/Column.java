// Stand-in for com.anychart.core.cartesian.series.Column (AnyChart Android, not served here): a column series.
package com.anychart.core.cartesian.series;

import com.anychart.core.SeriesBase;
import com.anychart.data.Mapping;

public class Column extends SeriesBase {

    public Column(Mapping mapping) {
        super(mapping);
    }
}
