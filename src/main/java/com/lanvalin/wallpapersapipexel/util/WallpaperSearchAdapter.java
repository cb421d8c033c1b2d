/*
 * Shows a searchable list of wallpaper thumbnails. On a tap it opens DetailActivity, then calls an
 * n method chosen by AppConfig.selectMainAds with the interstitial ids. The full list stays in the
 * instance field wallpapers. getFilter narrows it by title into the static visibleWallpapers,
 * which getItemCount and onBindViewHolder read, so the last filtered list is shared by all
 * instances. The AppConfig values used on a tap are the ones SplashActivity can fill from the
 * remote config.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.n;
import com.bumptech.glide.Glide;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;
import com.lanvalin.wallpapersapipexel.ui.DetailActivity;
import com.lanvalin.wallpapersapipexel.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSearchAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

    private Context context;
    public static List<Wallpaper> visibleWallpapers;
    private List<Wallpaper> wallpapers;
    public static String selectedUrl = "";
    public static Intent detailIntent;

    /**
     * Both fields start as the same list object. wallpapers is the source every filter pass reads,
     * and visibleWallpapers is what is shown.
     */
    public WallpaperSearchAdapter(Context context, List<Wallpaper> visibleWallpapers) {
        this.context = context;
        this.wallpapers = visibleWallpapers;
        this.visibleWallpapers = visibleWallpapers;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the title. For example, the
                // query "Sea" becomes "sea" and keeps "Blue Seascape", since "blue seascape"
                // contains it. An empty query restores the full list, and a null title throws
                // here.
                String charString = charSequence.toString().toLowerCase();
                // This runs on the filter thread, so the shown list is left to publishResults.
                List<Wallpaper> results;
                if (charString.isEmpty()) {
                    results = wallpapers;
                } else {
                    ArrayList<Wallpaper> filteredList = new ArrayList<>();
                    for (Wallpaper wallpaper : wallpapers) {
                        if (wallpaper.getTitle().toLowerCase().contains(charString)) {
                            filteredList.add(wallpaper);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast expects an ArrayList. After an empty query the values are the
                // constructor's list itself, so that list must be an ArrayList as well.
                visibleWallpapers = (ArrayList<Wallpaper>) filterResults.values;
                // Every row is refreshed, because the filtered list may differ from the previous
                // one at any position.
                notifyDataSetChanged();
            }
        };
    }
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, final int position) {
        // position indexes the filtered list, and the listener keeps this same index for the
        // intent's "position" extra.
        final Wallpaper wallpaper = visibleWallpapers.get(position);
        updateImageHolder(holder, wallpaper);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // exitMessage "1" marks a tap from this adapter, while WallpaperAdapter sets "2".
                // DetailActivity is started before the ad call below, and context must be an
                // Activity for the casts.
                MainActivity.exitMessage = "1";
                selectedUrl = wallpaper.getImageUrl();
                detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("position", position);
                context.startActivity(detailIntent);
                // Each value picks one n method and passes it the backup choice, both interstitial
                // ids and the interval. "APPLOVIN-D" and "APPLOVIN-D-NB" share n.k, and
                // "APPLOVIN-M" and "APPLOVIN-M-NB" share n.l. Only "ADMOB" also passes the five
                // keywords, and an unmatched value calls none.
                switch (AppConfig.selectMainAds) {
                    case "ADMOB":
                        n.j((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial, AppConfig.highPayingKeyword1, AppConfig.highPayingKeyword2, AppConfig.highPayingKeyword3, AppConfig.highPayingKeyword4, AppConfig.highPayingKeyword5);
                        break;
                    case "FACEBOOK":
                        n.m((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "GOOGLE-ADS":
                        n.n((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "APPLOVIN-D":
                        n.k((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "IRON":
                        n.o((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "UNITY":
                        n.r((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "APPLOVIN-M":
                        n.l((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "APPLOVIN-D-NB":
                        n.k((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "APPLOVIN-M-NB":
                        n.l((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "MOPUB":
                        n.p((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                    case "STARTAPP":
                        n.q((Activity)context, AppConfig.selectBackupAds, AppConfig.mainAdsInterstitial, AppConfig.backupAdsInterstitial, AppConfig.intervalInterstitial);
                        break;
                }
            }
        });
    }

    /**
     * Glide loads through the adapter's context, not the row view's.
     */
    private void updateImageHolder(WallpaperViewHolder holder, Wallpaper wallpaper) {
        Glide.with(context)
                .load(wallpaper.getImageUrl())
                .into(holder.thumbnail);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_wallpaper with the adapter's context. WallpaperViewHolder looks up that
        // layout's imgData view.
        View v = LayoutInflater.from(context).inflate(R.layout.list_wallpaper, parent, false);
        return new WallpaperViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return visibleWallpapers == null ? 0 : visibleWallpapers.size();
    }
}
