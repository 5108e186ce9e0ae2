/*
 * Shows one wallpaper from the url extra with Glide, and starts a second request for url_mini as a
 * thumbnail that fills the ImageView until the full image arrives. The listener is attached to the
 * full-image request. So the progress bar goes away when that request succeeds or fails, not when
 * the thumbnail shows.
 */
package com.pritavan.samsungwallpapers.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pritavan.samsungwallpapers.R;

/**
 * Screen of one wallpaper: shows the image at "url", with "url_mini" while it loads.
 */
public class WallpaperActivity extends AppCompatActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        progressBar = findViewById(R.id.progress_bar);
        ImageView imageView = findViewById(R.id.image_view);

        //Cargamos la imagen completa, con la miniatura mientras tanto
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .thumbnail(Glide.with(this).load(getIntent().getStringExtra("url_mini")))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves the failure to Glide's default handling, and no
                        // error image is set here; true would mean the listener had consumed the
                        // event.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // False lets Glide put the drawable into the ImageView; returning true
                        // would leave the view without the full image.
                        return false;
                    }
                }).into(imageView);
    }
}
