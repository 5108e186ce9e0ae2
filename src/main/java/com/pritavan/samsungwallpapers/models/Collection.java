package com.pritavan.samsungwallpapers.models;

/**
 * Una colección: su nombre completo (con el prefijo de 4 caracteres) y su miniatura.
 */
public class Collection {

    /**
     * The key as stored, with its prefix.
     */
    public String name;
    /**
     * Null for a collection with no wallpapers.
     */
    public String thumb;

    public Collection(String name, String thumb) {
        this.name = name;
        this.thumb = thumb;
    }
}
