package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the JSON tree of FirebaseDatabase.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** Writes the value at this path; each attached listener whose result changes is called again. */
    public void setValue(Object value) throws JSONException {
        Map<ValueEventListener, String> before = new HashMap<>();
        database.attached.forEach((listener, query) -> before.put(listener, String.valueOf(query.snapshot().value)));
        String[] names = path.split("/");
        JSONObject parent = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            if (parent.optJSONObject(names[i]) == null) {
                parent.put(names[i], new JSONObject());
            }
            parent = parent.getJSONObject(names[i]);
        }
        parent.put(names[names.length - 1], value);
        database.attached.forEach((listener, query) -> {
            if (!String.valueOf(query.snapshot().value).equals(before.get(listener))) {
                query.addListenerForSingleValueEvent(listener);
            }
        });
    }
}
