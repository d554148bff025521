// Stand-in for com.anychart.scales.Linear (AnyChart Android, not served here): a linear scale with an optional fixed
// minimum, maximum and ticks setting.
package com.anychart.scales;

public class Linear extends ScalesBase {

    private Number minimum;
    private Number maximum;
    private String ticks;

    public static Linear instantiate() {
        return new Linear();
    }

    public Linear minimum(Number minimum) {
        this.minimum = minimum;
        return this;
    }

    public Linear maximum(Number maximum) {
        this.maximum = maximum;
        return this;
    }

    public Linear ticks(String ticks) {
        this.ticks = ticks;
        return this;
    }
}
