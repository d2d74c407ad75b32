/*
 * Shows a saved image and offers ways to share it or return home, while hosting a banner and a
 * native ad. onCreate reads the image path from the launching intent's data Uri and previews the
 * file. It then asks the package manager for activities that accept an image ACTION_SEND, and
 * addPackage and mergeAll reorder them so packages matching a fixed list of name fragments come
 * first. The first three targets fill fixed icon slots whose clicks call movetoApp, and a further
 * button opens the full system chooser through MoreShare. Toolbar colors and title come from
 * intent extras with resource defaults. Ad display and the banner lifecycle are handed to the
 * AdManager singleton and the Google Mobile Ads SDK.
 */
package com.drarivel.smokegraffitynameart;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;

import com.drarivel.smokegraffitynameart.other.DisplayUtil;
import com.drarivel.smokegraffitynameart.other.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class  SaveActivity extends AppCompatActivity {
    /**
     * imageView2 is assigned only when a third share target exists; img_home is the home button
     * wired at the end of onCreate.
     */
    public ImageView imageView2,img_home;
    /**
     * Absolute path of the shared image, set once in onCreate and read at click time by movetoApp
     * and MoreShare to build a file Uri.
     */
    public String pathSaved;
    /**
     * Assigned only when at least two share targets exist, holding the second slot's label.
     */
    public TextView textView;

    // ************ ads *******************//
    public AdLoader adLoader;
    /**
     * Container passed to AdManager for the banner.
     */
    public RelativeLayout banner_ad;
    /**
     * Receives the inflated native ad view when loading succeeds and is hidden when it fails.
     */
    public FrameLayout native_ad_container_admob;

    /**
     * Toolbar background, toolbar text and icon tint, and title, filled by setupViews from intent
     * extras before setupAppBar applies them.
     */
    public int mToolbarColor;
    public int mToolbarWidgetColor;
    public String mToolbarTitle;

    /**
     * Share targets from the package manager; mergeAll reorders this list in place, so after
     * onCreate indexes 0 to 2 are the targets shown in the three slots.
     */
    public List<ResolveInfo> listResolve;
    /**
     * Scratch lists used only between the addPackage calls and mergeAll.
     */
    public List<String> preferredPackages;
    public List<ResolveInfo> preferredTargets;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first because setupViews and every findViewById below look up
        // views in this layout.
        setContentView(R.layout.activity_save);

        Intent intent = getIntent();

        setupViews(intent);

        // ads
        banner_ad = findViewById(R.id.banner_ad);
        AdManager.getInstance().showBanner(banner_ad);
        native_ad_container_admob = findViewById(R.id.native_ad_container_admob);
        LoadAds();

        int mainWidth = DisplayUtil.getDisplayWidthPixels(this);
        final int txtmar = DisplayUtil.dip2px(this, 10);
        // One typeface is loaded here and shared by the slot labels; the toolbar title uses
        // Util.FONT_MAIN instead.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        final ImageView ivPhoto = (ImageView) findViewById(R.id.ivsharephoto);
        img_home=(ImageView)findViewById(R.id.img_home);

        // The preview is a square a third of the display width, e.g. 1080 px wide gives 360 by
        // 360, centered below the toolbar with a top margin of 10 passed through
        // DisplayUtil.dip2px.
        RelativeLayout.LayoutParams imgsp_1 = new RelativeLayout.LayoutParams(mainWidth / 3, mainWidth / 3);
        imgsp_1.addRule(RelativeLayout.BELOW,R.id.toolbar);
        imgsp_1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgsp_1.setMargins(0, txtmar, 0, 0);
        ivPhoto.setLayoutParams(imgsp_1);

        // Precondition: the launching intent must carry a data Uri, since getData() returning null
        // would throw here; only the Uri's path is used, as a local file path.
        File file = new File(getIntent().getData().getPath());


        pathSaved =  file.getAbsolutePath();
        File imgFile = new File(pathSaved);
        // When the file is missing, the preview stays empty and only a toast appears; pathSaved is
        // still used for sharing.
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            ivPhoto.setImageBitmap(myBitmap);
        }
        else
            Toast.makeText(SaveActivity.this,"Image Dosn't load",Toast.LENGTH_SHORT).show();

        TextView textView2 = (TextView) findViewById(R.id.tvshare);
        textView2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        PackageManager pm = getPackageManager();

        // This intent serves only to query matching activities; each click later builds its own
        // intent.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        Uri screenshotUri = Uri.fromFile(new File(pathSaved));
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        listResolve = pm.queryIntentActivities(share, 0);

        preferredPackages = new ArrayList<String>();
        preferredTargets = new ArrayList<ResolveInfo>();

        // The order of these calls sets the order of the preferred targets in the merged list; a
        // fragment that matches no installed target adds nothing.
        addPackage("facebook.katana");
        addPackage("instagram.android");
        addPackage("facebook.orca");
        addPackage("snapchat.android");
        addPackage("whatsapp");
        addPackage("pinterest");
        addPackage("twitter.android");
        addPackage("naver.line.android");
        addPackage("viber.voip");
        addPackage("linkedin.android");
        addPackage("android.imoim");

        // Example: the query gives packages a, b.x and c, and one fragment is "x"; addPackage
        // yields [b.x], and mergeAll leaves listResolve as [b.x, a, c].
        mergeAll();

        // Each slot is filled only when the merged list is long enough; with two targets, the
        // third slot keeps its layout defaults and gets no click listener.
        if (listResolve.size() > 0) {
            ImageView imageView1 = (ImageView) findViewById(R.id.ivshare1);
            TextView textView1 = (TextView) findViewById(R.id.tvshare1);
            // Captured as final so the listener launches this exact target.
            final ResolveInfo resolve1 = listResolve.get(0);

            imageView1.setImageDrawable(resolve1.loadIcon(pm));
            textView1.setText(resolve1.loadLabel(pm));
            textView1.setTypeface(tf);

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movetoApp(resolve1);
                }
            });
        }

        if (listResolve.size() > 1) {
            ImageView imageView1 = (ImageView) findViewById(R.id.ivshare2);
            textView = (TextView) findViewById(R.id.tvshare2);
            final ResolveInfo resolve1 = listResolve.get(1);

            imageView1.setImageDrawable(resolve1.loadIcon(pm));
            textView.setText(resolve1.loadLabel(pm));
            textView.setTypeface(tf);

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movetoApp(resolve1);

                }
            });
        }
        if (listResolve.size() > 2) {

            imageView2 = (ImageView) findViewById(R.id.ivshare3);
            final TextView textView1 = (TextView) findViewById(R.id.tvshare3);
            final ResolveInfo resolve1 = listResolve.get(2);

            imageView2.setImageDrawable(resolve1.loadIcon(pm));
            textView1.setText(resolve1.loadLabel(pm));
            textView1.setTypeface(tf);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movetoApp(resolve1);
                }
            });
        }

        // more share button
        {
            // This button is wired even when the query found no targets, so sharing stays
            // reachable.
            ImageView imageView1 = (ImageView) findViewById(R.id.ivsharemore);
            TextView textView1 = (TextView) findViewById(R.id.tvsharemore);
            textView1.setTypeface(tf);
            imageView1.setOnClickListener(new MoreShare());
        }

        // home button
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started only in the callback, after AdManager reports the
                // interstitial done; finish() then removes this screen from the back stack.
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                    @Override
                    public void done() {
                        Intent intent=new Intent(SaveActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Appends every entry in listResolve whose package name contains the fragment, keeping query
     * order. It uses a substring match, so one fragment can match several packages, and a package
     * matching two fragments is added twice. It must run before mergeAll(), which sets
     * preferredPackages and preferredTargets to null.
     */
    private void addPackage(String pack) {
        for (int i = 0; i < listResolve.size(); i++) {
            ResolveInfo res = listResolve.get(i);
            // Matching is on the activity's package name, not on its label.
            String name = res.activityInfo.packageName;
            if (name.contains(pack)) {
                preferredPackages.add(name);
                preferredTargets.add(res);
            }
        }
    }

    /**
     * Rebuilds listResolve with the preferred entries first, in the order addPackage() was called,
     * then every other entry in its original query order. preferredPackages and preferredTargets are
     * nulled afterwards, so any later addPackage() or mergeAll() call would throw.
     */
    private void mergeAll() {
        for (int i = 0; i < listResolve.size(); i++) {
            ResolveInfo res = listResolve.get(i);
            String name = res.activityInfo.packageName;
            // An entry is skipped when its package name is already among the preferred names;
            // because addPackage takes every activity of a matching package, each such activity
            // appears only in the preferred part.
            if (!preferredPackages.contains(name)) {
                preferredTargets.add(res);
            }
        }
        // preferredTargets now holds the full new order; clearing and refilling keeps the same
        // list object for the slot code that follows.
        listResolve.clear();
        listResolve.addAll(preferredTargets);
        preferredPackages.clear();
        preferredTargets.clear();
        preferredPackages = null;
        preferredTargets = null;
    }

    /**
     * Sends the image to the one activity of a slot; any exception while building or starting the
     * intent is caught and nothing is shown.
     */
    private void movetoApp(ResolveInfo resolve1) {
        try {
            ActivityInfo activity = resolve1.activityInfo;
            // The ComponentName uses the application's package name while setClassName uses the
            // activity's; setComponent runs last, so its value is the component the intent keeps.
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setClassName(activity.packageName, activity.name);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathSaved)));
            share.setComponent(name);
            startActivity(Intent.createChooser(share, "Share"));

        } catch (Exception e) {
        }
    }

    /**
     * Sends the image to the system chooser with no preset target, so any app accepting images can
     * be picked.
     */
    public class MoreShare implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                Uri screenshotUri = Uri.fromFile(new File(pathSaved));
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                Intent chooser = Intent.createChooser(shareIntent, "Share");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);

            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("PrivateResource")
    private void setupViews(Intent intent) {
        // Colors fall back to the toolbar color resources when the extras are absent.
        mToolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        mToolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        mToolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // The title falls back to R.string.savephoto when the extra is missing or empty.
        mToolbarTitle = !TextUtils.isEmpty(mToolbarTitle) ? mToolbarTitle : getResources().getString(R.string.savephoto);

        // Title and Color
        setupAppBar();
    }

    private void setupAppBar() {
        // Set all of the Toolbar coloring
        final Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(mToolbarColor);
        toolbar.setTitleTextColor(mToolbarWidgetColor);

        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(mToolbarWidgetColor);
        toolbarTitle.setText(mToolbarTitle);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), Util.FONT_MAIN));

        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        // The drawable was mutated first, so this color filter does not tint other users of the
        // same cached drawable.
        stateButtonDrawable.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        setSupportActionBar(toolbar);
        // Title display is turned off because the custom toolbar_title TextView already shows
        // mToolbarTitle.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    // ************* ads *********************//

    private void LoadAds() {
        // Only the native ad is requested here; the banner was started in onCreate through
        // AdManager.
        loadAdmob_NativeBannerADs();
    }

    private void loadAdmob_NativeBannerADs() {
        Log.w("NativeADIDs", AdManager.getInstance().getNativeId());
        // The ad unit id comes from AdManager; the listeners below run when the request completes.
        AdLoader.Builder builder = new AdLoader.Builder(this, AdManager.getInstance().getNativeId());
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.w("msg", " Admob onUnifiedNativeAdLoaded");
                        // Show the ad.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.admob_native_layout, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // The previous ad view is removed first, so the container holds only the
                        // newest ad.
                        native_ad_container_admob.removeAllViews();
                        native_ad_container_admob.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.w("msg", "The previous native ad failed to load. Attempting to"
                                + Integer.toString(errorCode));
                        // GONE removes the container from layout, so a failed ad leaves no empty
                        // space.
                        native_ad_container_admob.setVisibility(View.GONE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view must be registered on the UnifiedNativeAdView before setNativeAd at the
        // end binds the ad to those views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());


        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the ad layout does not
        // shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu item, including the toolbar's navigation cross, shows an interstitial and
        // finishes when it is done; the returned value is the superclass result and does not wait
        // for the callback.
        AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
            @Override
            public void done() {
                finish();
            }
        });
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner pause, resume and destroy are forwarded to AdManager in step with this activity's
        // lifecycle.
        AdManager.getInstance().pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resumeBanner();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroyBanner();
    }
}
