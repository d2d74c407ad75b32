/*
 * A RecyclerView adapter for search results in which apps mixes header entries with app rows. Each
 * position is also its view type. onCreateViewHolder and onBindViewHolder apply the same test to
 * pick a layout and a holder. Position 0 and any entry named "RecomondedCode" become headers.
 * Every other entry is a ranked app row. A click on a row logs an event through AdBannerConfig and
 * opens the app's store page, trying the store app first and then the web page.
 */
package app.exit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.AdBannerConfig;
import app.ads.EventBuilder;
import app.exit.DrawableRes;
import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String clickPrefix = "";
    public Context context;
    public ArrayList<AppInfo> apps;
    /**
     * The bold font is used for header titles and the regular font for row text.
     */
    public Typeface regularFont, boldFont;

    public SearchResultAdapter(Context context, ArrayList<AppInfo> apps, String clickPrefix) {
        this.apps = apps;
        this.context = context;
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        this.regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        this.clickPrefix = clickPrefix;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Because getItemViewType returns the position, this is the same as checking for position
        // 0.
        if (holder.getItemViewType() == 0) {
            SearchHeaderHolder searchHeaderHolder = (SearchHeaderHolder) holder;
            // The first entry's description supplies the rest of the header, so a description of
            // "5 results" shows "Search Found 5 results".
            searchHeaderHolder.title.setText("Search Found " + apps.get(position).getDescription());
            searchHeaderHolder.title.setTypeface(this.boldFont);
        } else if (apps.get(holder.getItemViewType()).getName().matches("RecomondedCode")) {
            SearchHeaderHolder searchHeaderHolder = (SearchHeaderHolder) holder;
            searchHeaderHolder.title.setText("We Recommended");
            searchHeaderHolder.title.setTypeface(this.boldFont);
        } else {
            // The cast holds only while this test matches the one in onCreateViewHolder. If the
            // two differ, a header holder would reach this branch.
            SearchAppHolder searchAppHolder = (SearchAppHolder) holder;
            searchAppHolder.appName.setText(apps.get(position).getName());
            searchAppHolder.size.setText(apps.get(position).getSize());
            searchAppHolder.rating.setText(apps.get(position).getRating());
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_name)).setTypeface(this.regularFont);
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_download)).setTypeface(this.regularFont);
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rating)).setTypeface(this.regularFont);
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_size)).setTypeface(this.regularFont);
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_update_time)).setText(apps.get(position).getUpdateTime());
            ((TextView) searchAppHolder.rootView.findViewById(ResId.app_version)).setText(apps.get(position).getVersion());
            // Rank comes from the raw position, so header entries are counted. Positions 1 to 3
            // get medal drawables even when a header sits between them. Unlike the exit list, the
            // new/hot label is hidden at every position.
            if (position == 1) {
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_first, 0, 0, 0);
                ((ImageView) searchAppHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else if (position == 2) {
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_second, 0, 0, 0);
                ((ImageView) searchAppHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else if (position == 3) {
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.lib_exit_third, 0, 0, 0);
                ((ImageView) searchAppHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setText("");
            } else {
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setText("" + (position));
                ((TextView) searchAppHolder.rootView.findViewById(ResId.app_rank)).setTypeface(this.regularFont);
                ((ImageView) searchAppHolder.rootView.findViewById(ResId.label_new_hot)).setVisibility(View.GONE);
            }
            try {
                // Shows the default icon until Glide has loaded the app's icon.
                Glide.with(this.context).load(apps.get(position).getIconUrl())
                        .placeholder(DrawableRes.lib_exit_app_default_icon)
                        .into(searchAppHolder.icon);
            } catch (Exception e) {
            }
            // The position is captured at bind time. Since each position has its own view type,
            // this holder never moves to another position.
            searchAppHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBannerConfig config = AdBannerConfig.getInstance();
                    EventBuilder event = new EventBuilder();
                    // Logs the same "<prefix> Click <name>" text as category, action and label.
                    event.setCategory(clickPrefix + " Click " + apps.get(position).getName());
                    event.setAction(clickPrefix + " Click " + apps.get(position).getName());
                    event.setLabel(clickPrefix + " Click " + apps.get(position).getName());
                    config.logEvent(event);
                    // Uses the market scheme first. If no activity can handle it, the catch falls
                    // back to the store's web page.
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
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is no case 0, so every view type, including 0, runs the shared default body below.
        switch (viewType) {
            case 1:
            default:
                // Header layout for position 0 or a marker entry, row layout for everything else.
                // This must stay in step with the checks in onBindViewHolder.
                if (viewType != 0 && !apps.get(viewType).getName().matches("RecomondedCode")) {
                    View view = inflater.inflate(LayoutRes.lib_exit_new_item_layout, parent, false);
                    viewHolder = new SearchAppHolder(view);
                    break;
                } else {
                    View view = inflater.inflate(LayoutRes.lib_exit_item_search_extra, parent, false);
                    viewHolder = new SearchHeaderHolder(view);
                    break;
                }
        }
        return viewHolder;
    }

    // Each position has its own view type, so the type doubles as the position.
    @Override
    public int getItemViewType(int position) {
        // This value is also read back as an index into apps by onCreateViewHolder, so it has to
        // stay equal to the position.
        return position;
    }

    /**
     * Caches the row fields that onBindViewHolder sets directly. The rank, label and font views
     * are looked up on each bind.
     */
    public class SearchAppHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView rating, size, appName;

        public SearchAppHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.appName = (TextView) itemView.findViewById(ResId.app_name);
            rating = (TextView) rootView.findViewById(ResId.app_rating);
            size = (TextView) rootView.findViewById(ResId.app_size);
            this.icon = (ImageView) rootView.findViewById(ResId.app_icon);
        }
    }

    /**
     * Used for both the "Search Found" header and the "We Recommended" header.
     */
    public class SearchHeaderHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView title;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.title = (TextView) itemView.findViewById(ResId.title);
        }
    }
}
