/*
 * Runs the app's main screen: a two-column grid of wallpapers fetched as JSON pins from a board
 * URL built from AppConfig, with search filtering, pull-to-refresh, a drag-armed reload at the
 * list end, a favorites view and a menu for sharing and rating. onCreate must run first, because
 * it sets the views, the Volley queue and the wallpaper list that loadWallpapers, the scroll
 * listener and the click handlers read. Every reload replaces the shared wallpapers list and
 * builds a new adapter. Startup also checks Google Play for a flexible update that ends in a
 * restart snackbar, asks for an in-app review and sets up ads from AppConfig. Two back presses
 * within two seconds open an exit panel instead of closing the screen.
 */
package com.lanvalin.wallpapersapipexel.ui;

import static com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliendroid.alienads.n;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.utils.LibraryUtilsKt;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.util.AdInjectingAdapter;
import com.lanvalin.wallpapersapipexel.util.FavoriteStore;
import com.lanvalin.wallpapersapipexel.util.Wallpaper;
import com.lanvalin.wallpapersapipexel.util.WallpaperAdapter;
import com.lanvalin.wallpapersapipexel.util.WallpaperSearchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Scratch values written on every scroll event by the endless-scroll listener and compared
     * there to decide whether the last item is in view.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Joined once when the activity is built, from the API base, the user and the board, with a
     * slash between the last two and a trailing pins path.
     */
    String pinsUrl = AppConfig.PINTEREST_API +AppConfig.PINTEREST_USER+"/"+AppConfig.PINTEREST_BOARD+"/pins/";
    /**
     * True for two seconds after a first back press; onBackPressed sets it and a delayed task on
     * the main looper clears it.
     */
    boolean backPressedOnce = false;
    WallpaperSearchAdapter wallpaperAdapter;
    /**
     * The list behind the current grid. Reloads, searches and the favorites view assign a new list
     * here rather than clearing the old one, and the endless scroll checks its size.
     */
    List<Wallpaper> wallpapers;
    /**
     * Set by a drag in onScrollStateChanged and cleared by onScrolled once the end of the list is
     * reached, so one drag allows at most one reload.
     */
    Boolean isLoadingMore = false;
    SwipeRefreshLayout swipeRefresh;
    FavoriteStore favoriteLoader;
    public RelativeLayout exitLayout;
    private WallpaperAdapter favoriteAdapter;
    ReviewManager reviewManager;
    ReviewInfo reviewInfo;
    AppUpdateManager appUpdateManager;
    Task<AppUpdateInfo> appUpdateTask;
    public static String exitMessage;
    RequestQueue requestQueue;


    /**
     * Runs on every onCreate. The review flow is launched only after requestReviewFlow completes
     * successfully. Failures at either step reach empty listeners, so nothing is shown and the
     * screen carries on.
     */
    private void requestInAppReview() {
        reviewManager = ReviewManagerFactory.create(MainActivity.this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();


                    Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {


                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {


            }
        });

        }

    /**
     * Registered in checkForAppUpdate and unregistered in onDestroy. It reacts only to the
     * DOWNLOADED status, which is how a flexible download started by startUpdateFlow ends in the
     * restart snackbar. Other install states are ignored.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateSnackbar();
            }
        }
    };

    /**
     * The listener is registered before the update info is requested, so a download that finishes
     * later is still reported. Only a success listener is attached, so if getAppUpdateInfo fails,
     * no toast or log is produced.
     */
    private void checkForAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.registerListener(installStateListener);

        appUpdateTask = appUpdateManager.getAppUpdateInfo();

        appUpdateTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                Log.d("appUpdateInfo :","packageName :" + appUpdateInfo.packageName() +
                        ", availableVersionCode :" + appUpdateInfo.availableVersionCode() +
                        ", updateAvailability :" + appUpdateInfo.updateAvailability() +
                        ", installStatus :" + appUpdateInfo.installStatus());

                // The flow starts only when an update is available and the flexible type is
                // allowed. An update already in progress shows the restart snackbar instead. Any
                // other value reports "No Update Available".
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    startUpdateFlow(appUpdateInfo);
                }else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){
                    Log.d("Update", "3");
                    showUpdateSnackbar();

                }else {
                    Toast.makeText(MainActivity.this, "No Update Available", Toast.LENGTH_SHORT).show();
                    Log.d("NoUpdateAvailable","update is not there ");

                }
            }
        });
    }
    /**
     * Anchored to the swipeRefresh view and shown with LENGTH_INDEFINITE, so it stays until the
     * user acts. RESTART calls completeUpdate, which installs the downloaded flexible update and
     * restarts the app. appUpdateManager has to be set first; checkForAppUpdate sets it before any
     * path that reaches this method.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.swipeRefresh), "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Request code 17326 is the value onActivityResult matches to recognize the result of this
     * flow. checkUpdateDownloaded runs right after the flow starts, so an update that is already
     * downloaded gets the snackbar without waiting for a state change. If the intent cannot be
     * sent, the stack trace is printed and nothing else happens.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 17326);
            checkUpdateDownloaded();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the install status once. Only DOWNLOADED leads to the snackbar; a download still
     * running is later reported by installStateListener.
     */
    private void checkUpdateDownloaded() {

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
            }
        });

    }
    /**
     * Takes a View so it can act as a click handler. It needs exitLayout, which onCreate sets.
     */
    public void closedialog(View view){
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * finishAffinity closes this activity and the ones below it in the same task, and System.exit
     * then ends the process.
     */
    public void exitdialog(View view){
        finishAffinity();
        System.exit(0);
    }
    /**
     * Opens a store page through ACTION_VIEW, then hides the exit panel, so the panel is already
     * gone when the user returns.
     */
    public void iqInstall(View view){
        Intent squidIQ = new Intent(Intent.ACTION_VIEW);
        squidIQ.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.trivia"));
        startActivity(squidIQ);
        exitLayout.setVisibility(View.GONE);
    }
    /**
     * Fetches the board's pins once per call from pinsUrl and shows them in a new adapter. Every
     * call goes through the screen's one Volley request queue.
     */
    public void loadWallpapers() {

        // The spinner is switched off once the response is parsed or has failed.
        swipeRefresh.setRefreshing(true);
        // A GET with no headers or body. Both listeners run on the main thread, so they can touch
        // the views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, pinsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Expects a body shaped like {"data":{"pins":[...]}}. A missing data
                            // or pins key throws JSONException at once, and the catch below only
                            // stops the spinner, so the grid keeps its old adapter.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("pins");
                            // Each response fills a list of its own, so overlapping reloads do not
                            // add their pins to the same list.
                            wallpapers = new ArrayList<>();

                            // Each pin must have an id, a description and images.564x.url. One
                            // missing key throws JSONException, which ends the loop, so pins after
                            // it are dropped and nothing is shown.
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject pin = jsonArray.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                String pinImgUrl = pin.getJSONObject("images").getJSONObject("564x").getString("url");

                                // The description is lowercased before it is stored.
                                Wallpaper wallpaper = new Wallpaper(pinId, pinImgUrl, pinTitle.toLowerCase());

                                wallpapers.add(wallpaper);

                            }

                            // A new adapter is built for each response, so wallpaperAdapter, which
                            // the search and back handlers filter, always refers to the most
                            // recent load.
                            wallpaperAdapter = new WallpaperSearchAdapter(MainActivity.this, wallpapers);
                            recyclerView.setAdapter(wallpaperAdapter);

                            // The list is shuffled after it is handed to the adapter. The
                            // notifyDataSetChanged call below redraws the grid, so the order
                            // changes on every load.
                            Collections.shuffle(wallpapers);


                            // Only for these two selectMainAds values is the grid given an
                            // AdInjectingAdapter wrapping wallpaperAdapter, with an interval from
                            // AppConfig.NATIVE_INTERVAL. For any other value the plain adapter set
                            // above stays in place.
                            if (AppConfig.selectMainAds.equals("ADMOB")||AppConfig.selectMainAds.equals("APPLOVIN-M")){
                                AdInjectingAdapter adapterWrapper = AdInjectingAdapter.Builder.create("ca-app-pub-3940256099942544/2247696110",wallpaperAdapter, "small").adItemInterval(AppConfig.NATIVE_INTERVAL)
                                        .build();
                                recyclerView.setAdapter(adapterWrapper);
                            }


                            wallpaperAdapter.notifyDataSetChanged();
                            swipeRefresh.setRefreshing(false);

                        } catch (JSONException e) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefresh.setRefreshing(false);
                        // Shows the error's toString text, so the user sees the Volley error class
                        // and message.
                        Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {};

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 17326 matches the request code passed in startUpdateFlow. Results with other codes are
        // left to the superclass.
        if (requestCode == 17326) {
            // Of the three cases, only RESULT_IN_APP_UPDATE_FAILED reaches its toast and log,
            // because its inner check repeats the case label.
            switch (resultCode) {
                case RESULT_OK:
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", "" + resultCode);
                    }

                    break;
                case RESULT_CANCELED:
                    if (resultCode != RESULT_CANCELED) {
                        Toast.makeText(this, "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_CANCELED  :", "" + resultCode);

                    }

                    break;
                case RESULT_IN_APP_UPDATE_FAILED:
                    if (resultCode == RESULT_IN_APP_UPDATE_FAILED) {
                        Toast.makeText(this, "RESULT_IN_APP_UPDATE_FAILED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:", "" + resultCode);
                    }
                    break;
            }


            // The update flow may return no data, so only persist a URI permission when one was granted
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                // Keeps only the read and write grant bits from the returned intent's flags. For
                // example, an intent that carries only the read grant yields just
                // FLAG_GRANT_READ_URI_PERMISSION.
                final int takeFlags = intent.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // takePersistableUriPermission exists only from API 19 (KITKAT), so older devices
                // skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.i("TAG", "takePersistableUriPermission: " + uri);
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window shows the exit panel and returns, so back
        // never finishes the activity from here.
        if (backPressedOnce){
            exitLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The first press reloads from the network and clears any search filter. For example,
        // presses at 0 s and 1.5 s open the panel, while presses at 0 s and 2.5 s just reload
        // twice.
        wallpapers = new ArrayList<>();
        loadWallpapers();

        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // wallpaperAdapter stays null until the first successful response, so filtering is skipped
        // before that.
        if (wallpaperAdapter != null) {
            wallpaperAdapter.getFilter().filter("");
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The steps below must keep this order: swipeRefresh, recyclerView, the list and the
        // request queue are all assigned before the first loadWallpapers call uses them.
        setSupportActionBar(findViewById(R.id.toolbar));

        // Each string returned is logged at error level under the Signature tag.
        String[] signature = LibraryUtilsKt.d(this);
        for (String print : signature) {
            Log.e("Signature", print);
        }

        // Runs only when AppConfig.PIRACY_CHECK is true. The installers given are Google Play, the
        // Amazon Appstore and Galaxy Apps, the result is shown as a dialog, and it is saved under
        // the named preferences file and key.
        if (AppConfig.PIRACY_CHECK) {
            new PiracyChecker(this)
                    .r(AppConfig.PIRACY_CHECKER_KEY)
                    .t()
                    .display(Display.DIALOG)
                    .enableInstallerId(InstallerID.GOOGLE_PLAY, InstallerID.AMAZON_APP_STORE, InstallerID.GALAXY_APPS)
                    .saveResultToSharedPreferences("my_app_preferences", "valid_license").y();
        }

        //Swipe Refresh
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // loadWallpapers switches the spinner on, and the next line switches it off again at once,
        // so the pull gesture does not wait for the response.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wallpapers = new ArrayList<>();
                loadWallpapers();
                swipeRefresh.setRefreshing(false);
            }
        });
        //SearchView
        SearchView searchView = findViewById(R.id.search);
        // For both submit and text change, an empty query fetches the board again and any other
        // text filters the current adapter. Returning false leaves the SearchView's default
        // handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String key) {
                if (key.length() == 0){
                    wallpapers = new ArrayList<>();
                    loadWallpapers();
                }else if (wallpaperAdapter != null) {
                    wallpaperAdapter.getFilter().filter(key);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String key) {
                if (key.length() == 0){
                    wallpapers = new ArrayList<>();
                    loadWallpapers();
                }else if (wallpaperAdapter != null) {
                    wallpaperAdapter.getFilter().filter(key);
                }
                return false;
            }
        });

        recyclerView = findViewById(R.id.recWall);
        // The list must exist before the first response arrives, because the endless scroll reads it.
        wallpapers = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Two columns. The endless-scroll check below depends on this manager's counts.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        //Endless Scroll
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag arms the reload check in onScrolled; scrolls without a drag never reload.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isLoadingMore = true;
                }
            }

            // The end is reached when the first visible position plus the visible count equals the
            // item count. For example, with 78 items, first visible 74 and 4 visible, 74 + 4 = 78
            // triggers a reload. A reload happens only if the current list holds at least 78
            // entries, so a shorter list never refreshes this way.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if(isLoadingMore) {
                    if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                        isLoadingMore = false;
                        if (wallpapers.size() >= 78){
                            wallpapers = new ArrayList<>();
                            loadWallpapers();
                        }
                    }
                }
            }
        });

        // The board load, the update check and the review request all start on every creation, so
        // a configuration change that recreates the activity repeats them.
        loadWallpapers();
        checkForAppUpdate();
        requestInAppReview();



        // When AppConfig.statusApp is "1", the configured link opens in another app and finish is
        // called. finish does not return early, so the ad setup and exitLayout lookup below still
        // run.
        if (AppConfig.statusApp.equals("1")){
            String url = AppConfig.linkRedirect;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(android.net.Uri.parse(url));
            startActivity(i);
            finish();
        }

        // Called with the selected main ad setting before the switch that follows.
        com.aliendroid.alienads.c.f(this,AppConfig.selectMainAds,AppConfig.ADS_SETUP_OPTION);
        // Each listed selectMainAds value leads to its own call, passing the backup settings;
        // values outside the list make no call. The two values ending in -NB reuse the calls of
        // their counterparts without that suffix.
        switch (AppConfig.selectMainAds) {
            case "ADMOB": com.aliendroid.alienads.m.i(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "APPLOVIN-M": com.aliendroid.alienads.m.k(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "FACEBOOK": com.aliendroid.alienads.m.l(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "GOOGLE-ADS": com.aliendroid.alienads.m.m(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "STARTAPP": com.aliendroid.alienads.m.p(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackup); break;
            case "UNITY": com.aliendroid.alienads.m.q(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackup); break;
            case "IRON": com.aliendroid.alienads.m.n(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackup); break;
            case "MOPUB": com.aliendroid.alienads.m.o(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackup); break;
            case "APPLOVIN-D": com.aliendroid.alienads.m.j(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "APPLOVIN-D-NB": com.aliendroid.alienads.m.j(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
            case "APPLOVIN-M-NB": com.aliendroid.alienads.m.k(MainActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackup); break;
        }

        RelativeLayout layout = findViewById(R.id.layAds);
        // Most values make two calls: one given the layAds layout and the main and backup banner
        // or native ids, and one given the interstitial ids. The two -NB values make only the
        // interstitial-id call, so layAds gets nothing from them.
        switch (AppConfig.selectMainAds) {
            case "ADMOB": com.aliendroid.alienads.d.a(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner, AppConfig.highPayingKeyword1, AppConfig.highPayingKeyword2, AppConfig.highPayingKeyword3, AppConfig.highPayingKeyword4, AppConfig.highPayingKeyword5);
                n.a(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.highPayingKeyword1, AppConfig.highPayingKeyword2, AppConfig.highPayingKeyword3, AppConfig.highPayingKeyword4, AppConfig.highPayingKeyword5); break;
            case "APPLOVIN-M": com.aliendroid.alienads.o.b(this,layout,AppConfig.selectBackupAds,AppConfig.mainNativeAds,AppConfig.backupNativeAds);
                n.c(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "FACEBOOK": com.aliendroid.alienads.d.c(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.d(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "GOOGLE-ADS": com.aliendroid.alienads.d.d(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.e(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "STARTAPP": com.aliendroid.alienads.d.g(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.h(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "UNITY": com.aliendroid.alienads.d.h(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.i(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "IRON": com.aliendroid.alienads.d.e(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.f(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "MOPUB": com.aliendroid.alienads.d.f(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.g(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "APPLOVIN-D": com.aliendroid.alienads.d.b(this, layout, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                n.b(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "APPLOVIN-D-NB": n.b(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
            case "APPLOVIN-M-NB": n.c(this, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial); break;
        }

        // exitLayout is set only here, so the dialog handlers and the second back press depend on
        // onCreate having run.
        exitLayout = findViewById(R.id.layExit);
        // The panel starts hidden and is shown only by a second back press within the window.
        exitLayout.setVisibility(View.GONE);


    }

    /**
     * appUpdateManager is assigned in onCreate through checkForAppUpdate, so it is set by the time
     * this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update listener and the request queue last only as long as this screen.
        appUpdateManager.unregisterListener(installStateListener);
        // stop halts the queue's dispatchers, so requests still waiting in the queue are not
        // processed after the screen is gone.
        requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Item ids not handled here go to the superclass, which returns false for items it does
        // not handle.
        switch (id){
            case R.id.action_recent:
                // Same reload as pull-to-refresh, but without hiding the spinner early, so it
                // stays on until the response is handled.
                wallpapers = new ArrayList<>();
                loadWallpapers();
                return true;
            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The share text is the dialogexit string followed by a space and the store link.
                shareIntent.putExtra(Intent.EXTRA_TEXT,this.getResources().getString(R.string.dialogexit)+" https://play.google.com/store/apps/details?id=com.example.backgrounds");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                exitLayout.setVisibility(View.GONE);

                return true;
            case R.id.action_rate:
                Intent rateApp = new Intent(Intent.ACTION_VIEW);
                rateApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.backgrounds"));
                startActivity(rateApp);
                exitLayout.setVisibility(View.GONE);
                return true;
            case R.id.action_fav:
                // Favorites replace the shared list and are shown through a WallpaperAdapter.
                // Nothing in this method wraps them with the ad adapter, whatever the ad setting
                // is.
                favoriteLoader = new FavoriteStore();
                wallpapers = favoriteLoader.getFavorites(this);
                favoriteAdapter = new WallpaperAdapter(wallpapers, this);
                recyclerView.setAdapter(favoriteAdapter);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Same steps as the action_rate menu item. Takes a View so it can act as a click handler, and
     * hides the exit panel afterwards.
     */
    public void ratedialog(View view){
        Intent rateApp = new Intent(Intent.ACTION_VIEW);
        rateApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.backgrounds"));
        startActivity(rateApp);
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the same share text as the action_share menu item but, unlike it, leaves the exit
     * panel as it is.
     */
    public void shareialog(View view){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,this.getResources().getString(R.string.dialogexit)+" https://play.google.com/store/apps/details?id=com.example.backgrounds");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }
}
