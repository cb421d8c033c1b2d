/*
 * Turns a configuration response into a Waterfall: it takes the ad unit's waterfall id and
 * converts each protobuf line item into a LineItem, copying network, revenue fields, name,
 * priority, usage type and item parameters. Each lookup step turns a null response or ad unit into
 * a null id or an empty line-item list, so a null response builds an empty waterfall instead of
 * throwing.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdUtils;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.waterfallservice.LineItem;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaterfallConfigBuilder {

    public final Sdk.ConfigurationResponse configurationResponse;
    public Waterfall.Builder waterfallBuilder;

    public WaterfallConfigBuilder(Sdk.ConfigurationResponse configurationResponse) {
        this.configurationResponse = configurationResponse;
        waterfallBuilder = new Waterfall.Builder();
    }

    public Waterfall buildWaterfall() {
        // A fresh builder per call, so calling buildWaterfall twice does not append the line items
        // twice.
        this.waterfallBuilder = new Waterfall.Builder();
        waterfallBuilder.waterfallId = getWaterfallName();
        waterfallBuilder.lineItems.addAll(buildLineItemList());
        return new Waterfall(waterfallBuilder);
    }

    private List<LineItem> buildLineItemList() {
        List<LineItem> lineItems = new ArrayList<>();
        var lineItemList = getLineItems();
        for (Sdk.ConfigurationResponse.LineItem lineItem: lineItemList) {
            LineItem.Builder lineItemBuilder = new LineItem.Builder();
            if (configurationResponse != null) {
                lineItemBuilder.lineItemId = lineItem.getLineItemId();
                lineItemBuilder.adNetwork = AdUtils.toAdNetwork(lineItem.getAdNetwork());
                lineItemBuilder.pubRev = lineItem.getPubRev();
                // Copied unscaled; at micros, a value of 1500000 would be 1.5 currency units per
                // impression.
                lineItemBuilder.pubRevPerImpressionInMicros = lineItem.getPubRevPerImpressionInMicros();
                lineItemBuilder.pubRevCurrency = lineItem.getPubRevCurrency();
                lineItemBuilder.pubRevAccuracy = lineItem.getPubRevAccuracy();
                lineItemBuilder.lineItemName = lineItem.getLineItemName();
                lineItemBuilder.lineItemPriorityType = lineItem.getLineItemPriorityType();
                lineItemBuilder.lineItemUsageType = lineItem.getLineItemUsageType();
                Map<String, String> itemParametersMap = lineItem.getItemParametersMap();
                // putAll copies the entries, so the LineItem's parameters are a separate map from
                // the protobuf one.
                lineItemBuilder.itemParameters.putAll(itemParametersMap);
            }
            lineItems.add(new LineItem(lineItemBuilder));
        }
        return lineItems;
    }

    private String getWaterfallName() {
        if (configurationResponse != null) {
            Sdk.ConfigurationResponse.Waterfall waterfall = getWaterfall();
            if (waterfall != null) {
                // Protobuf getters return a default message for unset fields, so the null branches
                // only arise from a null configuration response.
                return waterfall.getWaterfallId();
            }
        }
        return null;
    }


    private Sdk.ConfigurationResponse.Waterfall getWaterfall() {
        Sdk.ConfigurationResponse.AdUnit adUnit = getAdUnit();
        if (adUnit != null) {
            return adUnit.getWaterfall();
        }
        return null;
    }

    private List<Sdk.ConfigurationResponse.LineItem> getLineItems() {
        Sdk.ConfigurationResponse.Waterfall waterfall = getWaterfall();
        if (waterfall != null) {
            return waterfall.getLineItemsList();
        }
        // An empty list rather than null, so buildLineItemList can loop without a check.
        return new ArrayList<>();
    }


    private Sdk.ConfigurationResponse.AdUnit getAdUnit() {
        if (configurationResponse != null) {
            return configurationResponse.getAdUnit();
        }
        return null;
    }

}
