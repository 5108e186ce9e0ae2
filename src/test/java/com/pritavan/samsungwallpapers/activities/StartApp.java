package com.pritavan.samsungwallpapers.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritavan.samsungwallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start of the app under Robolectric, its host here: mvn test -Dtest=StartApp
 * Opens MainActivity on stubs/database.json (or the file that -Dstubs.database names), prints
 * the collection names that it shows and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // done never holds, so this always waits the full five seconds.
        AppHarness.runUntil(() -> false); // the data and the thumbnails come in meanwhile

        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_view_collection_name);
            // A banner has no name view, so a null lookup marks one.
            System.out.println(name != null ? name.getText() : "[banner]");
        }

        View window = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The thumbnails cross-fade in from the first frame that draws them
        window.draw(new Canvas(bitmap));
        // One second of animation time ends the fade, so the second draw shows the thumbnails
        // fully in.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(bitmap));
        // Fails if the target folder is missing; under mvn test it already exists.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
