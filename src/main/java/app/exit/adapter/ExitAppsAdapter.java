/*
 * Builds a vertical list of app-promotion sections from a list of titles and a map of JSON strings
 * keyed "key" plus position. Position 0 and the last position are empty spacer rows. Because
 * getItemViewType returns the position itself, onCreateViewHolder picks a layout for each
 * position: 2 and 4 get a list layout, and every other middle position gets a grid.
 * onBindViewHolder parses that position's JSON array into AppInfo objects and hands them to an
 * AppListAdapter or a GridAppsAdapter. A tap on a section header copies the section's title and
 * raw JSON into AppConfig's static fields and opens MoreAppActivity.
 */
package app.exit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Section headings indexed by adapter position. The size sets both the row count and which
     * position is the bottom spacer. Entries 0 and last are never shown as text.
     */
    public ArrayList<String> titles;
    public Context context;
    /**
     * Raw JSON app arrays, one per section, under keys such as "key3" for position 3. The
     * constructor replaces this initial empty map with the caller's map.
     */
    public HashMap<String,String> keyValues = new HashMap();
    /**
     * Bold face, loaded once in the constructor and applied to every section title.
     */
    public Typeface typeface;
    /**
     * Index of the bottom spacer, titles.size() - 1, computed once in the constructor, so later
     * changes to titles do not update it. With one title it is 0, so the only row is the bottom
     * spacer. With no titles it is -1 and there are no rows.
     */
    public int lastPosition = 0;
    /**
     * Text placed before " Click " in analytics events. It is passed unchanged to the child
     * adapters.
     */
    public String eventPrefix = "";

    public ExitAppsAdapter(Context context, ArrayList<String> titles, HashMap<String,String> keyValues,String eventPrefix){

        this.keyValues = keyValues;
        this.titles = titles;
        this.context = context;
        typeface =  Typeface.createFromAsset(context.getAssets(),"fonts/TitilliumWeb-Bold.ttf");
        lastPosition = titles.size()-1;
        this.eventPrefix = eventPrefix;

    }


    /**
     * viewType is the position (see getItemViewType), so each branch is really a choice per
     * position. The last-position test runs first. With five titles, position 4 becomes a spacer
     * and the case 4 branch is not reached. With a single title, position 0 gets the bottom spacer
     * rather than the top one.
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
                case 2 : v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_comon_list, parent, false);
                    holder = new ListHolder(v);
                    break;
                case 4 : v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_comon_list, parent, false);
                    holder = new ListHolder(v);
                    break;
                // Positions 1 and 3, and 5 onward, use the grid layout, except for the last
                // position.
                default:v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lib_exit_layout_comon_grid, parent, false);
                    holder = new GridHolder(v);
                    break;

            }

        }
        return holder;
    }

    /**
     * Builds a fresh AppInfo list and a new child adapter on every bind. Scrolling back to a
     * section therefore parses its JSON again and picks new random ratings, downloads, sizes and
     * reviews.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Spacer rows have no title or data to bind.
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
            try {
                // Each element is turned back into text and parsed again, so an entry that is not
                // an object throws JSONException and is skipped. A missing key such as
                // "banner_url" makes getString throw and drops only that app, leaving the rest of
                // the section in order.
                JSONObject app = new JSONObject(appListJSON.get(i).toString());
                // the last four values are picked at random from the defaults in AppConfig
                AppInfo appInfo = new AppInfo(app.getString("app_name"),app.getString("icon_url"),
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


        // Dispatch is on the view type, which equals the position, so it matches the holder class
        // that onCreateViewHolder chose for the same number.
        switch (holder.getItemViewType()){

            case 2 :

                final ListHolder listHolder = ((ListHolder)holder);

                MaterialRippleLayout v1 = (MaterialRippleLayout)listHolder.root.findViewById(ResId.header_view);
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries no extras, so the section reaches MoreAppActivity
                        // only through these static AppConfig fields. The key uses the view type,
                        // which equals the bound position.
                        AppConfig.moreAppsTitle = titles.get(position)+"";
                        AppConfig.moreAppsData = keyValues.get("key"+holder.getItemViewType());
                        Intent i = new Intent(context, MoreAppActivity.class);
                        context.startActivity(i);
                    }
                });

                listHolder.title.setText(titles.get(position)+"");
                listHolder.title.setTypeface(typeface);
                // Asking the parent not to intercept lets the nested list keep the gesture instead
                // of the outer view taking it as a scroll. Returning false leaves the event to the
                // list's own handling.
                listHolder.list.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }

                });
                listHolder.list.setExpanded(true);
                listHolder.list.setAdapter(new AppListAdapter(context, appsList,eventPrefix));

                break;

            case 4 :

                final ListHolder listHolder2 = ((ListHolder)holder);

                MaterialRippleLayout v2 = (MaterialRippleLayout)listHolder2.root.findViewById(ResId.header_view);
                v2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.moreAppsTitle = titles.get(position)+"";
                        AppConfig.moreAppsData = keyValues.get("key"+holder.getItemViewType());
                        Intent i = new Intent(context, MoreAppActivity.class);
                        context.startActivity(i);
                    }
                });

                listHolder2.title.setText(titles.get(position)+"");
                listHolder2.title.setTypeface(typeface);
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

            // Grid sections are bound the same way as list sections, but with GridAppsAdapter and
            // the grid view.
            default:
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
        // The spacer rows are counted too: n titles give n rows, and positions 0 and n - 1 are
        // spacers.
        return titles.size();
    }

    /**
     * Looks up the title and nested list once, when the holder is created. root is kept so the
     * header view can be found at bind time.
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
     * Same lookups as ListHolder, but for the grid layout's grid view.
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
     * Keeps only its view, because nothing is bound to spacer rows.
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
