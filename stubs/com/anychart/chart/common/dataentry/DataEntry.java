// Stand-in for com.anychart.chart.common.dataentry.DataEntry (AnyChart Android, not served here): one row of chart
// data: named fields and their values.
package com.anychart.chart.common.dataentry;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataEntry {

    final Map<String, Object> values = new LinkedHashMap<>();

    public void setValue(String key, Number value) {
        values.put(key, value);
    }
}
