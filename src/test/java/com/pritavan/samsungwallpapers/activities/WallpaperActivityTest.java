/*
 * Starts WallpaperActivity with both extras pointing at local images, then checks that the
 * progress bar is hidden and the ImageView holds a drawable once Glide is done.
 */
package com.pritavan.samsungwallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pritavan.samsungwallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void showsTheWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class)
                .putExtra("url", "stubs/images/blue.png").putExtra("url_mini", "stubs/images/green.png");
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        View progressBar = activity.findViewById(R.id.progress_bar);
        // Glide loads off the main thread and delivers on the main looper, so the harness
        // alternates between idling the looper and sleeping.
        AppHarness.runUntil(() -> progressBar.getVisibility() == View.GONE);

        // This is checked again because runUntil returns after five seconds without failing.
        assertEquals(View.GONE, progressBar.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view)).getDrawable());
    }
}
