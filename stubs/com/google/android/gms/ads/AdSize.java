package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdSize: a banner's height in dp.
 */
public class AdSize {

    /**
     * Height only; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
