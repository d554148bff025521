// Stand-in for com.anychart.core.SeparateChart (AnyChart Android, not served here): a chart on axes: its y scale,
// axes and grids by index (made on first use), and the crosshair setting.
package com.anychart.core;

import com.anychart.core.axes.Linear;
import com.anychart.scales.ScalesBase;

import java.util.TreeMap;

public abstract class SeparateChart extends Chart {

    private final ScalesBase yScale = new com.anychart.scales.Linear();
    private final TreeMap<Integer, Linear> xAxes = new TreeMap<>();
    private final TreeMap<Integer, Linear> yAxes = new TreeMap<>();
    private final TreeMap<Integer, com.anychart.core.grids.Linear> xGrids = new TreeMap<>();
    private final TreeMap<Integer, com.anychart.core.grids.Linear> yGrids = new TreeMap<>();
    private Boolean crosshair;

    public ScalesBase yScale() {
        return yScale;
    }

    public Linear xAxis(Number index) {
        Linear a = xAxes.get(index.intValue());
        if (a == null) xAxes.put(index.intValue(), a = new Linear());
        return a;
    }

    public Linear yAxis(Number index) {
        Linear a = yAxes.get(index.intValue());
        if (a == null) yAxes.put(index.intValue(), a = new Linear());
        return a;
    }

    public com.anychart.core.grids.Linear xGrid(Number index) {
        com.anychart.core.grids.Linear g = xGrids.get(index.intValue());
        if (g == null) xGrids.put(index.intValue(), g = new com.anychart.core.grids.Linear());
        return g;
    }

    public com.anychart.core.grids.Linear yGrid(Number index) {
        com.anychart.core.grids.Linear g = yGrids.get(index.intValue());
        if (g == null) yGrids.put(index.intValue(), g = new com.anychart.core.grids.Linear());
        return g;
    }

    /**
     * This stub only stores the flag; in AnyChart, crosshair(true) or crosshair(false) turns the
     * chart's crosshair on or off.
     */
    public void crosshair(Boolean enabled) {
        crosshair = enabled;
    }
}
