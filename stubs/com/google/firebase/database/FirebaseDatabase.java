package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for Firebase's Realtime Database client: the database is a JSON tree read from the
 * file that the system property stubs.database names (stubs/database.json by default).
 */
public class FirebaseDatabase {

    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static FirebaseDatabase getInstance() {
        try {
            String file = System.getProperty("stubs.database", "stubs/database.json");
            return new FirebaseDatabase(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the database file", e);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, path);
    }
}
