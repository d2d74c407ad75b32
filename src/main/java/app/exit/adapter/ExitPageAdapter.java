/*
 * Builds a vertical page of app-promotion sections in which every position is its own view type,
 * so the position alone picks the layout: 0 a top spacer, the last position a bottom spacer, 1 a
 * three-card feature, 4 a list, and every other position a grid. Each bound section parses its app
 * array from the sectionJson entry keyed "key" plus its position, fills in random rating,
 * download, size and review values, and hands the apps to a nested GridAppsAdapter or
 * AppListAdapter. Tapping a section header stores the section's title and raw JSON in static
 * AppConfig fields before starting MoreAppActivity; tapping an app logs an analytics event and
 * opens its store page.
 */
package app.exit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import app.ads.AdBannerConfig;
import app.ads.EventBuilder;
import app.exit.page.lib.R;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * One title per row, spacer rows included; its size is the item count and sets lastIndex.
     */
    public ArrayList<String> sectionTitles;
    /**
     * Raw JSON array strings keyed "key" plus the row position, e.g. "key2" for the first grid
     * section; a row with no entry stays unbound.
     */
    public HashMap<String, String> sectionJson = new HashMap<>();
    public Typeface titleTypeface;
    /**
     * Computed once from the title count at construction; it does not follow later changes to
     * sectionTitles.
     */
    public int lastIndex = 0;
    public String prefix = "";

    /**
     * Loads the bold title typeface once from the assets; with an empty title list lastIndex
     * becomes -1, which no position reaches.
     */
    public ExitPageAdapter(Context context, ArrayList<String> sectionTitles, HashMap<String, String> sectionJson, String prefix) {
        this.sectionJson = sectionJson;
        this.sectionTitles = sectionTitles;
        this.context = context;
        titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        lastIndex = sectionTitles.size() - 1;
        this.prefix = prefix;
    }

    /**
     * Looks the title and nested grid up once per holder; rootView is kept so the header can be
     * found on each bind.
     */
    public class GridSectionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ExpandableHeightGridView gridView;

        public GridSectionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            gridView = (ExpandableHeightGridView) itemView.findViewById(R.id.gv);
        }
    }

    /**
     * Same shape as the grid holder, with the nested list in place of the grid.
     */
    public class ListSectionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ExpandableHeightListView listView;

        public ListSectionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            listView = (ExpandableHeightListView) itemView.findViewById(R.id.lv);
        }
    }

    /**
     * Keeps only the root; bindSpecialSection finds the three card views and the header under it
     * on every bind.
     */
    public class SpecialCardViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public SpecialCardViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Spacer rows carry nothing to bind; onBindViewHolder returns before touching them.
     */
    public class TopSpaceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TopSpaceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    public class ExtraSpaceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ExtraSpaceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // the last position is bottom padding, the first top padding
        if(viewType == lastIndex){
            // Inflated against parent with attachToRoot false, so the parent's layout params apply
            // while RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            return new ExtraSpaceViewHolder(itemView);
        }
        // With six titles lastIndex is 5, so types 0 to 5 give top spacer, special card, grid,
        // grid, list, bottom spacer; with eight titles types 5 and 6 fall to the default grid and
        // 7 is the spacer. The lastIndex test runs first, so with five titles type 4 becomes the
        // spacer, and with one title type 0 does.
        switch (viewType) {

            case 4:
                View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                return new ListSectionViewHolder(listItem);

            case 1:
                View specialCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_special_card, parent, false);
                return new SpecialCardViewHolder(specialCard);

            case 2:
            case 3:
                View gridItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                return new GridSectionViewHolder(gridItem);

            case 0:
                View topSpace = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                return new TopSpaceViewHolder(topSpace);

            default:

                View gridItem2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                return new GridSectionViewHolder(gridItem2);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The spacer rows have no section data, and the casts below expect section holders.
        if(position == lastIndex || position == 0){
            return;
        }

        // A new list per bind, so the nested adapter only ever sees this row's apps.
        ArrayList<AppInfo> apps = new ArrayList<>();
        JSONArray sectionArray = null;
        try {
            // Keyed by position, which equals the view type here, so "key3" feeds the row at
            // position 3.
            sectionArray = new JSONArray(sectionJson.get("key" + position));
        } catch (Exception e) {
            // a missing or malformed section leaves its row unbound
            e.printStackTrace();
            return;
        }

        // Rating, downloads, size and reviews are drawn at random on every bind, so a rebound
        // row can show different values; each AppConfig array must be non-empty.
        Random rand = new Random();

        for (int i = 0; i < sectionArray.length(); i++) {

            JSONObject object = null;

            try {
                // Each element is re-parsed from its string form; one that is not a JSON object is
                // skipped after printing its trace.
                object = new JSONObject(sectionArray.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            try {

                // getString throws when any of the six fields is missing, which drops only this
                // app while the loop goes on.
                AppInfo info = new AppInfo(
                        object.getString("app_name"),
                        object.getString("icon_url"),
                        object.getString("banner_url"),
                        object.getString("pkg_name"),
                        object.getString("app_desc"),
                        object.getString("app_tag"),
                        "" + AppConfig.defaultRatings[rand.nextInt(AppConfig.defaultRatings.length)],
                        "" + AppConfig.defaultDownloads[rand.nextInt(AppConfig.defaultDownloads.length)],
                        "" + AppConfig.defaultSizes[rand.nextInt(AppConfig.defaultSizes.length)],
                        "" + AppConfig.defaultReviews[rand.nextInt(AppConfig.defaultReviews.length)]
                );
                apps.add(info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Dispatches on the holder's view type, which is its position, so case 1 can only be
        // position 1.
        switch (holder.getItemViewType()) {

            case 1:
                final SpecialCardViewHolder specialCardViewHolder = (SpecialCardViewHolder) holder;
                // the three cards need three apps; a shorter section leaves the row unbound
                if (apps.size() < 3) break;
                // Only apps 0 to 2 are shown on the cards; any further apps in the section are not
                // displayed here.
                bindSpecialSection(context, specialCardViewHolder.rootView, apps);
                break;

            case 2:
            case 3:
            default:
                // Positions 2, 3 and 5 onward land here; the cast holds because onCreateViewHolder
                // gives each of those types a GridSectionViewHolder.
                final GridSectionViewHolder gridSectionViewHolder = (GridSectionViewHolder) holder;

                // The header is found on every bind and its listener replaced, so it always reads
                // the position this holder was last bound to.
                MaterialRippleLayout layout2 = (MaterialRippleLayout) gridSectionViewHolder.rootView.findViewById(R.id.header_view);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The static AppConfig fields carry the title and this section's raw JSON
                        // to MoreAppActivity, so they are set before startActivity; the key comes
                        // from the view type, which equals the position.
                        AppConfig.moreAppsTitle = "" + sectionTitles.get(position);
                        AppConfig.moreAppsData = sectionJson.get("key" + holder.getItemViewType());
                        Intent intent2 = new Intent(context, MoreAppActivity.class);
                        context.startActivity(intent2);

                    }
                });

                gridSectionViewHolder.titleView.setText("" + sectionTitles.get(position));
                gridSectionViewHolder.titleView.setTypeface(titleTypeface);

                // keep the touch inside the nested grid
                gridSectionViewHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false lets the grid still handle the touch itself; the request
                        // only stops the parent from intercepting the gesture.
                        return false;
                    }
                });

                gridSectionViewHolder.gridView.setExpanded(true);
                // A new GridAppsAdapter wraps this bind's list each time, replacing the one left
                // from the holder's previous bind.
                gridSectionViewHolder.gridView.setAdapter(new GridAppsAdapter(this.context, apps, prefix));
                break;

            case 4:

                // Only position 4 reaches this case, and only when it is not also the last
                // position.
                final ListSectionViewHolder listSectionViewHolder = (ListSectionViewHolder) holder;

                MaterialRippleLayout layout = (MaterialRippleLayout) listSectionViewHolder.rootView.findViewById(R.id.header_view);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AppConfig.moreAppsTitle = "" + sectionTitles.get(position);
                        // Same hand-off as the grid header: static fields first, then the activity
                        // start.
                        AppConfig.moreAppsData = sectionJson.get("key" + holder.getItemViewType());
                        Intent intent = new Intent(context, MoreAppActivity.class);
                        context.startActivity(intent);

                    }
                });

                listSectionViewHolder.titleView.setText("" + sectionTitles.get(position));
                listSectionViewHolder.titleView.setTypeface(titleTypeface);

                // keep the touch inside the nested list
                listSectionViewHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                listSectionViewHolder.listView.setExpanded(true);
                // Rows in the nested list come from AppListAdapter, which logs clicks with the
                // same prefix as the feature cards.
                listSectionViewHolder.listView.setAdapter(new AppListAdapter(this.context, apps, prefix));
                break;
        }
   }

    @Override
    public int getItemCount() {
        // Counts the spacer rows too, since they have titles at positions 0 and lastIndex.
        return this.sectionTitles.size();
    }

    // each position is its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fills the three feature cards from apps 0, 1 and 2 in order and the header from the
     * position-1 title; apps must hold at least three entries, since the names, ratings and sizes
     * are read by index outside any try block, which onBindViewHolder's size check ensures.
     */
    public void bindSpecialSection(final Context appContext, View rootView, final ArrayList<AppInfo> apps) {

        View appView1 = rootView.findViewById(R.id.app1);
        View appView2 = rootView.findViewById(R.id.app2);
        View appView3 = rootView.findViewById(R.id.app3);

        // Both faces are created from the assets again on every call.
        Typeface typefaceRrgular = Typeface.createFromAsset(appContext.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(appContext.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

        ((TextView) rootView.findViewById(R.id.header_title)).setTypeface(typefaceBold);
        ((TextView) rootView.findViewById(R.id.header_title)).setText("" + sectionTitles.get(1));

        // Each slot has a fixed background: red, blue and violet for cards one to three.
        appView1.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_red);
        appView2.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_blue);
        appView3.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_violet);

        try {
            // A failure to start an icon load is swallowed, so the names, ratings and sizes below
            // are still set.
            Glide.with(appContext).load(apps.get(0).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into((ImageView) appView1.findViewById(R.id.app_icon));

        } catch (Exception e) {

        }
        try {
            Glide.with(appContext).load(apps.get(1).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into((ImageView) appView2.findViewById(R.id.app_icon));

        } catch (Exception e) {

        }
        try {
            Glide.with(appContext).load(apps.get(2).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into((ImageView) appView3.findViewById(R.id.app_icon));

        } catch (Exception e) {

        }

        ((TextView) appView1.findViewById(R.id.app_name)).setText(apps.get(0).getAppName());
        ((TextView) appView2.findViewById(R.id.app_name)).setText(apps.get(1).getAppName());
        ((TextView) appView3.findViewById(R.id.app_name)).setText(apps.get(2).getAppName());

        ((TextView) appView1.findViewById(R.id.app_rating)).setText(apps.get(0).getRating());
        ((TextView) appView2.findViewById(R.id.app_rating)).setText(apps.get(1).getRating());
        ((TextView) appView3.findViewById(R.id.app_rating)).setText(apps.get(2).getRating());

        ((TextView) appView1.findViewById(R.id.app_size)).setText(apps.get(0).getSize());
        ((TextView) appView2.findViewById(R.id.app_size)).setText(apps.get(1).getSize());
        ((TextView) appView3.findViewById(R.id.app_size)).setText(apps.get(2).getSize());

        ((TextView) appView1.findViewById(R.id.app_name)).setTypeface(typefaceRrgular);
        ((TextView) appView2.findViewById(R.id.app_name)).setTypeface(typefaceRrgular);
        ((TextView) appView3.findViewById(R.id.app_name)).setTypeface(typefaceRrgular);

        ((TextView) appView1.findViewById(R.id.app_download)).setTypeface(typefaceRrgular);
        ((TextView) appView2.findViewById(R.id.app_download)).setTypeface(typefaceRrgular);
        ((TextView) appView3.findViewById(R.id.app_download)).setTypeface(typefaceRrgular);

        ((TextView) appView1.findViewById(R.id.app_rating)).setTypeface(typefaceRrgular);
        ((TextView) appView2.findViewById(R.id.app_rating)).setTypeface(typefaceRrgular);
        ((TextView) appView3.findViewById(R.id.app_rating)).setTypeface(typefaceRrgular);

        ((TextView) appView1.findViewById(R.id.app_size)).setTypeface(typefaceRrgular);
        ((TextView) appView2.findViewById(R.id.app_size)).setTypeface(typefaceRrgular);
        ((TextView) appView3.findViewById(R.id.app_size)).setTypeface(typefaceRrgular);

        // Each card's listener captures its own index, so a tap on card two logs prefix plus "
        // Click " plus apps.get(1)'s name and opens apps.get(1)'s store page.
        appView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerConfig config = AdBannerConfig.getInstance();
                EventBuilder event = new EventBuilder();
                event.setCategory(prefix + " Click " + apps.get(0).getAppName());
                event.setAction(prefix + " Click " + apps.get(0).getAppName());
                event.setLabel(prefix + " Click " + apps.get(0).getAppName());
                config.logEvent(event);
                // The market scheme goes to an installed store app; when no activity handles it,
                // the https store page opens instead.
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(0).getPkgName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(0).getPkgName())));
                }
            }
        });

        appView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerConfig config = AdBannerConfig.getInstance();
                EventBuilder event = new EventBuilder();
                event.setCategory(prefix + " Click " + apps.get(1).getAppName());
                event.setAction(prefix + " Click " + apps.get(1).getAppName());
                event.setLabel(prefix + " Click " + apps.get(1).getAppName());
                config.logEvent(event);

                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(1).getPkgName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(1).getPkgName())));
                }
            }
        });

        appView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerConfig config = AdBannerConfig.getInstance();
                EventBuilder event = new EventBuilder();
                event.setCategory(prefix + " Click " + apps.get(2).getAppName());
                event.setAction(prefix + " Click " + apps.get(2).getAppName());
                event.setLabel(prefix + " Click " + apps.get(2).getAppName());
                config.logEvent(event);
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(2).getPkgName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(2).getPkgName())));
                }
            }
        });

        // The header repeats the section hand-off with a fixed position 1, the only position that
        // uses this layout.
        MaterialRippleLayout header = (MaterialRippleLayout) rootView.findViewById(R.id.header_view);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConfig.moreAppsTitle = "" + sectionTitles.get(1);
                // Builds "key1", the same key onBindViewHolder parsed for this row.
                AppConfig.moreAppsData = sectionJson.get("key" + 1);
                Intent intent = new Intent(appContext, MoreAppActivity.class);
                appContext.startActivity(intent);

            }
        });
    }
}
