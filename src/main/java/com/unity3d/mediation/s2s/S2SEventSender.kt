package com.unity3d.mediation.s2s

import com.unity3d.mediation.ServiceUrlProvider
import com.unity3d.mediation.instantiationservice.SessionInfo
import com.unity3d.mediation.retrymanager.RetryExecutor
import com.unity3d.mediation.tracking.HttpSender

/**
 * The main purpose of this class is sending S2S events to the server
 * @property serviceHostUrlManager URL manager for services
 * @property sessionManager The session manager instance.
 * @property httpClient An implementation of an HttpSender
 * @param retryManager An implementation of a RetryExecutor
 */
open class S2SEventSender(
    private val serviceHostUrlManager: ServiceUrlProvider,
    private val sessionManager: SessionInfo,
    val httpClient: HttpSender,
    private val retryManager: RetryExecutor) : S2sService {
    /**
     * This empty companion object lets companion-level extension functions be declared on
     * S2SEventSender.
     */
    companion object
}
