// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served here):
// an immutable view of one node of the in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        List<String> segments = FirebaseDatabase.parsePath(Collections.<String>emptyList(), path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, FirebaseDatabase.nodeAt(node, segments));
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Long, Double, Boolean, Map or List (for array-like keys), or null when the node is absent. */
    @Nullable
    public Object getValue() {
        return FirebaseDatabase.toValue(node);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
