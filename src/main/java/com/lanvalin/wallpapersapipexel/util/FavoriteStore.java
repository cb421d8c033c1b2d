/*
 * Keeps the favorite wallpapers as one Gson JSON array string under "WebList_Favorite" in the
 * private "PRODUCT_APP" preferences. addFavorite reads the whole list, appends one item and writes
 * it all back.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteStore {

    public void addFavorite(Context context, Wallpaper wallpaper) {

        // getFavorites returns null until something has been saved, so the first add starts from
        // an empty list. Nothing checks for duplicates, so adding the same wallpaper twice stores
        // it twice.
        List<Wallpaper> favorites = getFavorites(context);
        if (favorites == null) {
            //when its null, u can initialize that ArrayList
            favorites = new ArrayList<Wallpaper>();
        }
        favorites.add(wallpaper);
        saveFavorites(context, favorites);
    }

    public ArrayList<Wallpaper> getFavorites(Context context) {
        List<Wallpaper> favorites;
        SharedPreferences settings;

        settings = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE);

        if (settings.contains("WebList_Favorite")) {
            String jsonFavorites = settings.getString("WebList_Favorite", null);
            Gson gson = new Gson();
            Wallpaper[] favoriteItems = gson.fromJson(jsonFavorites, Wallpaper[].class);
            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList gives a fixed-size list, so the items are copied into an ArrayList
            // that addFavorite can append to.
            favorites = new ArrayList<Wallpaper>(favorites);
        } else
            return null;
        return (ArrayList<Wallpaper>) favorites;
    }

    public void saveFavorites(Context context, List<Wallpaper> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("WebList_Favorite", jsonFavorites);

        // The commit call writes synchronously before returning, and its success result is not
        // checked.
        editor.commit();
    }

}
