/*
 * Robolectric tests of the splash screen: loading the banner id and more-apps lists from the local
 * server, falling back to bundled data when the server or network fails, acting on the sponsored
 * page's result code, and leaving on back. Each test clears the static ad state first, gets the
 * activity from AppFlow.splash() and runs the main looper with ServerSetup.idleUntil while
 * background requests finish.
 */
package com.drarivel.smokegraffitynameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.AdConfig;
import server.LocalServer;

@RunWith(AppRunner.class)
public class SplashScreenActivityTest {
    /**
     * Packages the bundled fallback may list; the fallback checks use containsAll, so any subset
     * in any order passes.
     */
    private static final Set<String> BUNDLED = new HashSet<>(Arrays.asList("com.example.neonframes", "com.example.blurbackground",
            "com.example.stylishtext", "com.example.firenameart", "com.example.blockpuzzle", "com.example.wordsearch",
            "com.example.qrscanner", "com.example.flashlight", "com.example.hdcamera", "com.example.collage"));

    @Before
    public void setUp() {
        // The static ad state outlives each test, so it is cleared here; otherwise a value left by
        // an earlier test could meet an idleUntil condition early.
        AppFlow.fresh();
        AdConfig.bannerId = "";
        AdData.data_more_app_link.clear();
        AdData.cust_data_more_app_link.clear();
    }

    @Test
    public void startInitialisesAdsFillsTheMoreAppsAndOpensTheSponsoredPage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof mApp);
        SplashScreenActivity splash = AppFlow.splash();
        // idleUntil gives up after 200 steps (about 10 s of looper time) without failing, so a
        // load that never finishes shows up in the asserts below.
        ServerSetup.idleUntil(() -> !AdConfig.bannerId.isEmpty() && AdData.cust_data_more_app_link.size() > 0);
        assertEquals("ca-app-pub-3940256099942544/9214589741", AdConfig.bannerId);
        assertEquals(Arrays.asList("com.example.neonframes", "com.example.blurbackground", "com.example.stylishtext"), AdData.data_more_app_link);
        assertEquals(Arrays.asList("Neon Photo Frames", "Blur Background", "Stylish Text Art"), AdData.data_more_app_name);
        assertEquals(Arrays.asList("com.example.firenameart", "com.example.calligraphy"), AdData.cust_data_more_app_link);
        // Loading alone starts nothing for a result before AppFlow.sponsoredPage runs.
        assertNull(shadowOf(splash).peekNextStartedActivityForResult());
        AppFlow.sponsoredPage(splash);
    }

    @Test
    public void moreAppsComeFromABundledFileWhenTheServerFailsOrThereIsNoNetwork() throws Exception {
        // A server that is started and stopped at once leaves a URL whose port no longer serves,
        // so the splash's requests fail and the bundled data must be used.
        HttpServer closed = LocalServer.start(0, Paths.get("stubs/server/data").toAbsolutePath());
        closed.stop(0);
        System.setProperty("server.url", LocalServer.url(closed));
        AppFlow.splash();
        ServerSetup.idleUntil(() -> !AdConfig.bannerId.isEmpty() && AdData.data_more_app_link.size() > 0);
        assertFalse(AdData.data_more_app_link.isEmpty());
        assertTrue(BUNDLED.containsAll(AdData.data_more_app_link));
        assertEquals(AdData.data_more_app_link.size(), AdData.data_more_app_banner.size());
        // With no server reply, the banner id falls back to the app's admob_banner string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.admob_banner), AdConfig.bannerId);

        // Points server.url back at the live server, so the second half can fail only for want of
        // a network.
        ServerSetup.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdData.data_more_app_link.clear();
        AppFlow.splash();
        // This is asserted with no idling, so when offline the bundled list must be filled during
        // the splash call itself.
        assertFalse(AdData.data_more_app_link.isEmpty());
        assertTrue(BUNDLED.containsAll(AdData.data_more_app_link));
    }

    @Test
    public void theSponsoredPagesResultClosesRatesOrGoesHome() throws Exception {
        SplashScreenActivity splash = AppFlow.splash();
        ShadowActivity.IntentForResult page = AppFlow.sponsoredPage(splash);
        // Result codes: 29999 finishes with nothing started, 39999 opens the store page and keeps
        // the splash, and 49999 or 0 (RESULT_CANCELED) opens MainActivity and finishes.
        shadowOf(splash).receiveResult(page.intent, 29999, null);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = AppFlow.splash();
        shadowOf(splash).receiveResult(AppFlow.sponsoredPage(splash).intent, 39999, null);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.drarivel.smokegraffitynameart", store.getDataString());
        assertFalse(splash.isFinishing());

        for (int result : new int[]{49999, 0}) {
            splash = AppFlow.splash();
            shadowOf(splash).receiveResult(AppFlow.sponsoredPage(splash).intent, result, null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void backDuringTheSplashLeavesIt() throws Exception {
        SplashScreenActivity splash = AppFlow.splash();
        ServerSetup.idleUntil(() -> !AdConfig.bannerId.isEmpty());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Five seconds of looper time let any delayed step run, which proves nothing is started
        // once back has finished the splash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).peekNextStartedActivityForResult());
    }
}
