// Stand-in for com.anychart.graphics.vector.SolidFill (AnyChart Android, not served here): a colour and opacity.
package com.anychart.graphics.vector;

public class SolidFill {

    private final String color;
    private final Number opacity;

    public SolidFill(String color, Number opacity) {
        this.color = color;
        this.opacity = opacity;
    }
}
