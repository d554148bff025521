// Stand-in for com.anychart.core.cartesian.series.Column3d (AnyChart Android, not served here): a 3D column series.
package com.anychart.core.cartesian.series;

import com.anychart.core.SeriesBase;
import com.anychart.data.Mapping;

public class Column3d extends SeriesBase {

    public Column3d(Mapping mapping) {
        super(mapping);
    }
}
