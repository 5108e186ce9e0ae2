package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's Query: children ordered by key, those before endBefore's key, the last
 * limitToLast of them. The listener is called once, later, on the main thread.
 */
public class Query {

    final JSONObject root;
    final String path;
    private final String endBefore;
    private final int limit;

    Query(JSONObject root, String path, String endBefore, int limit) {
        this.root = root;
        this.path = path;
        this.endBefore = endBefore;
        this.limit = limit;
    }

    public Query orderByKey() {
        return this;
    }

    public Query endBefore(String key) {
        return new Query(root, path, key, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(root, path, endBefore, limit);
    }

    public void addValueEventListener(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    private DataSnapshot snapshot() {
        DataSnapshot node = new DataSnapshot(null, root).child(path);
        if (!(node.value instanceof JSONObject)) {
            return node;
        }
        List<String> keys = node.keys();
        if (endBefore != null) {
            keys.removeIf(k -> k.compareTo(endBefore) >= 0);
        }
        Map<String, Object> kept = new HashMap<>();
        for (String k : keys.subList(Math.max(0, keys.size() - limit), keys.size())) {
            kept.put(k, ((JSONObject) node.value).opt(k));
        }
        return new DataSnapshot(node.getKey(), new JSONObject(kept));
    }
}
