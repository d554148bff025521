// Stand-in for com.github.mikephil.charting.data.DataSet (MPAndroidChart, not served here): a list of entries.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    private List<T> mValues;

    public DataSet(List<T> values, String label) {
        super(label);
        mValues = values;
    }

    public void setValues(List<T> values) {
        mValues = values;
    }

    /** The entries changed in place; nothing is computed from them here. */
    public void notifyDataSetChanged() {
    }
}
