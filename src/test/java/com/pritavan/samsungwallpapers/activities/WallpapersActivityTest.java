/*
 * Tests WallpapersActivity's paged grid on one collection, "007 Galaxy", of forty wallpapers w001
 * to w040. They expect the newest 30 first in descending order, older pages appended when the grid
 * reaches its end, and remote writes ignored after paging. They also expect a tap to open
 * WallpaperActivity, and cover the offline, empty and up-arrow cases. The tests read the
 * activity's package-private fields directly, so renaming or hiding those fields breaks this file.
 */
package com.pritavan.samsungwallpapers.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pritavan.samsungwallpapers.R;
import com.pritavan.samsungwallpapers.models.Wallpaper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpapersActivityTest {

    WallpapersActivity activity;

    @Before
    public void useFortyWallpapers() throws Exception {
        // Each test gets a new temp file, so the database is read again and starts from the forty
        // wallpapers, even after another test has written to it.
        AppHarness.useDatabase(new JSONObject().put("007 Galaxy", AppHarness.wallpapers(40)));
    }

    private void start(String collection) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpapersActivity.class)
                .putExtra("collection", collection);
        activity = Robolectric.buildActivity(WallpapersActivity.class, intent).setup().get();
        // A hidden progress bar is taken as the end of the load.
        AppHarness.runUntil(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    /** Ids of the wallpapers that the grid holds, in its order. */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // Every item up to the adapter's count must be a Wallpaper, or the cast throws
        // ClassCastException.
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            ids.add(((Wallpaper) activity.wallpapersList.get(i)).id);
        }
        return ids;
    }

    /**
     * The order is newest first with both ends included: ids(40, 11) gives w040 down to w011,
     * which is thirty ids.
     */
    private static List<String> ids(int newest, int oldest) {
        List<String> ids = new ArrayList<>();
        for (int i = newest; i >= oldest; i--) {
            ids.add(String.format("w%03d", i));
        }
        return ids;
    }

    private void scrollToEnd() throws Exception {
        // 100000 px scrolls far past the end, so the last item comes into view.
        activity.recyclerView.scrollBy(0, 100000);
        AppHarness.runUntil(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void showsNewestPageNewestFirst() throws Exception {
        start("007 Galaxy");

        assertEquals("Galaxy", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(ids(40, 11), shownIds());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void scrolledToTheEndAppendsOlderPagesUntilTheOldest() throws Exception {
        start("007 Galaxy");

        scrollToEnd();
        assertEquals(ids(40, 1), shownIds());
        // The first page ends at w011, so the second page must start at w010. endBefore drops the
        // boundary key itself, so no id appears twice.
        assertEquals(40, new HashSet<>(shownIds()).size());

        // Scrolling again at the oldest page must add nothing.
        scrollToEnd();
        assertEquals(ids(40, 1), shownIds());
    }

    @Test
    public void remoteChangesAfterPagingKeepTheLoadedList() throws Exception {
        start("007 Galaxy");
        scrollToEnd();

        DatabaseReference galaxy = FirebaseDatabase.getInstance().getReference("walls/031 Samsung/007 Galaxy");
        // setValue calls again each attached listener whose result changed, posting the call on
        // the main looper; idle then runs those calls.
        galaxy.child("w041").setValue(AppHarness.wallpapers(1).get("w001"));
        galaxy.child("w005/url").setValue("stubs/images/orange.png");
        shadowOf(getMainLooper()).idle();

        // A new w041 and a changed w005 must not reach the grid once it has been paged.
        assertEquals(ids(40, 1), shownIds());
    }

    @Test
    public void tapOnWallpaperShowsTheInterstitialThenOpensIt() throws Exception {
        start("007 Galaxy");

        // Position 0 is w040, the newest. The InterstitialAd stub runs its dismiss callback as
        // soon as it shows, so the started activity can be read straight after the click.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("w040", started.getStringExtra("id"));
        assertEquals("007 Galaxy", started.getStringExtra("collection"));
        assertEquals("stubs/images/blue.png", started.getStringExtra("url"));
        assertEquals("stubs/images/green.png", started.getStringExtra("url_mini"));
    }

    @Test
    public void withoutNetworkShowsOfflineMessageOnly() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This makes ConnectivityManager report no active network before the activity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("007 Galaxy");

        assertEquals(View.VISIBLE, activity.noInternet.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void collectionWithoutWallpapersShowsComingSoon() throws Exception {
        // The test data has no "008 Empty" key, so the listener gets a snapshot without children.
        start("008 Empty");

        assertEquals(View.VISIBLE, activity.coming.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void upArrowFinishes() throws Exception {
        start("007 Galaxy");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow is the Toolbar's navigation ImageButton; clicking every ImageButton child
        // reaches it without needing a view id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertTrue(activity.isFinishing());
    }
}
