package com.renririo.tripeaks.solitaire;

import com.applovin.mediation.MaxAd;

/**
 * Builds the "ads_params" value of the ad analytics events: a JSON object with the MAX ad's
 * placement, network, format, ad unit and revenue, the values reported with its revenue. The
 * Amazon callbacks, which have no MAX ad, send "{}".
 */
public final class AdParams {

    public static String describe(MaxAd ad) {
        return String.format("{\"placement\":\"%s\",\"network_name\":\"%s\",\"ad_format\":\"%s\",\"ad_unit_name\":\"%s\",\"revenue\":%s}",
                ad.getPlacement(), ad.getNetworkName(), ad.getFormat().getLabel(), ad.getAdUnitId(),
                Double.toString(ad.getRevenue()));
    }
}
