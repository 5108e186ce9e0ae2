/*
 * Robolectric tests of MainActivity on a database of ten collections, "001 Coleccion 01" to "010
 * Coleccion 10", with two wallpapers each. That database is written fresh before each test. The
 * tests check the names and the banner in the grid by adapter position, and the intent that a tap
 * starts.
 */
package com.pritavan.samsungwallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.pritavan.samsungwallpapers.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough to lay out every item
public class MainActivityTest {

    MainActivity activity;
    RecyclerView list;

    @Before
    public void startWithTenCollections() throws Exception {
        JSONObject collections = new JSONObject();
        for (int i = 1; i <= 10; i++) {
            collections.put(String.format("%03d Coleccion %02d", i, i), AppHarness.wallpapers(2));
        }
        AppHarness.useDatabase(collections);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // The grid should hold eleven children, ten collections plus one banner. runUntil gives up
        // silently after five seconds, so a shortfall shows up only as a failed assertion later.
        AppHarness.runUntil(() -> list.getChildCount() == 11);
    }

    private String nameAt(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // the tall screen qualifier avoids.
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_view_collection_name);
        return name.getText().toString();
    }

    @Test
    public void showsNamesWithoutPrefixInKeyOrderAndABannerInTheAdSlot() {
        for (int i = 0; i < 8; i++) {
            assertEquals(String.format("Coleccion %02d", i + 1), nameAt(i));
        }
        ViewGroup adCard = (ViewGroup) list.findViewHolderForAdapterPosition(8).itemView;
        assertTrue(adCard.getChildAt(0) instanceof AdView);
        // The banner at 8 moves the last two collections one position on.
        assertEquals("Coleccion 09", nameAt(9));
        assertEquals("Coleccion 10", nameAt(10));
    }

    @Test
    public void tapOnCollectionOpensItsWallpapers() {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), started.getComponent().getClassName());
        // The extra keeps the prefix that the displayed name drops.
        assertEquals("001 Coleccion 01", started.getStringExtra("collection"));
    }
}
