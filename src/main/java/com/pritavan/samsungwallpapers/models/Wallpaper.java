package com.pritavan.samsungwallpapers.models;

/**
 * Un wallpaper de una colección: su clave, su imagen y su miniatura.
 */
public class Wallpaper {

    public String id;
    public String url;
    public String urlmini;
    /**
     * Full key of its collection, prefix included, as the opening intent carries it.
     */
    public String collection;

    public Wallpaper(String id, String url, String urlmini, String collection) {
        this.id = id;
        this.url = url;
        this.urlmini = urlmini;
        this.collection = collection;
    }
}
