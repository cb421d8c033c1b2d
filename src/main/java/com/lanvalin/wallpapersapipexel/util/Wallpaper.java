package com.lanvalin.wallpapersapipexel.util;

/**
 * One pin of the board. Gson stores favourites from these fields.
 */
public class Wallpaper {

    /**
     * id has no getter, but Gson reads fields directly, so it is still stored with favourites.
     */
    private int id;
    private String imageUrl;
    private String title;

    public Wallpaper(int id, String imageUrl, String title) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
