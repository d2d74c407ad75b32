/*
 * Shows AdMob banner and interstitial ads in the Activity held by ActivityHolder, which must be
 * set before any method here runs. Interstitials cycle through load, show and reload:
 * loadInterstitial builds a fresh ad whenever none is loaded, and showInterstitial shows a ready
 * ad or reloads, then notifies the statically stored InterstitialCallback. Banners are loaded on
 * the UI thread by showBanner and added to the given layout only after an ad arrives. Ad unit ids
 * come from AdConfig when non-empty, otherwise from string resources.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarivel.smokegraffitynameart.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public static AdManager instance;
    /**
     * Created on the first setBannerPosition call and given the gravity for the chosen position;
     * addAdView makes it visible.
     */
    public RelativeLayout bannerContainer;
    /**
     * The layout passed to showBanner; the loaded banner view is added here.
     */
    public RelativeLayout adContainer;
    public AdView bannerView;
    public InterstitialAd interstitialAd;
    /**
     * Static, so only the most recent showInterstitial caller is notified; an earlier pending
     * callback is overwritten.
     */
    public static InterstitialCallback callback;

    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
            return instance;
        }
    }


    public String getNativeId(){
        return AdConfig.nativeId;
    }

    /**
     * True only when an ad object exists and the SDK reports it loaded; showInterstitial shows
     * nothing otherwise.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void prepareInterstitial() {
         Log.w("msg","Adm  Admanager int");
         loadInterstitial();

    }

    public interface InterstitialCallback {
        void done();
    }

    /**
     * Builds a new InterstitialAd on each call, replacing any previous one, and starts loading it
     * at once; the listener set here reloads after close until showInterstitial swaps in its own.
     */
    @SuppressLint("MissingPermission")
    public void createInterstitial() {
        interstitialAd = new InterstitialAd(ActivityHolder.getInstance().activity);

        Log.w("msg","Adm intert---" + AdConfig.interstitialId);

        // An empty id in AdConfig selects the admob_intertistial string resource instead.
        if(!AdConfig.interstitialId.equals("")){
            Log.w("msg","Adm intert serv---" + AdConfig.interstitialId);
            interstitialAd.setAdUnitId(AdConfig.interstitialId);
            
        }else{
            interstitialAd.setAdUnitId(ActivityHolder.getInstance().activity.getResources().getString(R.string.admob_intertistial)); 
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Keeps an ad loading for the next show.
                loadInterstitial();
                Log.w("msg", "admob mInterstitialAd onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w("msg","Adm  Admob inter failed---  " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                Log.w("msg", "Adm admob mInterstitialAd onAdLoaded");

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Does nothing while a loaded ad is waiting, so repeated calls keep a ready interstitial; an
     * ad still loading counts as not loaded and is replaced by a new one.
     */
    public void loadInterstitial() {
        Log.w("msg","Adm loadInterstitial");
        if (interstitialAd == null) {
            Log.w("msg","Adm admob mInterstitialAd null");
            createInterstitial();
        } else if (interstitialAd != null && !interstitialAd.isLoaded()) {
            Log.w("msg", "Adm admob mInterstitialAd !isLoaded");
            createInterstitial();
        }
    }

    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * Records the target layout, then loads on the UI thread, where views must be created; the
     * banner appears later from onAdLoaded.
     */
    public void showBanner(final RelativeLayout layout) {
        adContainer = layout;
        ActivityHolder.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callLoadBanner(AdManager.this, layout);
            }
        });
    }

    /**
     * The caller continues inside done(): it runs at once when no ad is loaded, otherwise when the
     * shown ad closes or its listener reports a failure.
     */
    public void showInterstitial(InterstitialCallback call) {
        callback = call;
        Log.w("msg","Adm showInterstitial");

        ActivityHolder.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w("msg","Adm showInterstitial  2 ");
                if (AdManager.this.isInterstitialLoaded()) {
                    if (getInterstitialAd(AdManager.this) != null && getInterstitialAd(AdManager.this).isLoaded()) {
                        // Replaces the listener set in createInterstitial, so closing now both
                        // reloads and notifies the caller.
                        getInterstitialAd(AdManager.this).setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                AdManager.this.loadInterstitial();
                                getCallback().done();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                AdManager.this.loadInterstitial();
                                getCallback().done();
                            }
                        });
                        getInterstitialAd(AdManager.this).show();
                    } else {
                        AdManager.this.loadInterstitial();
                        getCallback().done();
                    }
                } else {
                    Log.w("msg", "Ad is not ready try to reload");
                    // No ad ready: start a load for next time and let the caller proceed without
                    // waiting.
                    AdManager.this.loadInterstitial();
                    getCallback().done();
                }
            }
        });
    }


    @SuppressLint("MissingPermission")
    public final void loadBanner(final RelativeLayout layout) {
        bannerView = new AdView(ActivityHolder.getInstance().activity);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        Log.w("msg","Adm banner ---" + AdConfig.bannerId);
        // Same id rule as interstitials: an empty AdConfig.bannerId uses the admob_banner
        // resource.
        if (!AdConfig.bannerId.equals("")) {
            Log.w("msg", "Adm banner ser ---" + AdConfig.bannerId);
            bannerView.setAdUnitId(AdConfig.bannerId);
            
        }else{
            bannerView.setAdUnitId(ActivityHolder.getInstance().activity.getResources().getString(R.string.admob_banner)); 
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                returnFlag(true);
                Log.w("msg", "Adm banner onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                returnFlag(false);
                Log.w("msg", "Adm banner onAdLoaded");
                // Only a successful load adds the view to adContainer; after a failure nothing is
                // attached.
                callAddAdView(AdManager.this, true);
            }
        });
    }

    public static boolean returnFlag(boolean ts) {
        return ts;
    }

    /**
     * Runs from onAdLoaded; position 5 gives BOTTOM|CENTER in setBannerPosition.
     */
    public final void addAdView(boolean loaded) {
        Log.w("msg","Adm  addAdView " + loaded);
        setBannerPosition(5);
        // Each loadBanner makes a new AdView, so the view added here has no parent yet; re-adding
        // one that had a parent would throw IllegalStateException.
        adContainer.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bannerContainer.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.bringToFront();


    }

    /**
     * Static accessors used from the anonymous inner classes; each forwards to the instance
     * member.
     */
    public static InterstitialAd getInterstitialAd(AdManager manager) {
        return manager.interstitialAd;
    }

    public static void callAddAdView(AdManager manager, boolean loaded) {
        manager.addAdView(loaded);
    }

    public static void callLoadBanner(AdManager manager, RelativeLayout layout) {
        manager.loadBanner(layout);
    }


    /**
     * Returns whatever showInterstitial stored last.
     */
    public static InterstitialCallback getCallback() {
        return callback;
    }

    /**
     * Releases the current banner's resources; the field still points to it.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Creates bannerContainer on first use, otherwise detaches it from its parent, which is cast
     * to FrameLayout, so that parent must be a FrameLayout or absent. Positions 0 to 6 cover the
     * top, center and bottom rows, e.g. 5 gives BOTTOM|CENTER; any other value leaves NO_GRAVITY.
     */
    public void setBannerPosition(int position) {
        if (bannerContainer == null) {
            bannerContainer = new RelativeLayout(ActivityHolder.getInstance().activity);
        } else {
            FrameLayout parent = (FrameLayout) bannerContainer.getParent();
            if (parent != null) {
                parent.removeView(bannerContainer);
            }
        }
        // Add logic management aligning the AdView.
        int gravity = Gravity.NO_GRAVITY;
        switch (position) {
            case 0:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                gravity = Gravity.CENTER;
                break;
            case 4:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 5:
                gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case 6:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }

        bannerContainer.setGravity(gravity);
    }
}
