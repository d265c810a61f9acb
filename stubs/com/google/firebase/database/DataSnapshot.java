/*
 * Stand-in for com.google.firebase.database.DataSnapshot of the Firebase Realtime Database client,
 * which cannot be had here.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at a location at one moment; it never changes. */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    public String getKey() {
        return key;
    }

    /** The data as String, Boolean, Long, Double, Map&lt;String, Object&gt; or List&lt;Object&gt;. */
    public Object getValue() {
        return Values.toPlain(node);
    }

    /** The data converted to the class: a String, Boolean, number type, Map, List or bean. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    public DataSnapshot child(String path) {
        List<String> segments = Values.split(path);
        String childKey = segments.isEmpty() ? key : segments.get(segments.size() - 1);
        return new DataSnapshot(childKey, Values.at(node, segments));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** The children in key order (or, for a query, in the query's order). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : Values.children(node).entrySet()) {
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return children;
    }
}
