package com.google.firebase.database;

import org.json.JSONObject;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the JSON tree of FirebaseDatabase.
 */
public class DatabaseReference extends Query {

    DatabaseReference(JSONObject root, String path) {
        super(root, path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(root, this.path + "/" + path);
    }
}
