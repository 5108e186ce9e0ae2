/*
 * Shows one wallpaper collection as a grid read from the Firebase Realtime Database under
 * "walls/031 Samsung/<collection>", paging backwards through keys. onCreate sizes the grid from
 * the screen width and fetches the newest columnas*10 entries. A scroll listener fetches the next
 * older page whenever the last cell comes into view. Both fetches share wallList as a scratch
 * buffer, wallpapersList as the adapter's backing list, lastID as the key cursor and contadorItems
 * as the next insert position, so pages must be appended in order. Without a network at start-up
 * the screen shows only the no-internet message.
 */
package com.pritavan.samsungwallpapers.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pritavan.samsungwallpapers.R;
import com.pritavan.samsungwallpapers.adapters.WallpapersAdapter;
import com.pritavan.samsungwallpapers.models.Wallpaper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WallpapersActivity extends AppCompatActivity {

    /**
     * Reference to the collection's node; set in onCreate and reused by every page query.
     */
    DatabaseReference dbWallpapers;
    WallpapersAdapter adapter;
    /**
     * Backing list handed to the adapter; items are only appended here, newest key first, and
     * never removed after the first page.
     */
    List<Object> wallpapersList;
    /**
     * Scratch list holding one page in ascending key order until it is copied in reverse into
     * wallpapersList.
     */
    List<Wallpaper> wallList;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    TextView coming;
    TextView noInternet;
    private int width;
    /**
     * Grid column count, 3 unless the screen is wide; it also fixes the page size at columnas*10.
     */
    private int columnas = 3;
    private String collection = "";
    /**
     * Smallest key loaded so far, used as the endBefore cursor for the next older page.
     */
    String lastID = "";
    /**
     * Cleared before each page query so that the first child of the reply, which has its smallest
     * key, becomes the new lastID.
     */
    boolean lastIDBool = false;
    /**
     * Number of items already in wallpapersList, used as the position passed to
     * notifyItemInserted.
     */
    int contadorItems = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh_items);
        // Pull-to-refresh only stops the spinner on the next pass of the main thread's message
        // loop; no data is fetched again.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 0);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));


        progressBar = findViewById(R.id.progress_bar);
        noInternet = findViewById(R.id.no_internet);

        // With no active network the method returns here, so the toolbar, grid, adapter and
        // queries are never set up.
        if (!isNetworkAvailable()) {
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            return;
        } else {
            noInternet.setVisibility(View.GONE);
        }


        // A missing extra gives null and the substring call below throws; the value is also the
        // child key under the database path.
        collection = getIntent().getStringExtra("collection");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Drops the first four characters of the collection name for the title; a name shorter
        // than four characters throws.
        toolbar.setTitle(collection.substring(4));
        setSupportActionBar(toolbar);

        // Throws if the toolbar has no navigation icon; otherwise the arrow is tinted white.
        Drawable upArrow = Objects.requireNonNull(toolbar.getNavigationIcon());
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                }
            }
        });


        //Creamos una cantidad de columnas según el tamaño de la pantalla
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Thresholds are inclusive: a 2400-pixel-wide screen gets 4 columns and pages of 40, a
        // 1080-pixel one keeps 3 columns and pages of 30; WallpapersAdapter sizes its cells with
        // the same thresholds.
        if (width >= 4320) {
            columnas = 6;
        } else if (width >= 3240) {
            columnas = 5;
        } else if (width >= 2160) {
            columnas = 4;
        }


        wallpapersList = new ArrayList<>();
        wallList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnas));


        adapter = new WallpapersAdapter(this, wallpapersList);
        recyclerView.setAdapter(adapter);

        coming = findViewById(R.id.comingsoon);

        //Creamos una referencia a nuestra tabla y buscamos los wallpapers de esa colección
        try {
            dbWallpapers = FirebaseDatabase.getInstance().getReference("walls/031 Samsung").child(collection);

            //Buscamos los elementos, los ordenamos por la clave y obtenemos los últimos 10 por cada columna del dispositivo
            Query query = dbWallpapers.orderByKey().limitToLast(columnas*10);

            progressBar.setVisibility(View.VISIBLE);
            coming.setVisibility(View.GONE);

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Runs once: the page is read a single time and the listener is then dropped.
                    if(dataSnapshot.exists()){ //Existen datos en la colección

                        coming.setVisibility(View.GONE);
                        // Children arrive in ascending key order, so the first one seen is the
                        // oldest key on the page.
                        wallList.clear();
                        int items = 0;

                        for (DataSnapshot item_snapshot:dataSnapshot.getChildren()) {

                            String id = item_snapshot.getKey();

                            String url = item_snapshot.child("url").getValue(String.class);
                            String urlmini = item_snapshot.child("url_mini").getValue(String.class);

                            // Only the first child sets lastID: with keys k1 < k2 < k3 the cursor
                            // becomes k1.
                            if(!lastIDBool){
                                lastID = id;
                                lastIDBool = true;
                            }

                            Wallpaper wallpaper = new Wallpaper(id, url, urlmini, collection);
                            wallList.add(wallpaper);
                            items++;
                        }

                        wallpapersList.clear();

                        try {
                            // Copies the page in reverse so the newest key comes first: k1, k2, k3
                            // become k3, k2, k1; each insert is announced at contadorItems, which
                            // then advances.
                            for (int i = wallList.size()-1; i>=0 ; i--) {
                                wallpapersList.add(wallList.get(i));
                                adapter.notifyItemInserted(contadorItems);
                                contadorItems++;
                            }
                        }catch(Exception ignored){}

                        // items counts the children read; zero shows the coming-soon label.
                        if(items > 0) {
                            coming.setVisibility(View.GONE);
                        }else{
                            coming.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);

                    }else{ //No hay datos

                        progressBar.setVisibility(View.GONE);
                        coming.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // On cancellation only the spinner is hidden; the list and the label stay as
                    // they were.
                    progressBar.setVisibility(View.GONE);
                }
            });

        }catch(Exception ignored){}

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            // True while no page request is pending; it is set back to true only after a non-empty
            // page arrives, so an empty reply or a cancelled read stops further paging.
            boolean loading = true;
            int pastVisiblesItems, visibleItemCount, totalItemCount;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a load.
                if(dy > 0){ //Bajando...
                    RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(recyclerView.getLayoutManager());
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if(loading){
                        // Fires when the last item is on screen: with 30 items, the first visible
                        // at 21 and 9 visible, 21 + 9 >= 30 loads the next page.
                        if((visibleItemCount + pastVisiblesItems) >= totalItemCount ) {
                            loading = false;

                            try {
                                //Buscamos los elementos anteriores al último, los ordenamos por la clave y obtenemos los últimos 10 por cada columna
                                Query query = dbWallpapers.orderByKey().endBefore(lastID).limitToLast(columnas * 10);
                                // endBefore(lastID) excludes the cursor key itself, so this page
                                // holds up to columnas*10 keys strictly older than anything
                                // already shown.
                                progressBar.setVisibility(View.VISIBLE);
                                // Reset so that this reply's first, oldest child becomes the new
                                // cursor.
                                lastIDBool = false;

                                query.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) { //Existen datos en la colección

                                            // Only the scratch list is cleared; wallpapersList
                                            // keeps the earlier pages and the new one goes after
                                            // them.
                                            wallList.clear();
                                            for (DataSnapshot item_snapshot : dataSnapshot.getChildren()) {

                                                String id = item_snapshot.getKey();

                                                String url = item_snapshot.child("url").getValue(String.class);
                                                String urlmini = item_snapshot.child("url_mini").getValue(String.class);

                                                if(!lastIDBool){
                                                    lastID = id;
                                                    lastIDBool = true;
                                                }

                                                Wallpaper wallpaper = new Wallpaper(id, url, urlmini, collection);
                                                wallList.add(wallpaper);
                                            }

                                            try {
                                                // Appends in reverse, continuing from contadorItems,
                                                // so the grid stays in descending key order across
                                                // pages.
                                                for (int i = wallList.size() - 1; i >= 0; i--) {
                                                    wallpapersList.add(wallList.get(i));
                                                    adapter.notifyItemInserted(contadorItems);
                                                    contadorItems++;
                                                }
                                            } catch (Exception ignored) {
                                            }

                                            progressBar.setVisibility(View.GONE);
                                            // Re-arms paging now that this page is in the list.
                                            loading = true;

                                        } else { //No hay datos

                                            // No older entries are left: loading stays false, so
                                            // no further page requests are made.
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });

                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                recyclerView.canScrollVertically(1);
            }
        });
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
