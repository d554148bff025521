// Stand-in for com.anychart.chart.common.dataentry.ValueDataEntry (AnyChart Android, not served here): a row with an
// "x" and a "value" field.
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        values.put("x", x);
        values.put("value", value);
    }
}
