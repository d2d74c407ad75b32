/*
 * Builds the list for one catalogue section: onCreate parses AppConfig.moreAppsData into apps,
 * then walks every tab and section of AppConfig.adsJson into the recommended list. Both passes
 * share one package list, so no package appears twice across the two lists. A JSON error is
 * printed and stops parsing where it happens, keeping whatever was added so far. Placeholders go
 * in at positions 0 and 4 before both lists are handed to ExitPageAdapter2.
 */
package com.android.support.exitpage;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.smokegraffitynameart.R;

import app.exit.adapter.ExitPageAdapter2;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the catalogue (AppConfig.moreAppsTitle / moreAppsData), its apps ranked, with the
 * catalogue's other apps recommended in a grid.
 */
public class MoreAppActivity extends AppCompatActivity {
    /**
     * Shared by addApps to pick each app's shown rating, downloads, size and reviews; picks are
     * made afresh on every onCreate, so the values can differ between visits.
     */
    private final Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity_more_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(AppConfig.moreAppsTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<AppInfo> apps = new ArrayList<>();
        ArrayList<AppInfo> recommended = new ArrayList<>();
        // Filled by both addApps calls, so a package already in the section is skipped in the
        // recommendations.
        ArrayList<String> packages = new ArrayList<>();
        try {
            // The section is read first, so its copy of a package wins; an empty moreAppsData
            // throws JSONException here and the catalogue is then not read at all.
            addApps(new JSONArray(AppConfig.moreAppsData), apps, packages);
            // adsJson is an object of tabs, each an object of sections, each a JSON array of apps.
            if (AppConfig.adsJson.length() > 0) {
                JSONObject tabs = new JSONObject(AppConfig.adsJson);
                for (Iterator<String> tab = tabs.keys(); tab.hasNext(); ) {
                    JSONObject sections = tabs.getJSONObject(tab.next());
                    for (Iterator<String> section = sections.keys(); section.hasNext(); ) {
                        addApps(sections.getJSONArray(section.next()), recommended, packages);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExitPageAdapter2 shows position 0 as the top spacer and 4 as the recommended grid, so
        // placeholder entries stand there.
        AppInfo placeholder = new AppInfo("", "", "", "", "", "", "", "", "", "");
        apps.add(0, placeholder);
        // Example: three apps plus the spacer make four entries, so the placeholder is appended at
        // 4; with two apps there are three entries and add(4) would throw
        // IndexOutOfBoundsException.
        if (apps.size() >= 4) {
            apps.add(4, placeholder);
        }
        RecyclerView list = findViewById(R.id.more_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ExitPageAdapter2(this, apps, recommended, "More"));
    }

    /** Adds each app whose package isn't listed yet. */
    private void addApps(JSONArray array, ArrayList<AppInfo> apps, ArrayList<String> packages) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            if (packages.contains(app.getString("pkg_name"))) {
                continue;
            }
            packages.add(app.getString("pkg_name"));
            // app_tag is read with optString, so an absent tag becomes empty; the other keys use
            // getString, and an absent one throws and ends parsing.
            apps.add(new AppInfo(app.getString("app_name"), app.getString("icon_url"), app.getString("banner_url"),
                    app.getString("pkg_name"), app.getString("app_desc"), app.optString("app_tag"),
                    AppConfig.defaultRatings[random.nextInt(AppConfig.defaultRatings.length)],
                    AppConfig.defaultDownloads[random.nextInt(AppConfig.defaultDownloads.length)],
                    AppConfig.defaultSizes[random.nextInt(AppConfig.defaultSizes.length)],
                    AppConfig.defaultReviews[random.nextInt(AppConfig.defaultReviews.length)]));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
