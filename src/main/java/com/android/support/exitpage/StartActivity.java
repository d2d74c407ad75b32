/*
 * Shows a full-screen ad catalogue as swipeable tabs, plus a slide-up exit panel whose buttons end
 * the activity with one of three custom result codes. On creation it reads the first cached
 * catalogue from AdCache and renders it through showAds. With no usable cache, FetchAdsTask POSTs
 * the app's package name to the ad server, caches a reply that parses and renders it. showAds
 * turns each top-level JSON key into a tab through addTab and keeps the raw JSON in
 * AppConfig.adsJson, which searchApps later reads to split apps into matches and recommendations
 * listed in place of the tabs. The back key closes search first, then toggles the exit panel.
 */
package com.android.support.exitpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.support.exitpage.materialsearchview.MaterialSearchView;
import com.android.support.exitpage.slidingtablayout.TabLayout;

import app.exit.ColorRes;
import app.exit.DrawableRes;
import app.exit.LayoutRes;
import app.exit.MenuRes;
import app.exit.ResId;
import app.exit.adapter.SearchResultAdapter;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;
import com.exitads.library.core.fragment.DefaultTabFragment;
import com.exitads.library.core.fragment.FirstTabFragment;
import com.exitads.library.core.fragment.SecondTabFragment;
import com.exitads.library.core.pager.AdsPagerAdapter;
import com.exitads.library.core.storage.AdCache;
import com.exitads.library.core.tab.model.TabItem;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    /**
     * Custom result codes that the exit panel's buttons pass to setResult, so the caller can tell
     * which button was pressed.
     */
    public static int RESULT_YES_EXIT = 29999;
    public static int RESULT_RATE = 39999;
    public static int RESULT_GO_HOME = 49999;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MaterialSearchView searchView;
    public Toolbar toolbar;
    public LinearLayout loadingLayout;
    public ImageView loadingImage;
    public TextView loadingText;
    public RecyclerView searchRecycler;
    public SearchResultAdapter searchAdapter;
    /**
     * Stays null when its constructor throws in onCreate; the catalogue lookup then throws inside
     * onCreate's own catch, and no tabs are built.
     */
    public AdCache cache;
    /**
     * Tab titles appended by showAds in JSON key order; addTab reads the entry at its own
     * position, so a title must be appended before its tab is added.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    public Typeface tfRegular, tfBold;
    /**
     * Parallel lists filled by addTab: index i holds the fragment and the TabItem of the same tab,
     * and both lists are handed to AdsPagerAdapter.
     */
    public ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    public ArrayList<TabItem> adapterList = new ArrayList<>();
    public LinearLayout exitLayout;
    public ImageView ivStart;

    /**
     * Static accessors used by the search listener inside onCreate to reach the pager and the tab
     * strip.
     */
    public static ViewPager getViewPager(StartActivity activity) {
        return activity.viewPager;
    }

    public static TabLayout getTabLayout(StartActivity activity) {
        return activity.tabLayout;
    }


    /**
     * Wires the exit panel, which starts hidden and is brought in front of its sibling views so it
     * covers the tabs when slid up. It needs tfRegular and tfBold, which onCreate loads before
     * calling this, to style the texts.
     */
    public void setupExitPage() {
        exitLayout = findViewById(ResId.layout_exit);
        exitLayout.setVisibility(View.GONE);
        exitLayout.bringToFront();
        TextView tvTitle = (TextView) findViewById(ResId.TextExitTitle);
        TextView tvEx = (TextView) findViewById(ResId.TextExitSUbTitle);
        TextView goHome = (TextView) findViewById(ResId.go_home);
        final TextView rate = (TextView) findViewById(ResId.tv_rate);
        TextView yesExit = (TextView) findViewById(ResId.yes_exit);
        TextView noExit = (TextView) findViewById(ResId.no_exit);

        tvTitle.setTypeface(tfBold);
        tvEx.setTypeface(tfRegular);
        goHome.setTypeface(tfRegular);

        // Each of the three leaving buttons sets its own result code with an empty intent and
        // finishes; the no button only slides the panel away and keeps the activity open.
        yesExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                setResult(RESULT_YES_EXIT, returnIntent);
                finish();
            }
        });

        // On click go home
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                setResult(RESULT_GO_HOME, returnIntent);
                finish();
            }
        });
        /**
         * on click rate return the rate result to the caller and close
         */
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                setResult(RESULT_RATE, returnIntent);
                finish();
            }
        });
        noExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideDown(exitLayout);
            }
        });

    }

    /**
     * Handles the voice-search reply: the first recognised phrase, when present and non-empty, is
     * put into the search box without submitting it. The return keeps this request from reaching
     * the superclass; any other request, or a voice search that did not return RESULT_OK, falls
     * through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never leaves directly. An open search is closed first; otherwise a visible exit panel
     * is hidden, and failing both the exit panel is shown. Leaving therefore takes one of the
     * panel's buttons.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (exitLayout.getVisibility() == View.VISIBLE) {
            slideDown(exitLayout);
        } else {
            slideUp(exitLayout);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: views and typefaces are looked up before setupExitPage and the
        // catalogue load, since both use them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.lib_exit_activity_start);

        ivStart = (ImageView) findViewById(ResId.ivStart);

        // Makes the start image blink: its opacity goes from 1 to 0 over 500 ms and back,
        // reversing forever until the image is tapped.
        Animation fromright = new AlphaAnimation(1, 0);
        fromright.setDuration(500);
        fromright.setInterpolator(new LinearInterpolator());
        fromright.setRepeatCount(Animation.INFINITE);
        fromright.setRepeatMode(Animation.REVERSE);
        ivStart.startAnimation(fromright);

        // Tapping the start image finishes without setting a result, so the caller receives the
        // default cancelled result.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("hi", "hi");
                finish();
                v.clearAnimation();
            }
        });
        // If AdCache cannot be built, the error is only logged.
        try {
            cache = new AdCache(StartActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        e.a.a.a.c_2.a(this, new d.f.a.a());
        e.a.a.a.c_2.a(this, new d.f.a.c.b_2());
        toolbar = (Toolbar) findViewById(ResId.toolbar);
        setSupportActionBar(toolbar);
        styleToolbarTitle();
        getSupportActionBar().setTitle("Advertisement");
        loadingImage = (ImageView) findViewById(ResId.iv_loading);
        loadingLayout = (LinearLayout) findViewById(ResId.lay_loading);
        searchRecycler = (RecyclerView) findViewById(ResId.search_recycler_view);
        searchRecycler.setVisibility(View.GONE);

        tfRegular = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Bold.ttf");

        loadingText = (TextView) findViewById(ResId.tv_loading);
        loadingText.setTypeface(tfRegular);
        // The drawable must be an animation list, or the cast to AnimationDrawable fails; start()
        // plays its frames as the loading animation.
        loadingImage.setBackgroundResource(DrawableRes.lib_exit_rocket);
        AnimationDrawable rocketAnimation = (AnimationDrawable) loadingImage.getBackground();
        rocketAnimation.start();

        searchView = (MaterialSearchView) findViewById(ResId.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(DrawableRes.lib_exit_custom_cursor);
        searchView.setEllipsize(true);
        searchView.setOnQueryTextListener(new MaterialSearchView.QueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submitted query brings the tabs back. Any other query hides the pager
                // and tabs and shows a result list built from the stored catalogue, with a new
                // adapter and vertical layout manager each time.
                if (query.length() == 0) {
                    getViewPager(StartActivity.this).setVisibility(View.VISIBLE);
                    getTabLayout(StartActivity.this).setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                } else {
                    getViewPager(StartActivity.this).setVisibility(View.GONE);
                    getTabLayout(StartActivity.this).setVisibility(View.GONE);
                    searchRecycler.setVisibility(View.VISIBLE);
                    searchAdapter = new SearchResultAdapter(StartActivity.this, searchApps("" + query), "Start");
                    LinearLayoutManager llm = new LinearLayoutManager(StartActivity.this);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    searchRecycler.setLayoutManager(llm);
                    searchRecycler.setAdapter(searchAdapter);
                }


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        viewPager = (ViewPager) findViewById(ResId.viewPager);
        tabLayout = findViewById(ResId.tabLayout);

        // Runs after the pager, tab strip and typefaces exist, and before the catalogue branch
        // below, which may make the exit panel visible.
        setupExitPage();

        // Catalogue source, by case. A cached non-empty first entry is shown at once. An empty
        // first entry triggers a fetch when online; offline, the exit panel opens instead. With no
        // cached entry at all, a fetch runs when online; offline, the activity finishes. Example:
        // a first run with no network leaves at once with the default result.
        try {

            List<String> all = cache.getAllData();

            if (all.size() > 0) {
                String jsonString = all.get(0) + "";
                if (jsonString.length() > 0) {
                    showAds(jsonString);
                } else {
                    if (isNetworkAvailable()) {
                        // The server address comes from the server.url system property, falling
                        // back to the built-in default, with the data path appended.
                        new FetchAdsTask().execute(System.getProperty("server.url", "https://adserver.example") + "/www/serverdata/getadsdata.php");
                    } else {

                        exitLayout.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                if (isNetworkAvailable()) {
                    new FetchAdsTask().execute(System.getProperty("server.url", "https://adserver.example") + "/www/serverdata/getadsdata.php");
                } else {
                    finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.lib_exit_menu_main, menu);

        // Links the search menu item to the search view so tapping it opens search; this relies on
        // searchView having been found in onCreate.
        MenuItem item = menu.findItem(ResId.action_search);
        searchView.setMenuItem(item);

        return true;
    }


    public void slideDown(View view) {
        // Moves the view down by its own height over 500 ms. Visibility turns GONE right after the
        // animation starts, not when it ends, so later visibility checks such as the one in
        // onBackPressed already see the view as hidden.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    public void slideUp(View view) {
        // Shows the view first, then slides it from one own height below into place over 500 ms;
        // fill-after holds the final position.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * This method is for search app related to query match by app name or description
     * and return to search to recycler view adapter.
     *
     * @param query - String to search
     * @return array list of search result.
     */
    public ArrayList<AppInfo> searchApps(String query) {
        // Matches take every catalogue entry whose name or description contains the query,
        // ignoring case, and every other entry goes to recommended. Example: the query Run matches
        // an app named Fast Runner, because fast runner contains run.
        ArrayList<AppInfo> matches = new ArrayList<>();
        ArrayList<AppInfo> recommended = new ArrayList<AppInfo>();
        ArrayList<AppInfo> appsList = new ArrayList<AppInfo>();
        // With no stored catalogue nothing is parsed, and only the two marker rows are returned.
        if (AppConfig.adsJson.toString().length() != 0) {
            try {
                Random r = new Random();
                JSONObject jObjMain = new JSONObject(AppConfig.adsJson.toString());
                // Replaces the activity's fragment and tab lists with new empty ones; the list
                // objects already handed to the pager adapter are not changed by this
                // reassignment.
                fragmentArrayList = new ArrayList<>();
                adapterList = new ArrayList<>();
                // Walks tab, then category, then app. The catalogue is an object of tabs, each tab
                // an object of arrays of app objects.
                for (int i = 0; i < jObjMain.length(); i++) {
                    JSONObject jObj = new JSONObject(jObjMain.get(jObjMain.names().getString(i)).toString());
                    for (int j = 0; j < jObj.length(); j++) {
                        JSONArray array = jObj.getJSONArray(jObj.names().getString(j));
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject jObje = new JSONObject(array.get(k).toString());
                            if (!jObje.getString("app_name").toLowerCase().contains(query.toLowerCase())) {
                                if (!jObje.getString("app_desc").toLowerCase().contains(query.toLowerCase())) {
                                    // Rating, downloads, size and reviews are picked at random
                                    // from the AppConfig default arrays, so they differ between
                                    // searches.
                                    recommended.add(new AppInfo(jObje.getString("app_name"), jObje.getString("icon_url"), jObje.getString("banner_url"), jObje.getString("pkg_name"), jObje.getString("app_desc"),
                                            jObje.getString("app_tag"), "" + AppConfig.defaultRatings[r.nextInt(AppConfig.defaultRatings.length)], "" + AppConfig.defaultDownloads[r.nextInt(AppConfig.defaultDownloads.length)],
                                            "" + AppConfig.defaultSizes[r.nextInt(AppConfig.defaultSizes.length)], "" + AppConfig.defaultReviews[r.nextInt(AppConfig.defaultReviews.length)]));
                                } else {
                                    matches.add(new AppInfo(jObje.getString("app_name"), jObje.getString("icon_url"), jObje.getString("banner_url"), jObje.getString("pkg_name"), jObje.getString("app_desc"),
                                            jObje.getString("app_tag"), "" + AppConfig.defaultRatings[r.nextInt(AppConfig.defaultRatings.length)], "" + AppConfig.defaultDownloads[r.nextInt(AppConfig.defaultDownloads.length)],
                                            "" + AppConfig.defaultSizes[r.nextInt(AppConfig.defaultSizes.length)], "" + AppConfig.defaultReviews[r.nextInt(AppConfig.defaultReviews.length)]));
                                }
                            } else {
                                matches.add(new AppInfo(jObje.getString("app_name"), jObje.getString("icon_url"), jObje.getString("banner_url"), jObje.getString("pkg_name"), jObje.getString("app_desc"),
                                        jObje.getString("app_tag"), "" + AppConfig.defaultRatings[r.nextInt(AppConfig.defaultRatings.length)], "" + AppConfig.defaultDownloads[r.nextInt(AppConfig.defaultDownloads.length)],
                                        "" + AppConfig.defaultSizes[r.nextInt(AppConfig.defaultSizes.length)], "" + AppConfig.defaultReviews[r.nextInt(AppConfig.defaultReviews.length)]));
                            }

                        }

                    }
                }

            } catch (JSONException e) {
                // A missing field or a non-array category stops the walk, but entries collected
                // before the error are still returned.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Matches are deduplicated first so the SearchCode marker's description carries the count
        // of unique matches. Example: 2 unique matches and 5 others give the marker, 2 apps, the
        // RecomondedCode marker and 5 apps, 9 rows before the final pass.
        ArrayList<AppInfo> arrayList = removeDuplicates(matches);
        appsList.add(new AppInfo("SearchCode", "", "", "", "" + arrayList.size(), "", "", "", "", ""));
        for (int i = 0; i < arrayList.size(); i++) {
            appsList.add(arrayList.get(i));
        }
        appsList.add(new AppInfo("RecomondedCode", "", "", "RecomondedCode", "", "", "", "", "", ""));
        for (int i = 0; i < recommended.size(); i++) {
            appsList.add(recommended.get(i));
        }
        // The final pass keys on package name. A recommended app whose package is already among
        // the matches is dropped, and because the SearchCode marker has an empty package name, any
        // later entry with an empty one is dropped too.
        return removeDuplicates(appsList);
    }

    /**
     * Checking network available
     *
     * @return true if there is an active network
     */
    public final boolean isNetworkAvailable() {
        // Only whether the system reports an active network is checked; its connected state is not
        // read.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * This method is for show ad data to pager tabs and keep the json in memory
     *
     * @param stringResult - json string
     */
    public void showAds(String stringResult) {
        try {
            // The loading view is hidden before parsing, so it is gone even when the JSON fails to
            // parse and no tabs are built.
            loadingLayout.setVisibility(View.GONE);
            Random r = new Random();
            JSONObject jObjMain = new JSONObject(stringResult);
            fragmentArrayList = new ArrayList<>();
            adapterList = new ArrayList<>();
            // Each top-level key becomes one tab, in the order names() returns them, with the key
            // as its title.
            for (int i = 0; i < jObjMain.length(); i++) {
                // keys and keyName are aligned by index. Index 0 is an empty top spacer, and index
                // j+1 holds category j's raw JSON and name. keyName ends with an end spacer that
                // has no key. Example: categories A and B give key0 empty, key1 A's JSON, key2 B's
                // JSON, and the names top space, A, B, end space.
                HashMap<String, String> keys = new HashMap<>();
                ArrayList<String> keyName = new ArrayList<>();
                JSONObject jObj = new JSONObject(jObjMain.get(jObjMain.names().getString(i)).toString());
                keyName.add("top space");
                Log.w("msg", "name " + jObjMain.names().getString(i));
                tabTitles.add("" + jObjMain.names().getString(i));
                keys.put("key" + (0), "");
                for (int j = 0; j < jObj.length(); j++) {

                    // Only the first category is read here as an array of apps; every category,
                    // the first included, is passed on to the tab as raw JSON text.
                    if (j == 0) {
                        JSONArray appCategory = jObj.getJSONArray(jObj.names().getString(j));

                        List<AppInfo> appsList = new ArrayList<AppInfo>();
                        for (int k = 0; k < appCategory.length(); k++) {
                            JSONObject jObje = new JSONObject(appCategory.get(k).toString());
                            appsList.add(new AppInfo(jObje.getString("app_name"), jObje.getString("icon_url"), jObje.getString("banner_url"), jObje.getString("pkg_name"), jObje.getString("app_desc"), "", "" + AppConfig.defaultRatings[r.nextInt(AppConfig.defaultRatings.length)], "" + AppConfig.defaultDownloads[r.nextInt(AppConfig.defaultDownloads.length)], "" + AppConfig.defaultSizes[r.nextInt(AppConfig.defaultSizes.length)], "" + AppConfig.defaultReviews[r.nextInt(AppConfig.defaultReviews.length)]));
                        }
                        keys.put("key" + (j + 1), jObj.get(jObj.names().getString(j)).toString());
                    } else {
                        keys.put("key" + (j + 1), jObj.get(jObj.names().getString(j)).toString());
                    }
                    keyName.add(jObj.names().getString(j));
                }
                keyName.add("end space");
                addTab(keys, keyName, i);
            }
            // The pager gets the fragment and TabItem lists that addTab filled, the tab strip is
            // bound to it, and the second page, index 1, is opened first.
            AdsPagerAdapter fragmentPagerAdapter = new AdsPagerAdapter(
                    getSupportFragmentManager(), fragmentArrayList, adapterList);
            viewPager.setAdapter(fragmentPagerAdapter);
            tabLayout.setupWithViewPager(viewPager, fragmentPagerAdapter);
            viewPager.setCurrentItem(1);
            // Stored only after the pager is set up, so searchApps sees a catalogue only once it
            // has been shown.
            AppConfig.adsJson = stringResult;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only the first entry for each package name.
     */
    public ArrayList<AppInfo> removeDuplicates(ArrayList<AppInfo> arrayList) {
        // Keeps list order and the first entry for each package name; the lookup scans a list, so
        // the cost grows with the square of the input size.
        ArrayList<AppInfo> unique = new ArrayList<AppInfo>();
        ArrayList<String> pkgName = new ArrayList<String>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!pkgName.contains(arrayList.get(i).getPkgName())) {
                pkgName.add("" + arrayList.get(i).getPkgName());
                unique.add(arrayList.get(i));
            }
        }
        return unique;
    }

    /**
     * This method is for style toolbar title.
     *
     * @return - textview
     */
    public final TextView styleToolbarTitle() {
        // Reaches the toolbar's private title view by reflection on the field mTitleTextView,
        // declared on the toolbar's own runtime class. When that field is missing or cannot be
        // read, nothing is styled and null is returned, which onCreate ignores.
        TextView tv_title = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            tv_title = (TextView) f.get(toolbar);
            tv_title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/TitilliumWeb-Regular.ttf"));
            tv_title.setTextColor(getResources().getColor(ColorRes.color_777777));
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
        return tv_title;
    }

    /**
     * Fetches ad data from the server and stores it in the cache.
     */
    public class FetchAdsTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // POSTs the form field pkg_id with this app's package name, allowing 5 s to connect
            // and 5 s between reads. The trimmed body is returned; an I/O error or a reply without
            // a body yields null, which makes onPostExecute finish the activity.
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                HttpParams httpParams = httpClient.getParams();
                HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String str = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + str);
                    return str;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. A non-null body is shown even when it is not valid JSON;
            // showAds then catches the parse error and only hides the loading view.
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // only a body that parses is kept, so a bad one is fetched again next time
                    new JSONObject(result);
                    cache.insertData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAds(result);
            } else {
                // no catalogue could be had: leave the page, as without a network
                finish();
            }

        }
    }

    /**
     * Picks the fragment type by tab position: position 0 gets FirstTabFragment, 1 gets
     * SecondTabFragment, and every later one DefaultTabFragment, each with its key map and key
     * names. The TabItem and the fragment are appended together, so both lists stay index-aligned.
     * The title at the same position must already be in tabTitles.
     */
    public void addTab(HashMap<String, String> urls, ArrayList<String> keyName, int position) {
        if (position == 0) {
            adapterList.add(new TabItem(tabTitles.get(position)));
            fragmentArrayList.add(FirstTabFragment.newInstance(urls, keyName, "Start"));
        } else {
            if (position == 1) {
                adapterList.add(new TabItem(tabTitles.get(position)));
                fragmentArrayList.add(SecondTabFragment.newInstance(urls, keyName, "Start"));
            } else {
                adapterList.add(new TabItem(tabTitles.get(position)));
                fragmentArrayList.add(DefaultTabFragment.newInstance(urls, keyName, "Start"));
            }
        }

    }

}
