/*
 * Lazily creates one shared holder for the Activity that the ad classes use.
 */
package app.ads;

import android.app.Activity;

public class ActivityHolder {
    public static ActivityHolder instance;

    public static ActivityHolder getInstance() {
        synchronized (ActivityHolder.class) {
            if (instance == null) {
                instance = new ActivityHolder();
            }
            return instance;
        }
    }

    /**
     * Stays null until AdsInitializer.initialize assigns it.
     */
    public Activity activity;
}
