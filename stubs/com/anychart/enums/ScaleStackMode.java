// Stand-in for com.anychart.enums.ScaleStackMode (AnyChart Android, not served here): how series stack on a scale.
package com.anychart.enums;

public enum ScaleStackMode {
    VALUE
}
