package com.pritavan.samsungwallpapers.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test data for the Firebase stand-in, and the main looper run until the background loads are in.
 */
final class AppHarness {

    /** Writes the collections under the path that the app reads and names the file in stubs.database. */
    static void useDatabase(JSONObject collections) throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        JSONObject root = new JSONObject().put("walls", new JSONObject().put("031 Samsung", collections));
        Files.write(file.toPath(), root.toString().getBytes("UTF-8"));
        // Set last. FirebaseDatabase rereads only when this property changes, so each new temp
        // path gives fresh data.
        System.setProperty("stubs.database", file.getPath());
    }

    /** A collection of wallpapers keyed w001, w002... in time order. */
    static JSONObject wallpapers(int count) throws Exception {
        JSONObject collection = new JSONObject();
        for (int i = 1; i <= count; i++) {
            // Three digits keep string order equal to number order up to 999: w009 sorts before
            // w010.
            collection.put(String.format("w%03d", i), new JSONObject()
                    .put("url", "stubs/images/blue.png").put("url_mini", "stubs/images/green.png"));
        }
        return collection;
    }

    /** Runs the main looper until done holds, or five seconds have passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make five seconds. idleFor runs posted callbacks, and the sleep lets
        // loads off the main thread finish. It returns without failing if done never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
