package com.unity3d.mediation.waterfallservice;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad unit's line items, in the order they are tried.
 */
public class Waterfall {
    public final String waterfallId;
    public final List<LineItem> lineItems;

    public Waterfall(Builder builder) {
        this.waterfallId = builder.waterfallId;
        // Copied with its order kept: index 0 is tried first, and later builder changes don't
        // show.
        this.lineItems = new ArrayList<>(builder.lineItems);
    }

    public static class Builder {
        public String waterfallId;
        public final List<LineItem> lineItems = new ArrayList<>();
    }
}
