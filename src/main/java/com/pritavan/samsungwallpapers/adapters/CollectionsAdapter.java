/*
 * Binds a mixed list of Collection items and AdView banners to collection cards, with an ad slot
 * at fixed intervals that depend on screen width. getItemViewType decides the cell type from the
 * position alone, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills
 * a card with the name and a Glide-loaded thumbnail, or attaches the AdView. Tapping a card opens
 * WallpapersActivity with that collection's name.
 */
package com.pritavan.samsungwallpapers.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.gms.ads.AdView;
import com.pritavan.samsungwallpapers.R;
import com.pritavan.samsungwallpapers.activities.WallpapersActivity;
import com.pritavan.samsungwallpapers.models.Collection;

import java.util.List;

public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_COLLECTION = 0;
    private static final int ITEM_AD = 1;

    //Atributos
    private Context mCtx;
    /**
     * Holds Collection and AdView objects; the owner's reference is kept, not copied, so the
     * owner's changes appear once it notifies the adapter.
     */
    private List<Object> collectionList;

    //Constructor
    public CollectionsAdapter(Context mCtx, List<Object> collectionList) {
        this.mCtx = mCtx;
        this.collectionList = collectionList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any type other than ITEM_COLLECTION gets the ad card layout.
        if(viewType != ITEM_COLLECTION){

            /**
             * Creamos la celda y se la enviamos a BannerAdViewHolder
             */
            View view = LayoutInflater.from(mCtx).inflate(R.layout.cardview_ad_collections, parent, false);
            viewHolder = new BannerAdViewHolder(view);
        }else{

            /**
             * Creamos la celda y se la enviamos a CollectionViewHolder
             */
            View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_collections, parent, false);
            viewHolder = new CollectionViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The type comes from the position, not the item, so a Collection at an ad position
            // gets no card content here.
            if (getItemViewType(position) == ITEM_COLLECTION) {
                CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
                // The spinner stays until Glide reports success or failure.
                viewHolder.progress.setVisibility(View.VISIBLE);

                if (collectionList.get(position) instanceof Collection) {

                    Collection collection = (Collection) collectionList.get(position);
                    // Drops the same four-character prefix as WallpapersActivity's title; a
                    // shorter name throws and the catch below leaves the cell as it was.
                    viewHolder.textView.setText(collection.name.substring(4));

                    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                    Glide.with(mCtx).load(collection.thumb).transition(DrawableTransitionOptions.withCrossFade(factory))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    viewHolder.textView.setVisibility(View.VISIBLE);
                                    viewHolder.progress.setVisibility(View.GONE);
                                    // Returning false lets Glide go on to set the image or its
                                    // error drawable into the view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    viewHolder.textView.setVisibility(View.VISIBLE);
                                    viewHolder.progress.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(viewHolder.imageView);
                }
            }

            // Expects AdView items only at positions that getItemViewType marks as ads, so that
            // the holder here is a BannerAdViewHolder.
            if (collectionList.get(position) instanceof AdView) {
                BannerAdViewHolder bannerHolder = (BannerAdViewHolder) holder;
                AdView adView = (AdView) collectionList.get(position);

                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;

                // A recycled ad card may still hold an earlier banner, so it is emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, and addView throws if the AdView is still
                // attached to another card.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                adCardView.addView(adView);
            }
        }catch(Exception ignored){}
    }

    @Override
    public int getItemViewType(int position) {
        int dev = ITEM_COLLECTION;

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        //Dependiendo del tamaño de la pantalla
        int numberGridColumns = width > 4320 ? 4 : width > 3240 ? 3 : width > 2160 ? 2 : 1;

        //Cada cuántas posiciones va un anuncio: 8 colecciones por columna más 1
        final int colRows = (numberGridColumns*8) + 1;

        // One ad follows every columns*8 collections: with 1 column colRows is 9, so positions 8,
        // 17 and 26 are ads; on screens wider than 2160 pixels it is 17, giving positions 16 and
        // 33.
        if (((position + 1) % colRows) == 0) {
            dev = ITEM_AD;
        }
        return dev;
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    /**
     * Clase para los elementos visuales (cada item del recyclerview)
     * Implementar el onClick listener y sus metodos
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
                                //Atributos
        ImageView imageView; TextView textView; ProgressBar progress;

        /**
         * Sizes the thumbnail at a 2:1 ratio from the screen width, so 1080 pixels gives 1080 by
         * 540; above 2160 pixels it is half the width, above 3240 a third, above 4320 a quarter.
         */
        public CollectionViewHolder(View itemView){
            super(itemView);
            progress = itemView.findViewById(R.id.progress_bar);
            progress.setVisibility(View.VISIBLE);

            textView = itemView.findViewById(R.id.text_view_collection_name);
            imageView = itemView.findViewById(R.id.image_view);

            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            if(width > 4320){
                params.width = width/4;
                params.height = width/8;
            }else if(width > 3240){
                params.width = width/3;
                params.height = width/6;
            }else if(width > 2160){
                params.width = width/2;
                params.height = width/4;
            }else{
                params.width = width;
                params.height = width/2;
            }
            imageView.setLayoutParams(params);

            itemView.setOnClickListener(this);         //Registrar el touch evento
        }

        @Override
        public void onClick(View v) { //Se ejecuta cuando se da click en un elemento
            try {
                // getAdapterPosition returns -1 while the list is being changed; get then throws
                // and the click is ignored.
                int position = getAdapterPosition();

                if (collectionList.get(position) instanceof Collection) {

                    //Se obtiene la colección seleccionada
                    Collection collection = (Collection) collectionList.get(position);

                    //Click para ir a los wallpapers de esa colección
                    Intent intent = new Intent(mCtx, WallpapersActivity.class);
                    intent.putExtra("collection", collection.name); // Pasamos el nombre de la colección
                    // The started screen uses the full name, prefix included, as its database
                    // child key.
                    mCtx.startActivity(intent);
                }
            }catch(Exception ignored){}
        }
    }

    /**
     * Plain holder; its card is filled by attaching an AdView in onBindViewHolder.
     */
    class BannerAdViewHolder extends RecyclerView.ViewHolder {

        public BannerAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
