/*
 * Fills each row of a list with one app's name, size, rating, download count and icon, with a
 * shared regular typeface on the text, and makes the whole row log a click event and then open
 * that app's store page. getCount reports apps.size(), and each row's position indexes straight
 * into that same list, both for display and inside the row's click listener.
 */
package app.exit.adapter;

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

import com.bumptech.glide.Glide;

import app.ads.AdBannerConfig;
import app.ads.EventBuilder;
import app.exit.page.lib.R;
import app.exit.data.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    /**
     * An inflater from this adapter's own context.
     */
    public LayoutInflater inflater = null;
    public Context context;
    public ArrayList<AppInfo> apps;
    public Typeface typeface;
    /**
     * Prepended to every analytics string; with an empty prefix the strings start with " Click ".
     */
    public String prefix = "";

    /**
     * Keeps the caller's list reference itself, so later changes to it show on the next getView;
     * the regular typeface is read from the assets once here and shared by all rows.
     */
    public AppListAdapter(Context mainActivity, ArrayList<AppInfo> apps, String prefix) {

        this.prefix = prefix;
        context = mainActivity;
        this.apps = apps;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        typeface = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    /**
     * Lives only for one getView call; a new holder is made for every row.
     */
    public class AppViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public TextView downloadView;
        public TextView ratingView;
        public TextView sizeView;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the AppInfo; code that needs the app reads
        // it from apps by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AppViewHolder holder = new AppViewHolder();
        // convertView is never used, so every call inflates a fresh row and looks its views up
        // again.
        View viewList = inflater.inflate(R.layout.lib_exit_item_list, null);
        holder.nameView = (TextView) viewList.findViewById(R.id.app_name);
        holder.ratingView = (TextView) viewList.findViewById(R.id.app_rating);
        holder.sizeView = (TextView) viewList.findViewById(R.id.app_size);
        holder.downloadView = (TextView) viewList.findViewById(R.id.app_download_num);
        holder.iconView = (ImageView) viewList.findViewById(R.id.app_icon);

        TextView appNameView = (TextView) viewList.findViewById(R.id.app_name);
        TextView appDownloadView = (TextView) viewList.findViewById(R.id.app_download);
        TextView appRatingView = (TextView) viewList.findViewById(R.id.app_rating);
        TextView appSizeView = (TextView) viewList.findViewById(R.id.app_size);
        appNameView.setTypeface(typeface);
        appDownloadView.setTypeface(typeface);
        appRatingView.setTypeface(typeface);
        appSizeView.setTypeface(typeface);

        holder.nameView.setText(apps.get(position).getAppName());
        holder.sizeView.setText(apps.get(position).getSize());
        holder.ratingView.setText(apps.get(position).getRating());
        holder.downloadView.setText(apps.get(position).getDownloads());
        try {
            // Glide shows the default icon until the URL loads; any exception thrown while
            // starting the load is swallowed, so the row still keeps its text.
            Glide.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(holder.iconView);

        } catch (Exception e) {
        }
        viewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBannerConfig config = AdBannerConfig.getInstance();
                EventBuilder event = new EventBuilder();
                // With prefix "Exit" and an app named "Foo", category, action and label all become
                // "Exit Click Foo".
                event.setCategory(prefix + " Click " + apps.get(position).getAppName());
                event.setAction(prefix + " Click " + apps.get(position).getAppName());
                event.setLabel(prefix + " Click " + apps.get(position).getAppName());
                config.logEvent(event);
                // open the Play Store app, or the web store when it is missing
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPkgName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPkgName())));
                }
            }
        });

        return viewList;

    }


}
