/*
 * Contract for registering an adapter wrapper per ad network, setting the header-bidding timeout,
 * and fetching instantiations for a network's placement with adapter options.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.Instantiation;
import com.unity3d.mediation.mediationadapter.AdapterOptions;

import java.util.ArrayList;

public interface AdapterRegistry {

    void setHeaderBiddingTimeout(long headerBidding);

    void registerAdapter(String adNetwork, AdapterWrapper adapterWrapper);

    ArrayList<Instantiation> fetchInstantiations(String adNetwork, String placementId, AdapterOptions config);
}
