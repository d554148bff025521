// Stand-in for com.anychart.enums.Orientation (AnyChart Android, not served here): where an axis is.
package com.anychart.enums;

public enum Orientation {
    LEFT
}
