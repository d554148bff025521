// Stand-in for com.anychart.data.Mapping (AnyChart Android, not served here): a view of a Set's rows in which each
// series field is read from a row field, as given to Set.mapAs ("{ x: 'x', value: 'value2' }"); the stand-in keeps
// the set and the mapping as given.
package com.anychart.data;

public class Mapping {

    private final Set set;
    private final String mapping;

    Mapping(Set set, String mapping) {
        this.set = set;
        this.mapping = mapping;
    }
}
