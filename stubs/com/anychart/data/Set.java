// Stand-in for com.anychart.data.Set (AnyChart Android, not served here): a table of data rows, from which mappings
// pick the fields a series shows.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public class Set {

    private final List<DataEntry> rows = new ArrayList<>();

    public static Set instantiate() {
        return new Set();
    }

    /** Replaces the rows. */
    public void data(List<DataEntry> data) {
        rows.clear();
        if (data != null) rows.addAll(data);
    }

    /** A view of the rows renaming fields, e.g. "{ x: 'x', value: 'value2' }". */
    public Mapping mapAs(String mapping) {
        return new Mapping(this, mapping);
    }
}
