/*
 * A RecyclerView adapter for an exit page list. Each position is also its view type. Position 0 is
 * an empty spacer, and position 4 holds a grid of recommendedApps shown through GridAppsAdapter.
 * Every other position is an app row from apps, with medal icons for ranks 1 to 3. getItemCount is
 * apps.size(), so apps must also hold entries at indices 0 and 4, even though the adapter never
 * reads them. A click on a row logs an event through AdBannerConfig and opens the app's store
 * page.
 */
package app.exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.android.support.exitpage.view.ExpandableHeightGridView;

import app.ads.AdBannerConfig;
import app.ads.EventBuilder;
import app.exit.DrawableRes;
import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppInfo;

import java.util.ArrayList;

public class ExitPageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts each logged click string and is passed on to the grid adapter for the recommended
     * apps.
     */
    public String clickPrefix = "";
    public Context context;
    public ArrayList<AppInfo> apps;
    /**
     * Replaced by the constructor argument. The grid adapter is built from this list only when
     * position 4 is bound.
     */
    public ArrayList<AppInfo> recommendedApps = new ArrayList<>();
    public Typeface regularFont;

    /**
     * Both lists are kept by reference, not copied, so addApp also changes the caller's list.
     */
    public ExitPageAdapter2(Context context, ArrayList<AppInfo> apps, ArrayList<AppInfo> recommendedApps, String clickPrefix) {
        this.apps = apps;
        this.recommendedApps = recommendedApps;
        this.context = context;
        Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        this.regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        this.clickPrefix = clickPrefix;
    }

    /**
     * The new app takes index size-1, which is also its view type. notifyDataSetChanged rebinds
     * every visible position, including the grid.
     */
    public void addApp(AppInfo app) {
        this.apps.add(app);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the spacer and grid slots as well as the app rows.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is a top spacer, position 4 holds the recommended apps grid.
        if (position == 0 || position == 4) {
            // Position 0 skips this block and returns, because the spacer has nothing to bind.
            if (position == 4) {
                RecommendedHolder recommendedHolder = (RecommendedHolder) holder;
                // Stops the parent list from taking over touch gestures that start on the grid, so
                // the grid gets its own touches. Returning false lets the grid handle the event as
                // usual.
                recommendedHolder.grid.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                recommendedHolder.grid.setExpanded(true);
                // A new grid adapter is made on every bind, built over the current recommendedApps
                // list.
                recommendedHolder.grid.setAdapter(new GridAppsAdapter(context, recommendedApps, clickPrefix));
                // A non-empty list hides the progress bar. A size of 0 keeps it visible, so the
                // grid looks like it is still loading.
                if (recommendedApps.size() > 0) {
                    Log.w("msg", "RecomndedApps true" + recommendedApps.size());
                    recommendedHolder.loadingView.setVisibility(View.GONE);
                    return;
                }
                Log.w("msg", "RecomndedApps false" + recommendedApps.size());
                recommendedHolder.loadingView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        } else if (position != 0) {
            // The cast holds because onCreateViewHolder makes an ExitAppHolder for every view type
            // except 0 and 4, and the view type equals the position.
            final ExitAppHolder baseHolder = (ExitAppHolder) holder;
            baseHolder.appName.setText(apps.get(position).getName());
            baseHolder.size.setText(apps.get(position).getSize());
            baseHolder.rating.setText(apps.get(position).getRating());
            ((TextView) baseHolder.rootView.findViewById(ResId.app_name)).setTypeface(this.regularFont);
            ((TextView) baseHolder.rootView.findViewById(ResId.app_download)).setTypeface(this.regularFont);
            ((TextView) baseHolder.rootView.findViewById(ResId.app_rating)).setTypeface(this.regularFont);
            ((TextView) baseHolder.rootView.findViewById(ResId.app_size)).setTypeface(this.regularFont);
            ((TextView) baseHolder.rootView.findViewById(ResId.app_update_time)).setText(apps.get(position).getUpdateTime());
            ((TextView) baseHolder.rootView.findViewById(ResId.app_version)).setText(apps.get(position).getVersion());
            // Positions 1 to 3 show a medal drawable with empty rank text. Only position 1 shows
            // the new/hot label. Other positions show their index as the rank, so the row at
            // position 5 reads "5", because the spacer and grid slots are counted too.
            if (position == 1) {
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_first, 0, 0, 0);
                ((ImageView) baseHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.VISIBLE);
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else if (position == 2) {
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_second, 0, 0, 0);
                ((ImageView) baseHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else if (position == 3) {
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_third, 0, 0, 0);
                ((ImageView) baseHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else {
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setText("" + (position));
                ((TextView) baseHolder.rootView.findViewById(ResId.app_rank)).setTypeface(this.regularFont);
                ((ImageView) baseHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
            }
            try {
                // Shows the default icon until Glide has loaded the app's icon.
                Glide.with(this.context).load(apps.get(position).getIconUrl())
                        .placeholder(DrawableRes.lib_exit_app_default_icon)
                        .into(baseHolder.icon);
            } catch (Exception e) {
            }
            // The listener keeps the position from bind time. Because the view type equals the
            // position, this holder is only ever bound to that one position.
            baseHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBannerConfig config = AdBannerConfig.getInstance();
                    EventBuilder event = new EventBuilder();
                    // All three event fields get the same text, "<prefix> Click <name>". For
                    // example, prefix "Exit" and name "Maps" give "Exit Click Maps".
                    event.setCategory(clickPrefix + " Click " + apps.get(position).getName());
                    event.setAction(clickPrefix + " Click " + apps.get(position).getName());
                    event.setLabel(clickPrefix + " Click " + apps.get(position).getName());
                    config.logEvent(event);
                    // Tries the market scheme first, which the store app handles. If no activity
                    // can handle it, the catch opens the store's web page instead.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the position, so 0 gets the spacer, 4 gets the grid, and every other
        // position gets an app row.
        if (viewType == 0) {
            View view = inflater.inflate(LayoutRes.lib_exit_top_space_layout, parent, false);
            viewHolder = new TopSpaceHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(LayoutRes.lib_exit_recomonded_item_layout, parent, false);
            viewHolder = new RecommendedHolder(view);
       } else {
            View view = inflater.inflate(LayoutRes.lib_exit_new_item_layout, parent, false);
            viewHolder = new ExitAppHolder(view);
        }
        return viewHolder;
    }

    // Each position has its own view type, so the type doubles as the position.
    @Override
    public int getItemViewType(int position) {
        // As a result, RecyclerView's pool groups holders by this value and never reuses a holder
        // for a different position.
        return position;
    }

    /**
     * Holds the recommended-apps grid and the progress bar shown while that list is empty.
     */
    public class RecommendedHolder extends RecyclerView.ViewHolder {
        public ExpandableHeightGridView grid;
        public ProgressBar loadingView;
        public View rootView;

        public RecommendedHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.grid = (ExpandableHeightGridView) itemView.findViewById(ResId.gv);
            this.loadingView = (ProgressBar) itemView.findViewById(ResId.loadingView);
        }
    }

    /**
     * Caches the row fields that onBindViewHolder sets directly. The other row views are looked up
     * on each bind.
     */
    public class ExitAppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View rootView;
        public TextView appName, rating, size;

        public ExitAppHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.appName = (TextView) itemView.findViewById(ResId.app_name);
            this.rating = (TextView) rootView.findViewById(ResId.app_rating);
            size = (TextView) rootView.findViewById(ResId.app_size);
            this.icon = (ImageView) rootView.findViewById(ResId.app_icon);
        }
    }

    public class TopSpaceHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TopSpaceHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }
}
