package com.drarivel.smokegraffitynameart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.support.exitpage.StartActivity;
import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ads.AdManager;

/** Walks the app from its start as a person would, starting each activity with the intent the app gave it. */
public class AppFlow {
    /** The server replacement up and the app pointed at it; ads as at a first start. */
    public static void fresh() {
        ServerSetup.start();
        AdManager.instance = null;
        MobileAds.failLoads = false;
    }

    public static SplashScreenActivity splash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // the started-activity lists are the instrumentation's: drop what earlier screens started
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            shadowOf(splash).getNextStartedActivity();
        }
        return splash;
    }

    /** The splash's wait, until it opens the sponsored-apps page for request 10000. */
    public static ShadowActivity.IntentForResult sponsoredPage(SplashScreenActivity splash) throws InterruptedException {
        ServerSetup.idleUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10000, started.requestCode);
        return started;
    }

    /** Splash, the sponsored-apps page closed with its start button, then home. */
    public static MainActivity home() throws InterruptedException {
        SplashScreenActivity splash = splash();
        ShadowActivity.IntentForResult page = sponsoredPage(splash);
        shadowOf(splash).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        return next(splash, MainActivity.class);
    }

    /** The intent the app started for that activity (other started intents, such as permission requests, passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** That activity, started by the app, built with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
