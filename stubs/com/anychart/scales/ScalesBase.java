// Stand-in for com.anychart.scales.ScalesBase (AnyChart Android, not served here): a scale and how series stack on
// it.
package com.anychart.scales;

import com.anychart.enums.ScaleStackMode;

public class ScalesBase {

    private ScaleStackMode stackMode;

    public ScalesBase stackMode(ScaleStackMode mode) {
        stackMode = mode;
        return this;
    }
}
