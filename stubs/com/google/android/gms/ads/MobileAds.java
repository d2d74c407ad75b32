/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that can't be had here: the called members
 * only. Loads finish on the main looper with plain placeholder ads; a test's own call may set
 * failLoads so that every load fails (no fill) and the no-ad paths run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set only by tests: every later load fails. */
    public static boolean failLoads;

    static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
