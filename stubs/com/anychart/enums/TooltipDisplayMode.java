// Stand-in for com.anychart.enums.TooltipDisplayMode (AnyChart Android, not served here): how tooltips of several series show.
package com.anychart.enums;

public enum TooltipDisplayMode {
    UNION
}
