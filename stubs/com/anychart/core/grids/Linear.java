// Stand-in for com.anychart.core.grids.Linear (AnyChart Android, not served here): a grid's stroke.
package com.anychart.core.grids;

public class Linear {

    private String color;
    private Number thickness;
    private String dashPattern;

    public Linear stroke(String color, Number thickness, String dashPattern, String lineJoin, String lineCap) {
        this.color = color;
        this.thickness = thickness;
        this.dashPattern = dashPattern;
        return this;
    }
}
