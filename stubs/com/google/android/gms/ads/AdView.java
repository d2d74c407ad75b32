/* Stand-in (see MobileAds): a banner; a loaded one shows a placeholder that says it is an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub ignores the size, unlike the real AdView, which lays the banner out to it.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (MobileAds.failLoads || adUnitId == null) {
                if (listener != null) listener.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Test Ad: banner");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.rgb(255, 235, 160));
            placeholder.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
