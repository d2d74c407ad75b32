/* Stand-in (see com.google.android.gms.ads.MobileAds): a native ad's assets. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline, body, callToAction;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** The placeholder ad has no icon. */
    public NativeAd.Image getIcon() {
        return null;
    }

    /** The placeholder ad has no advertiser. */
    public String getAdvertiser() {
        return null;
    }
}
