// Stand-in for com.anychart.core.utils.Interactivity (AnyChart Android, not served here): hover settings.
package com.anychart.core.utils;

import com.anychart.enums.HoverMode;

public class Interactivity {

    private HoverMode hoverMode;

    public Interactivity hoverMode(HoverMode mode) {
        this.hoverMode = mode;
        return this;
    }
}
