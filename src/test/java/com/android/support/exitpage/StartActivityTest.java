/*
 * Robolectric tests of the sponsored-apps page StartActivity and its MoreAppActivity, run against
 * a catalogue server that setUp starts. Clearing AppConfig.adsJson lets open() wait until a
 * fetched catalogue arrives. The tests cover fetching and caching in AdCache, the three tabs and
 * their section rows, store and share intents, malformed sections and bodies, leaks, offline
 * closing, search and the exit panel. The 4000dp-tall qualifier lets rows far down each list be
 * laid out, so row() can find their holders.
 */
package com.android.support.exitpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarivel.smokegraffitynameart.AppRunner;
import com.drarivel.smokegraffitynameart.R;
import com.drarivel.smokegraffitynameart.ServerSetup;
import com.exitads.library.core.pager.AdsPagerAdapter;
import com.exitads.library.core.storage.AdCache;
import com.glide.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.exit.data.AppConfig;

@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class StartActivityTest {

    @Before
    public void setUp() {
        ServerSetup.start();
        AppConfig.adsJson = "";
    }

    /**
     * Waits until the fetched catalogue has filled adsJson, so pages and rows exist before
     * assertions.
     */
    private StartActivity open() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ServerSetup.idleUntil(() -> AppConfig.adsJson.length() > 0);
        return activity;
    }

    /** The texts of the TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Walks depth-first, so the texts follow child order and a nested TextView's text
            // comes before those of later siblings.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView page(StartActivity activity, int tab) {
        // AdsPagerAdapter.getItem returns its stored fragments, so this is the live page's list,
        // not a new fragment.
        return (RecyclerView) ((AdsPagerAdapter) activity.viewPager.getAdapter()).getItem(tab).getView();
    }

    /** A section header's ripple hands its click listener to its content. */
    static void tapHeader(View section) {
        ((ViewGroup) section.findViewById(R.id.header_view)).getChildAt(0).performClick();
    }

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first open shows tabs Top, Games and Tools, starts on the middle tab with its tab view
     * selected, caches one catalogue row and hides the loading view. A second activity opened with
     * adsJson cleared still hides loading and shows three pages, and the cache still holds one
     * row, so the cached catalogue is reused without a second insert.
     */
    @Test
    public void firstOpenFetchesAndCachesTheCatalogueLaterOpensShowTheCache() throws Exception {
        StartActivity first = open();
        assertEquals(Arrays.asList("Top", "Games", "Tools"), texts(first.tabLayout));
        assertEquals(1, first.viewPager.getCurrentItem());
        assertTrue(((ViewGroup) first.tabLayout.getChildAt(0)).getChildAt(1).isSelected());
        assertEquals(1, new AdCache(first).getAllData().size());
        assertEquals(View.GONE, first.loadingLayout.getVisibility());

        AppConfig.adsJson = "";
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, later.loadingLayout.getVisibility());
        assertEquals(3, later.viewPager.getAdapter().getCount());
        assertEquals(1, new AdCache(later).getAllData().size());
    }

    @Test
    public void eachTabShowsItsSectionsAndOpensStorePagesAndSections() throws Exception {
        StartActivity activity = open();
        // Ratings, sizes and download counts need only belong to AppConfig's default lists, so no
        // single value is expected.
        List<String> ratings = Arrays.asList(AppConfig.defaultRatings);
        List<String> sizes = Arrays.asList(AppConfig.defaultSizes);

        RecyclerView top = page(activity, 0);
        View special = row(top, 1);
        assertEquals("Trending Apps", text(special, R.id.header_title));
        View firstApp = special.findViewById(R.id.app1);
        assertEquals("Neon Photo Frames", text(firstApp, R.id.app_name));
        assertTrue(ratings.contains(text(firstApp, R.id.app_rating)));
        assertTrue(sizes.contains(text(firstApp, R.id.app_size)));
        // Row 4 is a list section, and the first child of its lv container is one app entry.
        View list = ((ViewGroup) row(top, 4).findViewById(R.id.lv)).getChildAt(0);
        assertEquals("Name Art 3D", text(list, R.id.app_name));
        assertTrue(sizes.contains(text(list, R.id.app_size)));
        assertTrue(Arrays.asList(AppConfig.defaultDownloads).contains(text(list, R.id.app_download_num)));
        list.performClick();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AdEvent").get(0).msg.contains("Start Click Name Art 3D"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.nameart3d", store.getDataString());

        // The second tab's row 2 holds a slider with two slide cards. Each card has a share button
        // that sends ACTION_SEND with the store link as text, and a card click opens the store.
        SliderLayout slider = row(page(activity, 1), 2).findViewById(R.id.slider);
        ViewPager slides = (ViewPager) slider.getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        View card = slides.getChildAt(0);
        assertEquals("Street Racer", text(card, R.id.app_name));
        card.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.streetracer"));
        card.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=com.example.streetracer"));
        // After notifyDataSetChanged and idling the main looper, the rebound slider still has two
        // slides, so rebinding does not add slides twice.
        page(activity, 1).getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) ((SliderLayout) row(page(activity, 1), 2).findViewById(R.id.slider)).getChildAt(0)).getAdapter().getCount());

        // The third tab's row 1 is a grid section. A grid cell opens its app's store page. Tapping
        // the header starts MoreAppActivity and puts the section title in AppConfig.moreAppsTitle.
        View grid = row(page(activity, 2), 1);
        assertEquals("Utilities", text(grid, R.id.title));
        ((ViewGroup) grid.findViewById(R.id.gv)).getChildAt(1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=com.example.flashlight"));
        tapHeader(grid);
        assertEquals(MoreAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Utilities", AppConfig.moreAppsTitle);
    }

    @Test
    public void moreAppsShowsTheSectionRankedAndRecommendsTheRest() throws Exception {
        StartActivity start = open();
        tapHeader(row(page(start, 0), 1));
        Intent intent = shadowOf(start).getNextStartedActivity();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        ServerSetup.idleUntil(() -> false);
        // The section title becomes the action bar title.
        assertEquals("Trending Apps", more.getSupportActionBar().getTitle());
        RecyclerView list = more.findViewById(R.id.more_list);
        View first = row(list, 1);
        assertEquals("Neon Photo Frames", text(first, R.id.app_name));
        // Index 0 of getCompoundDrawables is the left drawable; ranked rows, such as rows 1 and 3,
        // carry one.
        assertNotNull(((TextView) first.findViewById(R.id.app_rank)).getCompoundDrawables()[0]);
        assertNotNull(((TextView) row(list, 3).findViewById(R.id.app_rank)).getCompoundDrawables()[0]);
        // Row 4's grid of recommendations holds other apps but none from the section itself.
        List<String> recommended = texts(row(list, 4).findViewById(R.id.gv));
        assertTrue(recommended.contains("Fire Name Art"));
        assertFalse(recommended.contains("Neon Photo Frames"));
        first.performClick();
        assertTrue(shadowOf(more).getNextStartedActivity().getDataString().endsWith("id=com.example.neonframes"));
    }

    /**
     * Builds one app object with empty icon, banner, description and tag and the package
     * com.example.<name>; names are used unescaped, so they must contain no quotes.
     */
    private static String app(String name) {
        return "{\"app_name\":\"" + name + "\",\"icon_url\":\"\",\"banner_url\":\"\",\"pkg_name\":\"com.example." + name
                + "\",\"app_desc\":\"\",\"app_tag\":\"\"}";
    }

    /**
     * The catalogue is written to AdCache before the activity starts, so the page is built from it
     * without waiting. Each tab gets the same three sections: Picks with two apps, Broken as a
     * plain string, and Mixed with one string and one app. Row 3 is Mixed, holding only its
     * parseable entry D.
     */
    @Test
    public void aShortSectionOrOneThatDoesNotParseIsLeftOutAndTheRestShow() {
        String sections = "{\"Picks\":[" + app("A") + "," + app("B") + "],\"Broken\":\"oops\",\"Mixed\":[\"oops\"," + app("D") + "]}";
        new AdCache(RuntimeEnvironment.getApplication()).insertData("{\"Top\":" + sections + ",\"Games\":" + sections + ",\"Tools\":" + sections + "}");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int tab = 0; tab < 3; tab++) {
            View mixed = row(page(activity, tab), 3);
            assertEquals("Mixed", text(mixed, R.id.title));
            ViewGroup grid = mixed.findViewById(R.id.gv);
            assertEquals(1, grid.getChildCount());
            assertEquals("D", text(grid.getChildAt(0), R.id.app_name));
        }
    }

    @Test
    public void aBodyThatIsNotJsonIsNotCachedAndAFailedFetchLeavesThePage() throws Exception {
        // A body that is not JSON, served at the package's getadsdata.json, ends loading and
        // caches nothing. An empty server folder makes the fetch fail, and the page then finishes.
        Path bad = Files.createTempDirectory("server");
        Files.createDirectories(bad.resolve("com.drarivel.smokegraffitynameart"));
        Files.write(bad.resolve("com.drarivel.smokegraffitynameart/getadsdata.json"), "Service Unavailable".getBytes());
        ServerSetup.start(bad);
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        ServerSetup.idleUntil(() -> page.loadingLayout.getVisibility() == View.GONE);
        assertTrue(new AdCache(page).getAllData().isEmpty());

        ServerSetup.start(Files.createTempDirectory("server"));
        StartActivity failed = Robolectric.buildActivity(StartActivity.class).setup().get();
        ServerSetup.idleUntil(failed::isFinishing);
        assertTrue(failed.isFinishing());
    }

    /**
     * Keeps the controller and activity in this frame, so once it returns the test holds only a
     * weak reference.
     */
    private static WeakReference<MoreAppActivity> openAndClose(Intent intent) {
        ActivityController<MoreAppActivity> more = Robolectric.buildActivity(MoreAppActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        more.pause().stop().destroy();
        return new WeakReference<>(more.get());
    }

    @Test
    public void aClosedMoreAppsPageIsNotKept() throws Exception {
        StartActivity start = open();
        tapHeader(row(page(start, 0), 1));
        WeakReference<MoreAppActivity> closed = openAndClose(shadowOf(start).getNextStartedActivity());
        // One System.gc call does not guarantee collection, so up to 20 rounds of GC, idling and
        // 50ms sleeps are tried.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    @Test
    public void withoutCacheAndNetworkThePageCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app look offline; with nothing cached, the page finishes
        // during setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opening search and submitting "puzzle" hides the pager and shows the results list. The list
     * has two header rows, "Search Found 1" at position 0 and "We Recommended" at position 2, plus
     * 23 app rows, the match among them. Submitting an empty query brings the tabs back.
     */
    @Test
    public void searchShowsMatchesThenRecommendationsAndEmptyBringsTabsBack() throws Exception {
        StartActivity activity = open();
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(activity.searchView.isSearchOpen());
        activity.searchView.setQuery("puzzle", true);
        ServerSetup.idleUntil(() -> false);
        assertEquals(View.VISIBLE, activity.searchRecycler.getVisibility());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        RecyclerView results = activity.searchRecycler;
        assertEquals("Search Found 1", texts(row(results, 0)).get(0));
        assertEquals("Block Puzzle", text(row(results, 1), R.id.app_name));
        assertEquals("We Recommended", texts(row(results, 2)).get(0));
        assertEquals(2 + 23, results.getAdapter().getItemCount());

        activity.searchView.setQuery("", true);
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(View.GONE, activity.searchRecycler.getVisibility());

        // With search open, back closes search instead of opening the exit panel.
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        activity.onBackPressed();
        assertFalse(activity.searchView.isSearchOpen());
        assertEquals(View.GONE, activity.exitLayout.getVisibility());
    }

    /**
     * Back toggles the exit panel, and no_exit hides it without finishing. yes_exit, tv_rate and
     * go_home each finish the page, with result codes 29999, 39999 and 49999. ivStart finishes the
     * page and sets no result intent.
     */
    @Test
    public void exitPanelAnswersEachChoice() throws Exception {
        StartActivity activity = open();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.exitLayout.getVisibility());
        activity.onBackPressed();
        activity.findViewById(R.id.no_exit).performClick();
        assertEquals(View.GONE, activity.exitLayout.getVisibility());
        assertFalse(activity.isFinishing());

        int[][] choices = {{R.id.yes_exit, 29999}, {R.id.tv_rate, 39999}, {R.id.go_home, 49999}};
        // Each choice runs on a fresh activity because each click finishes its page.
        for (int[] choice : choices) {
            StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
            page.onBackPressed();
            page.findViewById(choice[0]).performClick();
            assertTrue(page.isFinishing());
            assertEquals(choice[1], shadowOf(page).getResultCode());
        }
        StartActivity page = Robolectric.buildActivity(StartActivity.class).setup().get();
        page.ivStart.performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
    }
}
