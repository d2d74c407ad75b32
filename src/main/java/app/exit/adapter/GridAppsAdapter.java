/*
 * Adapts a list of AppInfo to grid cells that show the app's name, size, rating and icon. A tap on
 * a cell logs an analytics event and then opens the store page for that app's package.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.exit.DrawableRes;
import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppInfo;
import app.ads.AdBannerConfig;
import app.ads.EventBuilder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridAppsAdapter extends BaseAdapter {

    public Context context;
    /**
     * Shared with the caller. Positions in getView index straight into it.
     */
    public ArrayList<AppInfo> items;
    /**
     * Regular face, applied to four text fields in each cell.
     */
    public Typeface typeface;
    public String eventPrefix = "";

    /**
     * An inflater from this adapter's own context.
     */
    public LayoutInflater inflater = null;

    public GridAppsAdapter(Context context, ArrayList<AppInfo> items,String eventPrefix) {
        this.eventPrefix = eventPrefix;
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface =  Typeface.createFromAsset(context.getAssets(),"fonts/TitilliumWeb-Regular.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the AppInfo. Callers that need the app must read items.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class AppViewHolder {
        public ImageView iconView;
        public TextView sizeView;
        public TextView ratingView ;
        public TextView nameView ;

    }

    /**
     * Inflates a new cell on every call and ignores the recycled view passed in. The holder object
     * is filled but not stored on the view, so each call repeats the inflation and the lookups.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View item;

        final AppViewHolder holder = new AppViewHolder();
        item = inflater.inflate(LayoutRes.lib_exit_item_grid, null);
        holder.nameView = (TextView)item.findViewById(ResId.app_name);
        holder.iconView = (ImageView) item.findViewById(ResId.app_icon);
        holder.ratingView = (TextView) item.findViewById(ResId.app_rating);
        holder.sizeView = (TextView) item.findViewById(ResId.app_size);

        ((TextView)item.findViewById(ResId.app_name)).setTypeface(typeface);
        ((TextView)item.findViewById(ResId.app_download)).setTypeface(typeface);
        ((TextView)item.findViewById(ResId.app_rating)).setTypeface(typeface);
        ((TextView)item.findViewById(ResId.app_size)).setTypeface(typeface);

        // Only name, size and rating get text. The download field gets the typeface above but
        // keeps whatever its layout defines.
        holder.nameView.setText(items.get(position).getAppName());
        holder.sizeView.setText(items.get(position).getSize());
        holder.ratingView.setText(items.get(position).getRating());

        try{
            // Any exception from Glide is swallowed, and the icon view is left as inflated. While
            // the image loads, the default icon drawable is shown.
            Glide.with(context).
                    load(items.get(position).getIconUrl()).
                    placeholder(DrawableRes.lib_exit_app_default_icon).
                    into(holder.iconView);
        }catch (Exception e){

        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerConfig config = AdBannerConfig.getInstance();
                EventBuilder eventBuilder = new EventBuilder();
                // Category, action and label are the same string. For example, prefix "Exit" and
                // app "Foo" give "Exit Click Foo".
                eventBuilder.setCategory("" + eventPrefix + " Click "+items.get(position).getAppName()+"");
                eventBuilder.setAction("" + eventPrefix + " Click "+items.get(position).getAppName()+"");
                eventBuilder.setLabel("" + eventPrefix + " Click "+items.get(position).getAppName()+"");
                config.logEvent(eventBuilder);
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+items.get(position).getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+items.get(position).getPackageName())));
                }
            }
        });


        return item;
    }
}
