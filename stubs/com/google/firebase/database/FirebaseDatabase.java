package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's Realtime Database client: the database is a JSON tree read from the
 * file that the system property stubs.database names (stubs/database.json by default), and kept
 * in memory while that property stays the same.
 */
public class FirebaseDatabase {

    private static String file;
    private static FirebaseDatabase instance;

    final JSONObject root;
    /** Listeners added with addValueEventListener, each with its query. */
    final Map<ValueEventListener, Query> attached = new LinkedHashMap<>();

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        try {
            String name = System.getProperty("stubs.database", "stubs/database.json");
            // A changed property swaps in a new database; Firebase keeps a single instance.
            if (!name.equals(file)) {
                instance = new FirebaseDatabase(new JSONObject(new String(Files.readAllBytes(Paths.get(name)), "UTF-8")));
                file = name;
            }
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the database file", e);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
