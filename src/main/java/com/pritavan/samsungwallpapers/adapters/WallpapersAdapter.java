/*
 * Binds a list of Wallpaper items to grid cells that load the small preview image, and opens the
 * full wallpaper screen on tap, showing an interstitial ad first when one is ready. The load
 * callbacks and the click handler share mInterstitialAd. The constructor starts a load, and an ad
 * that has been shown is dropped and another load begins. A tap with no ad ready starts a load and
 * navigates at once. Cell sizes follow the same width thresholds that WallpapersActivity uses for
 * its column count.
 */
package com.pritavan.samsungwallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pritavan.samsungwallpapers.R;
import com.pritavan.samsungwallpapers.activities.PersonalizedAds;
import com.pritavan.samsungwallpapers.activities.WallpaperActivity;
import com.pritavan.samsungwallpapers.models.Wallpaper;

import java.util.List;

public class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.WallpaperViewHolder> {

    private Context mCtx;
    /**
     * The list WallpapersActivity appends to; every element must be a Wallpaper or binding fails
     * on the cast.
     */
    private List<Object> wallpaperList;

    @Nullable
    private InterstitialAd mInterstitialAd = null;


    public WallpapersAdapter(Context mCtx, List<Object> wallpaperList) {
        this.mCtx = mCtx;
        this.wallpaperList = wallpaperList;

        // The first ad load starts here so that one may be ready by the first tap.
        try {
            //Cargamos anuncios intersticiales
            loadInterstitialAd();
        }catch(Exception ignored){}
    }

    public void loadInterstitialAd() {
        AdRequest adRequest;

        // PersonalizedAds.isPersonalized picks the request; otherwise the AdMob "npa" extra set to
        // "1" asks for non-personalized ads.
        if(PersonalizedAds.isPersonalized) { //AD
            adRequest = new AdRequest.Builder().build();
        } else { //NON AD
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Loading is asynchronous and the reference is set only when a callback fires, so a tap
        // before then takes the no-ad path.
        InterstitialAd.load(mCtx, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until an ad is loaded.
                try {
                    mInterstitialAd = interstitialAd;
                } catch(Exception ignored){}
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                try {
                    mInterstitialAd = null;
                } catch(Exception ignored){}
            }
        });
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //Vinculamos con vista de los cardview
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_wallpapers, parent, false);

        //Creamos una CardView a partir del diseño xml
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {

        // The spinner stays until Glide reports success or failure for this cell.
        holder.progress.setVisibility(View.VISIBLE);

        //Obtenemos el wallpaper del elemento seleccionado
        Wallpaper wallpaper = (Wallpaper) wallpaperList.get(position);

        //Creamos una transicion cuando se cargue la imagen
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // Only the small urlmini image is loaded here; the full url is passed on when the cell is
        // tapped.
        Glide.with(mCtx)
                .load(wallpaper.urlmini)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        // Returning false lets Glide still put the image or its error drawable
                        // into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageView;
        ProgressBar progress;

        public WallpaperViewHolder(View view){ //Vinculamos cada recurso de la cardview a su supervista en el adaptador
            super(view);
            progress = view.findViewById(R.id.progress_bar);
            progress.setVisibility(View.VISIBLE);

            imageView = view.findViewById(R.id.image_view);

            //Obtenemos el tamaño de la pantalla, el ancho realmente
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            //Obtenemos los parametros de acuerdo al ancho de pantalla
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            //Ajustamos el tamaño según el ancho del dispositivo
            if(width >= 4320){
                // Widths divide the screen by the grid's column count (6, 5, 4 or 3 at the same
                // inclusive thresholds as WallpapersActivity), and heights are twice the width: a
                // 1080-pixel screen gives cells of 360 by 720.
                params.width = width/6;
                params.height = width/3;
            }else if(width >= 3240){
                params.width = width/5;
                // (width/5)*2 keeps the height exactly twice the truncated width: 3240 pixels
                // gives 648 by 1296.
                params.height = (width/5)*2;
            }else if(width >= 2160){
                params.width = width/4;
                params.height = width/2;
            }else {
                params.width = width/3;
                params.height = (width/3)*2;
            }

            imageView.setLayoutParams(params); //Asignamos los parametros modificados

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) { //Se ejecuta cuando se da un clic
            try {
                // With an ad ready, the wallpaper opens from the dismiss or failure callback, so
                // navigation waits until the ad closes.
                if(mInterstitialAd != null){
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            try {
                                // A shown ad cannot be shown again, so the reference is cleared
                                // and a fresh ad requested before the wallpaper opens.
                                mInterstitialAd = null;
                                loadInterstitialAd();
                                goToWall();
                            } catch(Exception ignored){}
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            try {
                                mInterstitialAd = null;
                                loadInterstitialAd();
                                goToWall();
                            } catch(Exception ignored){}
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
                    // Requires mCtx to be an Activity; WallpapersActivity passes itself.
                    mInterstitialAd.show((Activity)mCtx);

                }else{
                    // No ad is ready: a load starts for a later tap and the wallpaper opens
                    // immediately.
                    loadInterstitialAd();
                    goToWall();
                }
            } catch(Exception ignored){}
        }

        public void goToWall(){
            try {
                // The position is read when navigation happens, after any ad has closed; -1 makes
                // get throw and nothing opens.
                int position = getAdapterPosition();

                Wallpaper wallpaper = (Wallpaper) wallpaperList.get(position);

                // Intent para la imagen del wallpaper
                Intent intent_img = new Intent(mCtx, WallpaperActivity.class);
                // WallpaperActivity receives the key, the collection name and both image URLs
                // under these extra names.
                intent_img.putExtra("id", wallpaper.id);
                intent_img.putExtra("collection", wallpaper.collection);
                intent_img.putExtra("url", wallpaper.url);
                intent_img.putExtra("url_mini", wallpaper.urlmini);

                mCtx.startActivity(intent_img);
            }catch(Exception ignored){}
        }
    }
}
