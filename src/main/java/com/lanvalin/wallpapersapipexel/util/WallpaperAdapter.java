/*
 * Shows wallpaper thumbnails in a RecyclerView, loads each image URL with Glide, and opens
 * DetailActivity when a row is tapped. The lists, selectedUrl and detailIntent are static.
 * Creating a new adapter therefore replaces the lists seen through every instance, and the last
 * tap's URL and intent are what stay in the shared fields.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.ui.DetailActivity;
import com.lanvalin.wallpapersapipexel.ui.MainActivity;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {

    public Context context;
    public static List<Wallpaper> wallpapers, displayedWallpapers;
    public static String selectedUrl = "";
    public static Intent detailIntent;

    private final int type = 0;

    public WallpaperAdapter(List<Wallpaper> wallpapers, Context context) {
        // Both fields point at the caller's list object itself, so changes made through either one
        // are seen by the other and by the caller.
        this.wallpapers = wallpapers;
        this.displayedWallpapers = wallpapers;
        this.context = context;
    }


    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgData);
        }
    }

    private static class ProgressHolder extends RecyclerView.ViewHolder {
        private static ProgressBar progressBar;

        private ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return displayedWallpapers == null ? 0 : displayedWallpapers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 gets the thumbnail layout, and any other type gets the progress-bar layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_wallpaper, parent, false);
            holder = new ThumbnailHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            holder = new ProgressHolder(v);
        }
        return holder;
    }
    /**
     * Lint's RecyclerView check warns against keeping the bound position in a listener. This
     * annotation silences it, because the click handler below does keep it.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only thumbnail rows are bound, and a progress row is left as inflated.
        if (holder instanceof ThumbnailHolder) {
            final Wallpaper wallpaper = displayedWallpapers.get(position);

            Glide.with(context)
                    .load(wallpaper.getImageUrl())
                    .into(((ThumbnailHolder)holder).thumbnail);
            // The listener puts the position from this bind into the intent's "position" extra. It
            // sets exitMessage to "2", where the search adapter sets "1".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.exitMessage = "2";
                    selectedUrl = wallpaper.getImageUrl();
                    detailIntent = new Intent(context, DetailActivity.class);
                    detailIntent.putExtra("position", position);
                    context.startActivity(detailIntent);

                }
            });
        }
    }
}
