/*
 * Holds one waterfall entry: the network to load from, its revenue data and the parameters handed
 * to its adapter. A mutable Builder is filled field by field and passed to the constructor, which
 * copies each value into a final field. Because the parameter map is copied as well, changes made
 * to the Builder after construction do not reach the built LineItem.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * One network placement in a waterfall, with the parameters its adapter loads with.
 */
public class LineItem {
    public final String lineItemId;
    public final AdNetwork adNetwork;
    public final double pubRev;
    public final long pubRevPerImpressionInMicros;
    public final String pubRevCurrency;
    public final String pubRevAccuracy;
    public final String lineItemName;
    public final Enums.UsageType lineItemPriorityType;
    public final Enums.UsageType lineItemUsageType;
    public final Map<String, String> itemParameters;

    public LineItem(Builder builder) {
        this.lineItemId = builder.lineItemId;
        this.adNetwork = builder.adNetwork;
        this.pubRev = builder.pubRev;
        this.pubRevPerImpressionInMicros = builder.pubRevPerImpressionInMicros;
        this.pubRevCurrency = builder.pubRevCurrency;
        this.pubRevAccuracy = builder.pubRevAccuracy;
        this.lineItemName = builder.lineItemName;
        this.lineItemPriorityType = builder.lineItemPriorityType;
        this.lineItemUsageType = builder.lineItemUsageType;
        // A new HashMap built from the builder's entries, so puts into the builder after
        // construction are not seen here.
        this.itemParameters = new HashMap<>(builder.itemParameters);
    }

    public static class Builder {
        public String lineItemId;
        public AdNetwork adNetwork;
        public double pubRev;
        public long pubRevPerImpressionInMicros;
        public String pubRevCurrency;
        public String pubRevAccuracy;
        public String lineItemName;
        public Enums.UsageType lineItemPriorityType;
        public Enums.UsageType lineItemUsageType;
        /**
         * Final and created eagerly, so callers fill it with put rather than replacing it, and the
         * constructor's copy always has a map to read.
         */
        public final Map<String, String> itemParameters = new HashMap<>();
    }
}
