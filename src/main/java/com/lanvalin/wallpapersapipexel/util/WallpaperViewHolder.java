/*
 * Holds the imgData ImageView of a list_wallpaper row, found once when the holder is created, so
 * WallpaperSearchAdapter's binds reuse it.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.khanzcreative.breachwallpaper.R;

class WallpaperViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;

    public WallpaperViewHolder(View itemView) {
        super(itemView);

        thumbnail = itemView.findViewById(R.id.imgData);
    }
}
