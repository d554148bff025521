// Stand-in for com.anychart.chart.common.dataentry.DataEntry (AnyChart Android, not served here): one row of chart
// data: named fields and their values.
package com.anychart.chart.common.dataentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataEntry {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setValue(String key, Number value) {
        values.put(key, value);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    /** The value of a field, or null. */
    public Object getValue(String key) {
        return values.get(key);
    }

    /** All fields, in the order set. */
    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
