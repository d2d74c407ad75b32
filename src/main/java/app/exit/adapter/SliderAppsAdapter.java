/*
 * Lays out app sections like ExitAppsAdapter, except that position 2 shows a slider of app cards
 * instead of a list. Sections still come from the titles and the "key"+position JSON map, with
 * spacers at position 0 and at the last position. Position 4 gets a list backed by AppListAdapter,
 * and other middle positions get a grid backed by GridAppsAdapter. setupSlider rebuilds the
 * slider's cards from the parsed apps on each bind, and each card's callback logs an event and
 * opens the store listing. Header taps on list and grid sections set AppConfig's static fields and
 * open MoreAppActivity.
 */
package app.exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;

import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;
import app.ads.AdBannerConfig;
import app.ads.EventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Section headings by position. Their count sets the row count and the bottom spacer's index.
     */
    public ArrayList<String> titles;
    public Context context;
    /**
     * JSON app arrays keyed "key" plus position. The constructor's map replaces this empty one.
     */
    public HashMap<String,String> keyValues = new HashMap();
    public Typeface typeface;
    /**
     * titles.size() - 1, fixed at construction. With three titles it is 2, which turns the slider
     * position into a spacer.
     */
    public int lastPosition = 0;
    /**
     * Prefix for the "<prefix> Click <app name>" analytics strings, also passed to the child
     * adapters.
     */
    public String eventPrefix = "";

    public SliderAppsAdapter(Context context, ArrayList<String> titles, HashMap<String,String> keyValues, String eventPrefix){

        this.keyValues = keyValues;
        this.titles = titles;
        this.context = context;
        typeface =  Typeface.createFromAsset(context.getAssets(),"fonts/TitilliumWeb-Bold.ttf");
        lastPosition = titles.size()-1;
        this.eventPrefix = eventPrefix;

    }

    /**
     * Replaces the slides of the slider found inside v with one per app, in list order, and links
     * the indicator found in the same view.
     */
    public void setupSlider(final Context context, View v, final ArrayList<AppInfo> apps){

        // Both views are looked up in v on every call, because the slider row runs this each time
        // it is bound.
        SliderLayout sliderLayout =(SliderLayout)v.findViewById(ResId.slider);
        PagerIndicator customIndicator = (PagerIndicator)v.findViewById(ResId.custom_indicator);
        sliderLayout.setCustomIndicator(customIndicator);
        // Clearing first keeps repeated binds of the same row from adding a second set of cards.
        sliderLayout.removeAllSliders();

        for(int i =0 ;i<apps.size();i++){
            // A final copy of i, so each card's callback refers to its own app even after the loop
            // moves on.
            final int index = i;
            // Each card is built from the context and its AppInfo, and then receives the icon URL
            // and the index as text before the callback is attached.
            AppShareCard card = new AppShareCard(context,apps.get(i));
            card.b(apps.get(i).getIconUrl());
            card.a(""+i);
            card
                    .a(new d.h.a.a.h.a.e_2() {
                        @Override
                        public void a(d.h.a.a.h.a slider) {

                            AdBannerConfig config = AdBannerConfig.getInstance();
                            EventBuilder eventBuilder = new EventBuilder();
                            eventBuilder.setCategory("" + eventPrefix + " Click "+apps.get(index).getAppName()+"");
                            eventBuilder.setAction("" + eventPrefix + " Click "+apps.get(index).getAppName()+"");
                            eventBuilder.setLabel("" + eventPrefix + " Click "+apps.get(index).getAppName()+"");
                            config.logEvent(eventBuilder);

                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(index).getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(index).getPackageName())));
                            }
                        }
                    });

            sliderLayout.addSlider(card);
        }

    }

    /**
     * viewType equals the position. The last-position test comes first, then 0. Position 2 is the
     * only slider row, and with three titles it is the last position and becomes a spacer instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if(viewType == lastPosition){
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_item_extra_space, parent,false);
            holder = new ExtraSpaceHolder(v);
        }
        else if(viewType == 0){
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_top_space_layout, parent,false);
            holder = new TopSpaceHolder(v);
        }
        else{
            View v = null;
            switch (viewType){
                case 2 : v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_game_slider, parent, false);
                    holder = new SliderHolder(v);
                    break;
                // With five titles, position 4 is the spacer, so this branch is taken only for
                // other title counts.
                case 4 : v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_comon_list, parent, false);
                    holder = new ListHolder(v);
                    break;
                default:v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_comon_grid, parent, false);
                    holder = new GridHolder(v);
                    break;

            }

        }
        return holder;
    }

    /**
     * Rebuilds the app list from JSON on every bind, with new random rating, download, size and
     * review values from AppConfig's defaults each time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(position == lastPosition || position == 0){
            return;
        }

        ArrayList<AppInfo> appsList = new ArrayList();

        JSONArray appListJSON = null;
        try {
            appListJSON = new JSONArray(keyValues.get("key"+position));
        } catch (Exception e) {
            // a missing or malformed section leaves its row unbound
            e.printStackTrace();
            return;
        }
        Random rn = new Random();

        for(int i =0;i<appListJSON.length();i++){
            // Parsing and field reading are separate. An element that is not a JSON object is
            // skipped by the continue, and one missing a field is skipped by the second catch.
            // Either way only that app is lost, and order is kept.
            JSONObject app = null;
            try {
                app = new JSONObject(appListJSON.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            AppInfo appInfo = null;
            try {
                // the last four values are picked at random from the defaults in AppConfig
                appInfo = new AppInfo(app.getString("app_name"),app.getString("icon_url"),
                        app.getString("banner_url"),app.getString("pkg_name"),app.getString("app_desc"),
                        app.getString("app_tag"),"" + AppConfig.defaultRatings[rn.nextInt(AppConfig.defaultRatings.length)],
                        "" + AppConfig.defaultDownloads[rn.nextInt(AppConfig.defaultDownloads.length)],
                        "" + AppConfig.defaultSizes[rn.nextInt(AppConfig.defaultSizes.length)],
                        "" + AppConfig.defaultReviews[rn.nextInt(AppConfig.defaultReviews.length)]);
                appsList.add(appInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The slider row has no header or title. Its apps go only to the cards built by
        // setupSlider.
        switch (holder.getItemViewType()){

            case 2 :
                final SliderHolder sliderHolder = ((SliderHolder)holder);
                setupSlider(context,sliderHolder.sliderView,appsList);
                break;

            case 4 :

                final ListHolder listHolder2 = ((ListHolder)holder);

                MaterialRippleLayout v2 = (MaterialRippleLayout)listHolder2.root.findViewById(ResId.header_view);
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only these static AppConfig fields carry the section to MoreAppActivity.
                        // The key built from the view type equals "key" plus the bound position.
                        AppConfig.moreAppsTitle = titles.get(position)+"";
                        AppConfig.moreAppsData = keyValues.get("key"+holder.getItemViewType());
                        Intent i = new Intent(context, MoreAppActivity.class);
                        context.startActivity(i);
                    }
                });

                listHolder2.title.setText(titles.get(position)+"");
                listHolder2.title.setTypeface(typeface);
                // Stops the outer view from intercepting the gesture so the nested list receives
                // it. Returning false leaves normal handling to the list.
                listHolder2.list.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }

                });

                listHolder2.list.setExpanded(true);
                listHolder2.list.setAdapter(new AppListAdapter(context, appsList,eventPrefix));
                break;

            default:
                // Grid sections mirror the list branch but use GridAppsAdapter.
                final GridHolder gridHolder= ((GridHolder)holder);
                MaterialRippleLayout v3 = (MaterialRippleLayout)gridHolder.root.findViewById(ResId.header_view);
                v3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.moreAppsTitle = titles.get(position)+"";
                        AppConfig.moreAppsData = keyValues.get("key"+holder.getItemViewType());
                        Intent i = new Intent(context, MoreAppActivity.class);
                        context.startActivity(i);
                    }
                });
                gridHolder.title.setText(titles.get(position)+"");
                gridHolder.title.setTypeface(typeface);
                gridHolder.grid.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }

                });
                gridHolder.grid.setExpanded(true);
                gridHolder.grid.setAdapter(new GridAppsAdapter(context, appsList,eventPrefix));
                break;

        }

    }


    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Includes the two spacer rows: n titles give n rows, with spacers at 0 and n - 1.
        return titles.size();
    }

    /**
     * Finds the title and nested list once per holder. root is kept for the header lookup at bind
     * time.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public ExpandableHeightListView list;


        public ListHolder(View itemView) {

            super(itemView);
            root = itemView;
            title = (TextView)itemView.findViewById(ResId.title);
            list = (ExpandableHeightListView)itemView.findViewById(ResId.lv);

        }
    }
    /**
     * Keeps the whole row view. setupSlider finds the slider and indicator inside it at bind time.
     */
    public class SliderHolder extends RecyclerView.ViewHolder {
        public View sliderView;


        public SliderHolder(View itemView) {

            super(itemView);
            sliderView = itemView;

        }
    }
    /**
     * Same lookups as ListHolder, but for the grid view.
     */
    public class GridHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public ExpandableHeightGridView grid;


        public GridHolder(View itemView) {

            super(itemView);
            root = itemView;
            title = (TextView)itemView.findViewById(ResId.title);
            grid = (ExpandableHeightGridView)itemView.findViewById(ResId.gv);


        }
    }
    /**
     * Spacer holders keep only their view, because nothing is bound to them.
     */
    public class ExtraSpaceHolder extends RecyclerView.ViewHolder {
        public View spaceView;
        public ExtraSpaceHolder(View itemView) {
            super(itemView);
            spaceView = itemView;
        }
    }
    public class TopSpaceHolder extends RecyclerView.ViewHolder {
        public View topSpaceView;
        public TopSpaceHolder(View itemView) {
            super(itemView);
            topSpaceView = itemView;
        }
    }
}
