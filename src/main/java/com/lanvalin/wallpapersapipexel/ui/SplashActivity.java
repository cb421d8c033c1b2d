/*
 * Shows the splash layout, then opens MainActivity after a fixed 7000 ms countdown and finishes
 * itself. When AppConfig.adEnabled is "1" and a network is connected, it first starts an
 * asynchronous GET that copies the remote ad settings into static AppConfig fields, which the
 * adapters read later. The countdown does not wait for that request, so MainActivity can start
 * before those fields are filled. AlienOpenAds.h is called with AppConfig.openAdsId whatever the
 * ad flag says.
 */
package com.lanvalin.wallpapersapipexel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliendroid.alienads.AlienOpenAds;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /** Duration of wait **/
    private final int SPLASH_DISPLAY_LENGTH = 7000;
    private CountDownTimer splashTimer;
    /**
     * True only when an active network exists and reports itself both connected and available.
     * With no active network, getActiveNetworkInfo returns null and this gives false instead of
     * throwing.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
    /**
     * Queues a GET for AppConfig.AD_CONFIG_URL on a new Volley queue and returns at once. The
     * response arrives later on the main thread and writes straight into AppConfig.
     */
    private void fetchAdConfig() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.AD_CONFIG_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Expects a top-level object with an "Ads" array. Each element writes
                            // the same static fields, so with two entries the second one's values
                            // are left. An empty array leaves AppConfig unchanged.
                            JSONArray dataArray = obj.getJSONArray("Ads");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobj = dataArray.getJSONObject(i);
                                AppConfig.statusApp = dataobj.getString("status_app");
                                AppConfig.linkRedirect = dataobj.getString("link_redirect");
                                AppConfig.selectMainAds = dataobj.getString("select_main_ads");
                                AppConfig.selectBackupAds = dataobj.getString("select_backup_ads");
                                AppConfig.mainAdsBanner = dataobj.getString("main_ads_banner");
                                AppConfig.mainAdsInterstitial = dataobj.getString("main_ads_intertitial");
                                AppConfig.mainNativeAds = dataobj.getString("main_native_ads_Admob_or_applovin");
                                AppConfig.backupAdsBanner = dataobj.getString("backup_ads_banner");
                                AppConfig.backupAdsInterstitial = dataobj.getString("backup_ads_intertitial");
                                AppConfig.backupNativeAds = dataobj.getString("backup_native_ads_Admob_or_applovin");
                                AppConfig.initializeSdk = dataobj.getString("initialize_sdk");
                                AppConfig.initializeSdkBackup = dataobj.getString("initialize_sdk_backup_ads");
                                // The interval is the only value read with getInt, so a
                                // non-numeric value throws JSONException here.
                                AppConfig.intervalInterstitial = dataobj.getInt("interval_intertitial");
                                AppConfig.highPayingKeyword1 = dataobj.getString("high_paying_keyword_1");
                                AppConfig.highPayingKeyword2 = dataobj.getString("high_paying_keyword_2");
                                AppConfig.highPayingKeyword3 = dataobj.getString("high_paying_keyword_3");
                                AppConfig.highPayingKeyword4 = dataobj.getString("high_paying_keyword_4");
                                AppConfig.highPayingKeyword5 = dataobj.getString("high_paying_keyword_5");
                            }

                        } catch (JSONException e) {
                            // A missing key or wrong type ends parsing at that key. Fields
                            // assigned before it keep their new values, the rest keep their old
                            // ones, and the trace is only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a short toast with the error text. AppConfig keeps
                // its current values, and the splash still moves on when the timer ends.
                Toast.makeText(SplashActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // The ad switch is the string "1" compared with equals, so any other value, including
        // "true", skips the fetch. Without a connection the fetch is skipped as well.
        if(AppConfig.adEnabled.equals("1")){
            if(isNetworkAvailable()){
                fetchAdConfig();
            }
        }
        AlienOpenAds.h(AppConfig.openAdsId);


        // Ticks every 1000 ms for 7000 ms; only onFinish does anything. onDestroy cancels it, so
        // leaving the splash early opens nothing.
        splashTimer = new CountDownTimer(SPLASH_DISPLAY_LENGTH, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Inside the anonymous timer, this names the timer, so the intent is built
                    // from getBaseContext. The finish call afterwards removes the splash, so Back
                    // from MainActivity does not return to it.
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }

        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashTimer.cancel();
    }
}
