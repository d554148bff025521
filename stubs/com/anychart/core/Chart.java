// Stand-in for com.anychart.core.Chart (AnyChart Android, not served here): the base of charts: title, legend,
// tooltip, hover settings, animation, and the series added.
package com.anychart.core;

import com.anychart.core.ui.Legend;
import com.anychart.core.ui.Title;
import com.anychart.core.ui.Tooltip;
import com.anychart.core.utils.Interactivity;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart {

    private final Title title = new Title();
    private final Legend legend = new Legend();
    private final Tooltip tooltip = new Tooltip();
    private final Interactivity interactivity = new Interactivity();
    private Boolean animation;
    protected final List<SeriesBase> series = new ArrayList<>();

    public Title title() {
        return title;
    }

    public void title(String text) {
        title.text(text);
    }

    public Legend legend() {
        return legend;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    public Interactivity interactivity() {
        return interactivity;
    }

    public void animation(Boolean enabled) {
        animation = enabled;
    }
}
