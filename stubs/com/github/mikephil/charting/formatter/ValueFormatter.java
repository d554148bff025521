// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart, not served here): what turns
// values into the text of axis labels and value labels (no text is drawn here).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
