/*
 * Starts ads: stores the Activity for the other ad classes, begins the ad-id fetch, then
 * initializes the Mobile Ads SDK.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsInitializer {
    public interface InitCallback {
        void onCallBack(Context cxt);
    }

    public static void initialize(Activity ctx, InitCallback callback) {
        // Must come first, because AdManager reads this activity.
        ActivityHolder.getInstance().activity = ctx;
        AdDataLoader.loadAdConfig(ctx, callback);

        // The listener is empty, so only the config fetch triggers the InitCallback.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
}
