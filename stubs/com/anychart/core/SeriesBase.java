// Stand-in for com.anychart.core.SeriesBase (AnyChart Android, not served here): a series: its data mapping, name,
// fill, stroke, hovered look and y scale.
package com.anychart.core;

import com.anychart.data.Mapping;
import com.anychart.graphics.vector.SolidFill;
import com.anychart.scales.ScalesBase;

public abstract class SeriesBase {

    private final Mapping mapping;
    private final StateSettings hovered = new StateSettings();
    private String name;
    private SolidFill fill;
    private String stroke;
    private ScalesBase yScale;

    protected SeriesBase(Mapping mapping) {
        this.mapping = mapping;
    }

    public void name(String name) {
        this.name = name;
    }

    public void fill(SolidFill fill) {
        this.fill = fill;
    }

    public void stroke(String stroke) {
        this.stroke = stroke;
    }

    public StateSettings hovered() {
        return hovered;
    }

    public void yScale(ScalesBase scale) {
        this.yScale = scale;
    }
}
