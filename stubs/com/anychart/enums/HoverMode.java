// Stand-in for com.anychart.enums.HoverMode (AnyChart Android, not served here): how points are hovered.
package com.anychart.enums;

public enum HoverMode {
    BY_X
}
