/*
 * Robolectric tests for the ad layer. They check that AdsInitializer reads the ad unit ids from
 * the ServerSetup config server or falls back to string resources. They also cover AdManager's
 * interstitial and banner flows, with MobileAds.failLoads making loads fail. setUp clears the
 * AdManager singleton and every id so each test starts unconfigured. tearDown resets failLoads,
 * which is static and would otherwise carry into later tests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivel.smokegraffitynameart.R;
import com.drarivel.smokegraffitynameart.ServerSetup;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    /**
     * Counts callback calls. A lambda cannot assign a local int, so an AtomicInteger holds the
     * count.
     */
    private final AtomicInteger calls = new AtomicInteger();

    @Before
    public void setUp() {
        // The static singleton and ids would otherwise keep values set by an earlier test.
        AdManager.instance = null;
        AdConfig.bannerId = AdConfig.interstitialId = AdConfig.nativeId = AdConfig.rewardedId = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MobileAds.failLoads = false;
    }

    @Test
    public void adConfigComesFromTheConfigServer() throws Exception {
        ServerSetup.start();
        AdsInitializer.initialize(activity, cxt -> calls.incrementAndGet());
        ServerSetup.idleUntil(() -> calls.get() > 0);
        // Exactly one call shows the done callback fires once per initialize.
        assertEquals(1, calls.get());
        assertEquals("ca-app-pub-3940256099942544/9214589741", AdConfig.bannerId);
        assertEquals("ca-app-pub-3940256099942544/8691691433", AdConfig.interstitialId);
        assertEquals("ca-app-pub-3940256099942544/1044960115", AdConfig.nativeId);
        assertEquals("ca-app-pub-3940256099942544/5354046379", AdConfig.rewardedId);
        // The banner id is also saved to the "MY_PREFS_NAME" preferences under "banner_id".
        assertEquals(AdConfig.bannerId, activity.getSharedPreferences("MY_PREFS_NAME", 0).getString("banner_id", null));
    }

    @Test
    public void adConfigFallsBackWhenTheServerHasNoDataForThePackage() throws Exception {
        // Serves a folder holding only data/default/getDetails2.json, and that file is empty. The
        // config then has no ids for this package, so the expected values come from R.string.
        File defaults = folder.newFolder("data", "default");
        new File(defaults, "getDetails2.json").createNewFile();
        ServerSetup.start(defaults.getParentFile().toPath());
        AdsInitializer.initialize(activity, cxt -> calls.incrementAndGet());
        ServerSetup.idleUntil(() -> calls.get() > 0);
        // Restarts the default server so later tests are not served the empty folder.
        ServerSetup.start();
        assertEquals(1, calls.get());
        assertEquals(activity.getString(R.string.admob_banner), AdConfig.bannerId);
        assertEquals(activity.getString(R.string.admob_intertistial), AdConfig.interstitialId);
        // The native id is read through AdManager to check that its getter also falls back.
        assertEquals(activity.getString(R.string.admob_native), AdManager.getInstance().getNativeId());
    }

    @Test
    public void interstitialCallsDoneAfterItCloses() throws Exception {
        // The activity is placed in ActivityHolder before any AdManager call, as in every
        // AdManager test here.
        ActivityHolder.getInstance().activity = activity;
        AdManager.getInstance().prepareInterstitial();
        ServerSetup.idleUntil(() -> AdManager.getInstance().isInterstitialLoaded());
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
        AdManager.getInstance().showInterstitial(() -> calls.incrementAndGet());
        // Nothing is called synchronously; the callback runs only once the shown ad closes.
        assertEquals(0, calls.get());
        ServerSetup.idleUntil(() -> calls.get() > 0);
        assertEquals(1, calls.get());
        // closing reloads the next one
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
    }

    @Test
    public void interstitialCallsDoneAtOnceWithoutAnAd() throws Exception {
        // With loads failing no interstitial is ready, so showInterstitial must run the callback
        // at once; the count is checked with no idling.
        MobileAds.failLoads = true;
        ActivityHolder.getInstance().activity = activity;
        AdManager.getInstance().prepareInterstitial();
        // The condition never holds, so this only lets pending work run before showing.
        ServerSetup.idleUntil(() -> false);
        AdManager.getInstance().showInterstitial(() -> calls.incrementAndGet());
        assertEquals(1, calls.get());
    }

    @Test
    public void bannerJoinsItsContainerOnceLoaded() throws Exception {
        ActivityHolder.getInstance().activity = activity;
        RelativeLayout container = new RelativeLayout(activity);
        AdManager.getInstance().showBanner(container);
        // The banner is added only after it loads. destroyBanner empties the AdView, as the final
        // check shows.
        assertEquals(0, container.getChildCount());
        ServerSetup.idleUntil(() -> container.getChildCount() > 0);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("Test Ad: banner", ((TextView) banner.getChildAt(0)).getText().toString());
        AdManager.getInstance().destroyBanner();
        assertEquals(0, banner.getChildCount());
    }
}
