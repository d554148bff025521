// Stand-in for com.anychart.core.axes.Linear (AnyChart Android, not served here): an axis: stroke, labels, title,
// orientation and scale.
package com.anychart.core.axes;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.core.ui.Title;
import com.anychart.enums.Orientation;
import com.anychart.scales.ScalesBase;

public class Linear {

    private final LabelsFactory labels = new LabelsFactory();
    private final Title title = new Title();
    private String stroke;
    private Orientation orientation;
    private ScalesBase scale;

    public Linear stroke(String stroke) {
        this.stroke = stroke;
        return this;
    }

    public LabelsFactory labels() {
        return labels;
    }

    public Title title() {
        return title;
    }

    /**
     * This stub only stores the orientation; in AnyChart it sets the side of the chart where the
     * axis is drawn.
     */
    public Linear orientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public Linear scale(ScalesBase scale) {
        this.scale = scale;
        return this;
    }
}
