package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Firebase's DataSnapshot: a key and its value in the JSON tree (a JSONObject, a
 * String or null where nothing is there).
 */
public class DataSnapshot {

    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !(value instanceof JSONObject && ((JSONObject) value).length() == 0);
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String name = key;
        for (String part : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            name = part;
        }
        return new DataSnapshot(name, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String k : keys()) {
            children.add(new DataSnapshot(k, ((JSONObject) value).opt(k)));
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        // A value of another type gives null here, while Firebase converts it or throws.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Keys of the children in ascending order. */
    List<String> keys() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            Iterator<String> it = ((JSONObject) value).keys();
            it.forEachRemaining(keys::add);
            // Keys are sorted as plain strings, while Firebase puts integer-like keys first, in
            // numeric order.
            Collections.sort(keys);
        }
        return keys;
    }
}
