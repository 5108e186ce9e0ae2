/*
 * Fills a grid with the collections stored as children of walls/031 Samsung in Firebase Realtime
 * Database, inserting a banner before a collection whenever CollectionsAdapter reports a non-zero
 * view type for that slot. onCreate sets up the list, the adapter and the RecyclerView before it
 * adds the value listener. That listener stays attached and rebuilds the whole list on each
 * change. createBanner makes each AdView, asking for non-personalized ads unless
 * PersonalizedAds.isPersonalized is true.
 */
package com.pritavan.samsungwallpapers.activities;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pritavan.samsungwallpapers.R;
import com.pritavan.samsungwallpapers.adapters.CollectionsAdapter;
import com.pritavan.samsungwallpapers.models.Collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the list of collections, with a banner in each slot that CollectionsAdapter marks as
 * an ad.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CollectionsAdapter adapter;
    List<Object> collectionsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Las mismas columnas que cuenta CollectionsAdapter según el ancho de la pantalla
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The thresholds are strict: a screen 3000 px wide gives 2 columns, exactly 2160 px still
        // gives 1, and 4321 px gives 4.
        int columnas = width > 4320 ? 4 : width > 3240 ? 3 : width > 2160 ? 2 : 1;

        collectionsList = new ArrayList<>();
        adapter = new CollectionsAdapter(this, collectionsList);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnas));
        recyclerView.setAdapter(adapter);

        //Las colecciones son los hijos de la tabla que lee WallpapersActivity
        FirebaseDatabase.getInstance().getReference("walls/031 Samsung").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener runs again on every change under the path, so without clearing,
                // each update would append a second copy of every entry.
                collectionsList.clear();
                for (DataSnapshot collection_snapshot : dataSnapshot.getChildren()) {

                    //La miniatura es la del wallpaper más nuevo (la última clave)
                    String thumb = null;
                    // A collection with no children keeps thumb null, and so does one whose last
                    // child has no url_mini, even if earlier children had one.
                    for (DataSnapshot item_snapshot : collection_snapshot.getChildren()) {
                        thumb = item_snapshot.child("url_mini").getValue(String.class);
                    }

                    //El adaptador dice qué posiciones son anuncios (todo tipo que no es 0)
                    if (adapter.getItemViewType(collectionsList.size()) != 0) {
                        collectionsList.add(createBanner());
                    }
                    collectionsList.add(new Collection(collection_snapshot.getKey(), thumb));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Each call builds a fresh AdView, so every rebuild of the list replaces each banner with a
     * newly loaded one.
     */
    private AdView createBanner() {
        AdRequest adRequest;
        if (PersonalizedAds.isPersonalized) { //AD
            adRequest = new AdRequest.Builder().build();
        } else { //NON AD
            Bundle extras = new Bundle();
            // npa=1 is AdMob's network extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.loadAd(adRequest);
        return adView;
    }
}
