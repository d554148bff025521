// Stand-in for com.anychart.core.ui.Tooltip (AnyChart Android, not served here): tooltip settings.
package com.anychart.core.ui;

import com.anychart.enums.TooltipDisplayMode;

public class Tooltip {

    private TooltipDisplayMode displayMode;
    private String format;

    public Tooltip displayMode(TooltipDisplayMode mode) {
        this.displayMode = mode;
        return this;
    }

    public Tooltip format(String format) {
        this.format = format;
        return this;
    }
}
