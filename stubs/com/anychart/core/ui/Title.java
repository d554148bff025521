// Stand-in for com.anychart.core.ui.Title (AnyChart Android, not served here): a title's text and style settings.
package com.anychart.core.ui;

public class Title {

    private Boolean enabled;
    private String text;
    private String fontColor;
    private Number[] padding;

    public Title enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Title text(String text) {
        this.text = text;
        return this;
    }

    public Title fontColor(String color) {
        this.fontColor = color;
        return this;
    }

    public Title padding(Number top, Number right, Number bottom, Number left) {
        this.padding = new Number[]{top, right, bottom, left};
        return this;
    }
}
