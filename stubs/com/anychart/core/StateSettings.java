// Stand-in for com.anychart.core.StateSettings (AnyChart Android, not served here): a series' look in a state (e.g.
// hovered).
package com.anychart.core;

public class StateSettings {

    private String stroke;

    public StateSettings stroke(String stroke) {
        this.stroke = stroke;
        return this;
    }
}
