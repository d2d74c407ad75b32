/*
 * Checks the screen shown after a save: the picture it loads from the intent's data, the share
 * shortcuts built from apps that report they can share images, the home button, and the native ad
 * frame. setUp reaches home through the normal app flow and writes a 90×90 JPEG to the cache dir.
 * It then builds the editor's intent and registers three made-up share targets. Each test builds
 * its own SaveActivity from that intent.
 */
package com.drarivel.smokegraffitynameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AdManager;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
    private MainActivity home;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        AppFlow.fresh();
        home = AppFlow.home();
        // A real JPEG, so the width of the bitmap the activity decodes can be checked as 90.
        File picture = new File(home.getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the editor starts it
        intent = new Intent().setClass(home, SaveActivity.class).setData(Uri.parse(picture.getAbsolutePath()));
        for (String app : new String[]{"com.example.gallery", "com.whatsapp", "com.instagram.android"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".ShareActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app;
            info.nonLocalizedLabel = app.substring(app.lastIndexOf('.') + 1);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        }
    }

    @Test
    public void showsThePictureAndSharesToInstalledAppsPreferredFirst() throws Exception {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        assertEquals(90, ((android.graphics.drawable.BitmapDrawable) ((ImageView) save.findViewById(R.id.ivsharephoto)).getDrawable()).getBitmap().getWidth());
        // The shortcuts show android first, then whatsapp, then gallery, which is not the order
        // the apps were registered in.
        assertEquals("android", ((TextView) save.findViewById(R.id.tvshare1)).getText().toString());
        assertEquals("whatsapp", ((TextView) save.findViewById(R.id.tvshare2)).getText().toString());
        assertEquals("gallery", ((TextView) save.findViewById(R.id.tvshare3)).getText().toString());

        // The second shortcut opens a chooser wrapping a share aimed at that app's activity.
        // EXTRA_STREAM carries the picture as a file Uri, even though the data was a bare path.
        save.findViewById(R.id.ivshare2).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity"), share.getComponent());
        assertEquals(Uri.fromFile(new File(intent.getData().getPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));

        save.findViewById(R.id.ivsharemore).performClick();
        chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void homeGoesToMainAfterTheInterstitial() throws Exception {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        // Waits for the interstitial to load before home is clicked; the activity must then finish
        // and start MainActivity.
        ServerSetup.idleUntil(() -> AdManager.getInstance().isInterstitialLoaded());
        save.findViewById(R.id.img_home).performClick();
        ServerSetup.idleUntil(save::isFinishing);
        assertTrue(save.isFinishing());
        AppFlow.started(save, MainActivity.class);
    }

    @Test
    public void nativeAdFillsItsFrameOrHidesIt() throws Exception {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        FrameLayout frame = save.findViewById(R.id.native_ad_container_admob);
        // The frame stays empty until the ad loads. The test ad has a headline but no icon or
        // advertiser, and those two views are left invisible.
        ServerSetup.idleUntil(() -> frame.getChildCount() > 0);
        UnifiedNativeAdView ad = (UnifiedNativeAdView) frame.getChildAt(0);
        assertEquals("Test Ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, ad.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getAdvertiserView().getVisibility());

        // failLoads is static, and AppFlow.fresh resets it in each setUp, so setting it here does
        // not reach other tests. A failed load leaves the frame gone and empty.
        MobileAds.failLoads = true;
        SaveActivity noAd = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ViewGroup empty = noAd.findViewById(R.id.native_ad_container_admob);
        ServerSetup.idleUntil(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, empty.getChildCount());
    }
}
