/*
 * Builds a card view for one app and lets the user share it. The constructor stores the AppInfo
 * and loads the regular font once. createView inflates the card layout, fills it from that
 * AppInfo, picks one random tag from each of two AppConfig arrays, applies the font, and starts
 * Glide loading the banner. The card's Share button passes the app's package name to the static
 * shareApp, which sends it as plain text.
 */
package app.exit.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.card.CardItem;
import app.exit.DrawableRes;
import app.exit.LayoutRes;
import app.exit.ResId;
import app.exit.data.AppConfig;
import app.exit.data.AppInfo;

import java.util.Random;

public class AppShareCard extends CardItem {
    public Context context;
    public AppInfo app;
    /**
     * Loaded once per card in the constructor and reused by every createView call on it.
     */
    public Typeface regularFont;

    public AppShareCard(Context context, AppInfo app) {
        super(context);
        this.context = context;
        this.app = app;
        // Reads the font asset at construction, so a missing or unreadable font file fails when
        // the card is created, not when its view is built.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    @Override
    public View createView() {
        // The layout is inflated with no parent, so layout_* attributes on its root view are not
        // applied until the host adds the view.
        View v = LayoutInflater.from(getContext()).inflate(LayoutRes.lib_exit_content_card_layout, null);
        AppCompatImageView mApp_icon = (AppCompatImageView) v.findViewById(ResId.app_icon);
        ImageView mApp_banner = (ImageView) v.findViewById(ResId.card_image);
        TextView mApp_name = (TextView) v.findViewById(ResId.app_name);
        TextView mApp_desc = (TextView) v.findViewById(ResId.app_desc_text);
        TextView mApp_tag_one = (TextView) v.findViewById(ResId.app_tag_one);
        TextView mApp_tag_two = (TextView) v.findViewById(ResId.app_tag_two);
        TextView mApp_rating = (TextView) v.findViewById(ResId.app_rating);
        TextView mApp_size = (TextView) v.findViewById(ResId.app_size);
        ((TextView) v.findViewById(ResId.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the card's stored context, not the clicked view's, to start the share
                // activity.
                AppShareCard.shareApp(context, app.getPackageName());
            }
        });
        Random mRandom = new Random();
        mApp_name.setText(this.app.getName());
        mApp_desc.setText(this.app.getDescription());
        mApp_rating.setText(this.app.getRating());
        mApp_size.setText(this.app.getSize());
        // An empty tag array makes nextInt throw.
        int position = mRandom.nextInt(AppConfig.tagsOne.length);
        // nextInt(n) returns 0 to n-1, so with a three-element tagsOne each tag has a one-in-three
        // chance. The empty-string concatenation turns the element into text through its toString.
        mApp_tag_one.setText("" + AppConfig.tagsOne[position]);
        // Drawn separately from the first tag, and again on every createView call, so a rebuilt
        // view can show different tags.
        int index = mRandom.nextInt(AppConfig.tagsTwo.length);
        mApp_tag_two.setText("" + AppConfig.tagsTwo[index]);
        ((TextView) v.findViewById(ResId.app_name)).setTypeface(this.regularFont);
        ((TextView) v.findViewById(ResId.app_download)).setTypeface(this.regularFont);
        ((TextView) v.findViewById(ResId.app_rating)).setTypeface(this.regularFont);
        ((TextView) v.findViewById(ResId.app_size)).setTypeface(this.regularFont);
        ((TextView) v.findViewById(ResId.app_tag_one)).setTypeface(this.regularFont);
        ((TextView) v.findViewById(ResId.app_tag_two)).setTypeface(this.regularFont);
        try {
            // The placeholder drawable is shown until Glide finishes loading the banner into the
            // image view.
            Glide.with(this.context).load(this.app.getBannerUrl())
                    .placeholder(DrawableRes.lib_exit_welfare_top_banner).into(mApp_banner);
        } catch (Exception e) {
        }
        try {
            // bindIcon is inherited from CardItem. Any exception it throws is caught, so
            // createView still returns the filled view.
            bindIcon(v, mApp_icon);
        } catch (Exception e2) {
            e2.getMessage();
        }
        return v;
    }

    /**
     * Static so it can be called without a card. It sends a text/plain ACTION_SEND intent whose
     * text is the Play Store details link for the given package id. startActivity throws
     * ActivityNotFoundException if nothing handles ACTION_SEND, and this method does not catch it.
     */
    public static void shareApp(Context context, String id) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: https://play.google.com/store/apps/details?id=" + id);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
}
