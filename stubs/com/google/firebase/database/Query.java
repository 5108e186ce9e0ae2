package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's Query: children ordered by key, those before endBefore's key, the last
 * limitToLast of them. Listeners are called later, on the main thread.
 */
public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String endBefore;
    private final int limit;

    Query(FirebaseDatabase database, String path, String endBefore, int limit) {
        this.database = database;
        this.path = path;
        this.endBefore = endBefore;
        this.limit = limit;
    }

    /**
     * Does nothing: this stub always orders by key, while Firebase's default order is by priority.
     */
    public Query orderByKey() {
        return this;
    }

    public Query endBefore(String key) {
        return new Query(database, path, key, limit);
    }

    /**
     * The limit is not checked: for a limit of 0 Firebase throws, while here the result is empty.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, endBefore, limit);
    }

    /** Stays attached: DatabaseReference.setValue calls it again when its result changes. */
    public void addValueEventListener(ValueEventListener listener) {
        database.attached.put(listener, this);
        addListenerForSingleValueEvent(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    DataSnapshot snapshot() {
        DataSnapshot node = new DataSnapshot(null, database.root).child(path);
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
