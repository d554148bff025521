// Stand-in for com.anychart.data.Mapping (AnyChart Android, not served here): a view of a Set's rows in which each
// series field is read from a row field, as given to Set.mapAs ("{ x: 'x', value: 'value2' }"); fields not named
// keep their own names.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mapping {

    private static final Pattern PAIR = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*:\\s*['\"]([^'\"]*)['\"]");

    private final Set set;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Mapping(Set set, String mapping) {
        this.set = set;
        if (mapping != null) {
            Matcher m = PAIR.matcher(mapping);
            while (m.find()) fields.put(m.group(1), m.group(2));
        }
    }

    public Set getSet() {
        return set;
    }

    /** Series field → row field. */
    public Map<String, String> getFields() {
        return fields;
    }

    /** The rows as the series sees them (series field → value). */
    public List<Map<String, Object>> getRows() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (DataEntry e : set.getData()) {
            Map<String, Object> row = new LinkedHashMap<>(e.getValues());
            for (Map.Entry<String, String> f : fields.entrySet()) row.put(f.getKey(), e.getValue(f.getValue()));
            out.add(row);
        }
        return out;
    }
}
