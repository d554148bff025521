// Stand-in for com.anychart.core.ui.Legend (AnyChart Android, not served here): a legend's settings.
package com.anychart.core.ui;

public class Legend {

    private Boolean enabled;
    private Number fontSize;
    private Number[] padding;

    /**
     * This stub only stores the flag; AnyChart shows or hides the legend.
     */
    public Legend enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Legend fontSize(Number size) {
        this.fontSize = size;
        return this;
    }

    public Legend padding(Number top, Number right, Number bottom, Number left) {
        this.padding = new Number[]{top, right, bottom, left};
        return this;
    }
}
