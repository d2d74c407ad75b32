package app.ads;

import android.util.Log;

/** Logs the sponsored-apps analytics events; no analytics service is reachable, so to the Android log. */
public class AdBannerConfig {
    private static final AdBannerConfig instance = new AdBannerConfig();

    public static AdBannerConfig getInstance() {
        return instance;
    }

    public void logEvent(EventBuilder event) {
        Log.i("AdEvent", event.category + " | " + event.action + " | " + event.label);
    }
}
