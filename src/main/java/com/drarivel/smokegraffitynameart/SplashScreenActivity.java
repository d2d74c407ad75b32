/*
 * Shows the splash layout and starts ad setup; once the ads initializer calls back, it waits three
 * seconds, shows an interstitial, then opens StartActivity for a result that decides whether to
 * exit, open the store page or go to MainActivity. Meanwhile, when a network is active, two
 * background tasks post the package name to ad servers and fill static lists in AdData. Offline,
 * or when a download fails, a randomly chosen bundled JSON asset is used instead. Back cancels the
 * pending delayed start through the shared startHandler and startRunnable fields.
 */
package com.drarivel.smokegraffitynameart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.AdsInitializer;
import app.ads.AdManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    /**
     * Assigned inside gostart and read by onBackPressed; stays null until the ads initializer has
     * called back.
     */
    public Runnable startRunnable;
    public Handler startHandler;
    public boolean backPressed;

    @SuppressLint("MissingPermission")
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that some network is active, not that the servers answer; unreachable
        // servers are handled by the download tasks' asset fallback.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Reads a string from the AdData.MY_PREFS_NAME preferences file, returning DF when KEY has no
     * stored value.
     */
    public String GetData(String KEY,String DF){
        SharedPreferences prefs = getSharedPreferences(
                AdData.MY_PREFS_NAME, MODE_PRIVATE);
        String restoredText = prefs.getString(KEY, DF);
        return restoredText;
    }

    /**
     * Rebuilds five parallel AdData lists, where index i in each list describes the same app, from
     * a JSON object whose values map names to arrays of app entries. An empty string leaves all
     * five lists empty, and a parse failure retries with a random bundled asset.
     */
    public void addDataTODataModel(String json) {

        // Fresh lists are assigned before parsing, so data from an earlier call is dropped even if
        // this one fails.
        AdData.data_more_app_link = new ArrayList<>();
        AdData.data_more_app_name = new ArrayList<>();
        AdData.data_more_app_icon = new ArrayList<>();
        AdData.data_more_app_desc = new ArrayList<>();
        AdData.data_more_app_banner = new ArrayList<>();
        if (json.length() != 0) {
            JSONObject obj = null;
            try {

                obj = new JSONObject(json);
                // the first top-level entry is skipped
                for (int mm = 1; mm < obj.length(); ++mm) {
                    // Each top-level value is turned back into text and reparsed, so a value that
                    // is not a JSON object throws and sends the whole parse to the asset fallback.
                    JSONObject jo_inside = new JSONObject(obj.get(obj.names().getString(mm)).toString());
                    for (int mn = 0; mn < jo_inside.length(); ++mn) {
                        // Every inner value must be an array; getJSONArray throws JSONException
                        // otherwise, which also reaches the fallback.
                        JSONArray jo_Array = jo_inside.getJSONArray(jo_inside.names().getString(mn));
                        for (int nn = 0; nn < jo_Array.length(); ++nn) {
                            // A failure here abandons the partly filled lists, since the fallback
                            // call starts again with fresh ones.
                            JSONObject obb = new JSONObject(jo_Array.get(nn).toString());
                            try {
                                // All five keys are read before any is added, so an entry
                                // missing one is left out of all five lists.
                                String link = obb.get("pkg_name").toString(), name = obb.get("app_name").toString(),
                                        icon = obb.get("icon_url").toString(), desc = obb.get("app_desc").toString(),
                                        banner = obb.get("banner_url").toString();
                                AdData.data_more_app_link.add(link);
                                AdData.data_more_app_name.add(name);
                                AdData.data_more_app_icon.add(icon);
                                AdData.data_more_app_desc.add(desc);
                                AdData.data_more_app_banner.add(banner);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // fall back to a bundled asset when the data cannot be parsed
                e.printStackTrace();
                // Example: a server reply that is not JSON, such as an HTML error page, lands here
                // and the lists are refilled from one of the five assets.
                addDataTODataModel(loadJSONFromAsset());
            } catch (Exception e) {
                e.printStackTrace();
                addDataTODataModel(loadJSONFromAsset());
            }
        }

    }
    /**
     * Finishing the splash keeps back from returning to it from MainActivity.
     */
    public  void  goHome() {

        startActivity(new Intent(SplashScreenActivity.this,MainActivity.class));
        finish();
    }
    public void gonext(){
             gostart();

    }

    /**
     * new Handler() binds to the calling thread's Looper; here the only caller chain starts in the
     * ads initializer callback.
     */
    public  void  gostart() {
        // Kept in startHandler and startRunnable so that back can cancel it.
        startHandler = new Handler();
        // Example: if back is pressed within 3000 ms of this call, onBackPressed removes the
        // runnable and neither the interstitial nor StartActivity is shown.
        startHandler.postDelayed(startRunnable = new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialCallback() {
                    @Override
                    public void done() {
                        // StartActivity opens only after the interstitial's done callback, and
                        // request code 10000 is what onActivityResult matches.
                        startActivityForResult(new Intent(SplashScreenActivity.this, StartActivity.class), 10000);

                    }
                });
            }
        }, 3000);
    }
    public String loadJSONFromAsset() {
        String json = null;
        // One of five files under serverAds/ is picked at random on every call, so successive
        // fallbacks may load different app lists.
        String[] jsonNames = {"json1.json", "json2.json", "json3.json", "json4.json", "json5.json"};
        Random random = new Random();
        int sel_jsonNames = random.nextInt(jsonNames.length);
        try {

            InputStream is = getAssets().open("serverAds/" + jsonNames[sel_jsonNames]);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Null goes back to the caller; addDataTODataModel reads its argument's length, so the
            // onCreate and onPostExecute calls wrap it in try/catch.
            return null;
        }
        return json;

    }


    /**
     * Only request 10000 from StartActivity is handled. RESULT_YES_EXIT ends the task, RESULT_RATE
     * leaves this screen open over the store page, and any other code, including a cancel, goes to
     * MainActivity.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {

            Log.w("fat", "ok requestCode == 10000");

            if (resultCode == StartActivity.RESULT_YES_EXIT) {
                // close the whole task
                Log.w("fat", "ok requestCode == 29999");
                finishAffinity();
            } else if (resultCode == StartActivity.RESULT_RATE) {
                // open this app's store page
                Log.w("fat", "ok requestCode == 39999");

                try {
                    // The market scheme is tried first; when no app handles it,
                    // ActivityNotFoundException switches to the web store URL.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }


            } else {
                Log.w("fat", "ok requestCode != 39999");
                goHome();
            }

        }
    }

    /**
     * Posts the package name to the URL in params[0] and hands the trimmed reply, or a bundled
     * asset on failure, to addDataTODataModel on the main thread.
     */
    public class DownloadAdTask extends AsyncTask<String, String, String> {
        private DownloadAdTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            String json = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                HttpParams _params = httpclient.getParams();
                // Connect and read timeouts are both 5000 ms, so a stalled server falls back to
                // the asset after about five seconds per phase.
                HttpConnectionParams.setSoTimeout(_params, 5000);
                HttpConnectionParams.setConnectionTimeout(_params, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // The only form field is pkg_id, the app's own package name, sent URL-encoded as
                // the POST body.
                nameValuePairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    json = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + json);
                    return json;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return loadJSONFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
                return loadJSONFromAsset();
            }
            // Reached only when the response carries no entity.
            return loadJSONFromAsset();
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);
            // Null here means the asset read in doInBackground failed, since a server reply is
            // never returned as null.
            if (json != null) {
                Log.w("fat","result------ "+json);
                addDataTODataModel(json);
                GetData("isFrist","1");
                Log.w("msg", "Post Execute");
            } else {
                try {
                    // A second random pick may choose a different asset from the one that failed.
                    addDataTODataModel(loadJSONFromAsset());
                } catch (Exception ex) {
                    Log.i("exc===>", "" + ex.getMessage());
                }


            }
        }
    }


    /**
     * Sends the same request as DownloadAdTask, but the reply fills the three cust_ lists in
     * AdData from a top-level "result" array.
     */
    public class DownloadCustomAdTask extends AsyncTask<String, String, String> {
        private DownloadCustomAdTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            String json = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                HttpParams _params = httpclient.getParams();
                HttpConnectionParams.setSoTimeout(_params, 5000);
                HttpConnectionParams.setConnectionTimeout(_params, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    json = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + json);
                    return json;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return loadJSONFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
                return loadJSONFromAsset();
            }
            return loadJSONFromAsset();
        }

        @Override
        public void onPostExecute(String json) {
            super.onPostExecute(json);

            // The cust_ lists are replaced only when some text arrived; a null leaves the earlier
            // lists as they were.
            if (json != null) {

                Log.w("msg", "" + json);

                // Lists are reset before parsing, so a JSONException part-way keeps the entries
                // read so far and nothing after them.
                AdData.cust_data_more_app_link = new ArrayList<>();
                AdData.cust_data_more_app_name = new ArrayList<>();
                AdData.cust_data_more_app_icon = new ArrayList<>();

                try {
                    JSONObject jsonRootObject = new JSONObject(json);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        // All three keys are read before any add, so an entry missing one ends the
                        // loop without making the lists differ in length.
                        String name = object.getString("app_name"), pkg = object.getString("app_pkg"), icon = object.getString("app_icon");
                        AdData.cust_data_more_app_name.add(name);
                        AdData.cust_data_more_app_link.add(pkg);
                        AdData.cust_data_more_app_icon.add(icon);

                        Log.w("msg", "" + object.getString("app_name"));

                    }
                } catch (JSONException e) {

                    // A reply without a "result" array leaves all three cust_ lists empty.
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public void onBackPressed(){
        // The catch absorbs the failure when startHandler or startRunnable is still null.
        try {
            startHandler.removeCallbacks(startRunnable);
        }catch (Exception ignore){

        }
        backPressed = true;
        // Because the runnable is removed first, no interstitial or StartActivity appears after
        // the splash is gone.
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Mobile Ads init result is ignored; the flow continues only from AdsInitializer's
        // callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This callback is the only path to gostart, so the splash waits here until AdsInitializer
        // answers.
        AdsInitializer.initialize(SplashScreenActivity.this, new AdsInitializer.InitCallback() {
            @Override
            public void onCallBack(Context mcontext) {
                Log.w("Msg:", "Inside Callback");
                AdManager.getInstance().prepareInterstitial();
                gonext();
            }
        });
        // Downloads start at once, independent of the ads callback; their results only change
        // AdData and never start the next screen.
        if (isNetworkConnected()) {
            // When the server.url system property is set, it replaces the base of both URLs.
            new DownloadAdTask().execute(System.getProperty("server.url", "https://ads-server.example") + "/www/serverdata/getadsdatanew2.php");
            new DownloadCustomAdTask().execute(System.getProperty("server.url", "https://custom-ads.example") + "/fgd/dgdfgdfg/getCustomAd.php");
        } else {
            try {
                // Offline, the main lists come from a random bundled asset and the cust_ lists are
                // not touched.
                addDataTODataModel(loadJSONFromAsset());
            } catch (Exception ex) {
                Log.i("exc===>", "" + ex.getMessage());
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Banner lifetime follows this activity: destroy, pause and resume are each forwarded to
        // the AdManager singleton.
        AdManager.getInstance().destroyBanner();
    }
    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pauseBanner();
    }
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resumeBanner();
    }

}
