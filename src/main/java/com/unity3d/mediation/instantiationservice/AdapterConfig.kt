package com.unity3d.mediation.instantiationservice

import com.unity3d.mediation.instantiationservice.v1.proto.Enums

/**
 * A network adapter as a configuration request describes it, with its bidder token.
 */
class AdapterConfig(
    val adNetworkName: Enums.AdNetworkName,
    val adNetworkSdkVersion: String,
    val adNetworkAdapterVersion: String,
    val token: String,
    val extra: Map<String, String>,
)
