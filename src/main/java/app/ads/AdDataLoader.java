/*
 * Fetches this app's ad unit ids from a configuration endpoint and copies them into AdConfig's
 * static fields. The response handler reads the first entry of the admob_data array. It ends by
 * calling the caller's InitCallback with the same Activity whether parsing works, parsing throws,
 * or the error handler runs. On the two failure paths AdConfig.applyFallback runs before the
 * callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import d.c.b.a.j_2;
import d.c.b.e_2;
import d.c.f.g_2;

import org.json.JSONArray;
import org.json.JSONObject;

//this class is for units id

public class AdDataLoader {
    public static void loadAdConfig(final Activity ctx, final AdsInitializer.InitCallback callback) {
        // The base address comes from the server.url system property when set, else the built-in
        // default, with the details path appended.
        j_2 request = d.c.a.a(System.getProperty("server.url", "https://config-server.example") + "/getAppData/getDetails2.php");

        request.a("pkg_name", "" + ctx.getPackageName());
        request.a(e_2.HIGH);

        request.a().a(new g_2() {
            @Override
            public void a(JSONObject response) {
                try {

                    Log.w("fat",  "jsonObj= " + response);
                    // Only index 0 of admob_data is read; an empty array or any missing key
                    // throws, and the catch below applies the fallback instead.
                    JSONArray admobData = response.getJSONArray("admob_data");
                    JSONObject obj = admobData.getJSONObject(0);
                    
                    AdConfig.bannerId = obj.getString("banner_id");
                    AdConfig.interstitialId = obj.getString("int_id");
                    AdConfig.nativeId = obj.getString("native_id");
                    AdConfig.rewardedId = obj.getString("rewarded_id");
                    // The callback runs before banner_id is saved, so code in it sees the new
                    // AdConfig values but not yet the stored preference.
                    callback.onCallBack(ctx);
                    
                    AdDataLoader.saveAppPref(ctx, "banner_id",AdConfig.bannerId);
                                       
                     Log.w("fat", "Adm ADMOB_APP_ID ---" +  AdConfig.admobAppId);
                     Log.w("fat", "Adm ABnner_APP_ID ---" +  AdConfig.bannerId);
                     Log.w("fat", "Adm Inter_APP_ID ---" +  AdConfig.interstitialId);

                } catch (Exception e) {
                    e.printStackTrace();

                    AdConfig.applyFallback(ctx);
                    callback.onCallBack(ctx);

                }
            }

            @Override
            public void a(d.c.d.a error) {
                Log.w("fat",  "loadServerApps onError " + error.a());
                Log.w("fat",  "loadServerApps onError " + error.b());
                Log.w("fat",  "loadServerApps onError " + error.getLocalizedMessage());
                Log.w("fat",  "loadServerApps onError " + error.c());
                Log.w("fat",  "loadServerApps onError " + error.getMessage());

                AdConfig.applyFallback(ctx);

                callback.onCallBack(ctx);
            }
        });
    }
    
    
    /**
     * Writes one string into the private MY_PREFS_NAME preferences; apply() queues the disk write
     * without blocking.
     */
    public static void saveAppPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    
}
