/*
 * Holds the ad unit ids as mutable statics that start empty; applyFallback overwrites the four
 * unit ids with the app's string resources, and admobAppId is left as it is.
 */
package app.ads;

import android.content.Context;

import com.drarivel.smokegraffitynameart.R;

/**
 * Ad unit ids: from the config server (AdDataLoader), else the bundled ones (applyFallback).
 */
public class AdConfig {
    public static String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static String bannerId = "";
    public static String interstitialId = "";
    public static String nativeId = "";
    public static String rewardedId = "";

    /**
     * Needs a Context only to read resources, and may be called again at any time to reset the
     * four ids.
     */
    public static void applyFallback(Context context) {
        bannerId = context.getString(R.string.admob_banner);
        interstitialId = context.getString(R.string.admob_intertistial);
        nativeId = context.getString(R.string.admob_native);
        rewardedId = context.getString(R.string.admob_rewarded);
    }
}
