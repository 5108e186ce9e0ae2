package com.pritavan.samsungwallpapers.activities;

/**
 * Elección del usuario sobre los anuncios: por defecto no personalizados.
 */
public class PersonalizedAds {

    /**
     * Read as each banner is built; banners already made keep their request.
     */
    public static boolean isPersonalized = false;
}
