// Stand-in for com.anychart.core.ui.LabelsFactory (AnyChart Android, not served here): the settings of an axis'
// labels.
package com.anychart.core.ui;

public class LabelsFactory {

    private String fontColor;
    private String format;
    private Number[] padding;

    public LabelsFactory fontColor(String color) {
        this.fontColor = color;
        return this;
    }

    public LabelsFactory format(String format) {
        this.format = format;
        return this;
    }

    public LabelsFactory padding(Number top, Number right, Number bottom, Number left) {
        this.padding = new Number[]{top, right, bottom, left};
        return this;
    }
}
