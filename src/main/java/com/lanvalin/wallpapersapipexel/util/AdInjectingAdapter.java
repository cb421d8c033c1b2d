/*
 * Wraps another RecyclerView adapter and inserts one ad row after every adInterval data rows. It
 * maps list positions back to data positions before handing work to DelegatingAdapter. Callers use
 * Builder.create, optionally adItemInterval, then build. The constructor runs the column check and
 * span setup, which act only when the config holds a GridLayoutManager. Ad rows get view type 900,
 * and their AdViewHolder constructor starts the ad call, so that work happens once per created
 * holder, not on each bind.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.o;
import com.khanzcreative.breachwallpaper.R;
import com.lanvalin.wallpapersapipexel.config.AppConfig;

public class AdInjectingAdapter extends DelegatingAdapter {

    /**
     * Ad rows report 900, so the wrapped adapter's own view types must differ from it or its rows
     * would be built as ad rows.
     */
    static final int VIEW_TYPE_AD = 900;
    private final AdConfig config;

    public static class Builder {

        private final AdConfig config;

        private Builder(AdConfig config) {
            this.config = config;
        }

        /**
         * Size "small" maps to 0, "medium" to 1 and any other text to 2, with case ignored. A null
         * size throws on equalsIgnoreCase. Defaults are an interval of 4, the native ad layout and
         * container, and enabled set.
         */
        public static Builder create(
                String placementId, RecyclerView.Adapter adapter, String size
        ) {
            AdConfig config = new AdConfig();
            config.placementId = placementId;
            config.adapter = adapter;
            if(size.equalsIgnoreCase("small")){
                config.adSize = 0;
            }else if(size.equalsIgnoreCase("medium")){
                config.adSize = 1;
            }else {
                config.adSize = 2;
            }
            config.adInterval = 4;
            config.layoutResId = R.layout.item_admob_native_ad;
            config.containerId = R.id.native_ad_container;
            config.enabled = true;

            return new Builder(config);
        }

        // number of list items between two ads
        public Builder adItemInterval(int interval) {
            config.adInterval = interval;
            return this;
        }


        public AdInjectingAdapter build() {
            return new AdInjectingAdapter(config);
        }


    }

    /**
     * With 2 columns an interval of 4 passes. With 3 columns, 4 % 3 = 1 and the constructor throws
     * IllegalArgumentException.
     */
    private void validateColumns(){
        if (config.layoutManager != null) {
            int spanCount = config.layoutManager.getSpanCount();
            if (config.adInterval % spanCount != 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                                config.adInterval, spanCount
                        )
                );
            }
        }
    }

    /**
     * Subtracts the ad rows that come before the position. With interval 4, position 5 gives 5 - 6
     * / 5 = 4 and position 8 gives 8 - 9 / 5 = 7. The result is meaningful only where isAdPosition
     * is false.
     */
    private int toDataPosition(int position) {
        return position - (position + 1) / (config.adInterval + 1);
    }

    /**
     * Every (interval + 1)-th row is an ad, so with interval 4 the ads sit at positions 4, 9 and
     * 14.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % (config.adInterval + 1) == 0;
    }
    private void bindAdViewHolder(RecyclerView.ViewHolder holder) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;

        if(!config.enabled){
            boolean adLoaded = adViewHolder.adLoaded;
        }
    }

    /**
     * The outer view comes from config.layoutResId and must contain config.containerId, or addView
     * fails on null. The inner layout's root must be a LinearLayout for the cast, and the holder
     * wraps the outer view.
     */
    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View container = inflater.inflate(
                config.layoutResId,
                parent,
                false
        );

        LinearLayout adView = (LinearLayout) inflater.inflate(
                R.layout.item_admob_native_ad,
                parent,
                false
        );

        ViewGroup containerView = container.findViewById(config.containerId);
        containerView.addView(adView);

        return new AdViewHolder(container);
    }

    private void setupSpanSizeLookup() {
        if (config.layoutManager == null) {
            return;
        }

        final GridLayoutManager.SpanSizeLookup originalLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isAdPosition(position) ? originalLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one ad per full group of data. For example, 8 items with interval 4 give 8 + 2 = 10
        // rows, with ads at 4 and 9. With 7 items the count is 7 + 1 = 8, so a partial last group
        // gets no ad.
        int dataCount = super.getItemCount();
        return dataCount + dataCount / config.adInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position)
                ? VIEW_TYPE_AD
                : super.getItemViewType(toDataPosition(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return createAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private AdInjectingAdapter(AdConfig config) {
        super(config.adapter);
        this.config = config;

        validateColumns();
        setupSpanSizeLookup();
    }

    private static class AdConfig {

        String placementId;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        GridLayoutManager layoutManager;
        int adInterval;
        int layoutResId;
        int containerId;
        private boolean enabled;
        private int adSize;

        AdConfig() {
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;
        RelativeLayout adLayout;
        boolean adLoaded;

        Context getContext() {
            return nativeAdContainer.getContext();
        }

        /**
         * Finds native_ad_container and layAds inside the created row. It then passes layAds and
         * the native ad ids from AppConfig to o.a when the main network is "ADMOB", or to o.c
         * otherwise. The row's context must be an Activity for the cast.
         */
        AdViewHolder(View itemView) {
            super(itemView);

            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
            adLayout = itemView.findViewById(R.id.layAds);
            if (AppConfig.selectMainAds.equals("ADMOB")) {
                o.a((Activity) getContext(), adLayout, AppConfig.selectBackupAds, AppConfig.mainNativeAds, AppConfig.backupNativeAds, AppConfig.highPayingKeyword1, AppConfig.highPayingKeyword2, AppConfig.highPayingKeyword3, AppConfig.highPayingKeyword4, AppConfig.highPayingKeyword5);
            }else{
                o.c((Activity) getContext(), adLayout, AppConfig.selectBackupAds, AppConfig.mainNativeAds, AppConfig.backupNativeAds);
            }
        }
    }
}
