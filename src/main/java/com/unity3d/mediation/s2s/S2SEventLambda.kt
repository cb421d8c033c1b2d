/*
 * Can serve as a re-runnable request for a RetryExecutor: each invoke serializes the event again
 * and sends it asynchronously through the sender's client, cast to DiagnosticHttpClient.
 */
package com.unity3d.mediation.s2s

import com.unity3d.mediation.s2s.v1.proto.S2SEvents
import com.unity3d.mediation.tracking.DiagnosticHttpClient
import com.unity3d.mediation.tracking.HttpSender

class S2SEventLambda (private val sender: S2SEventSender,
                      private val event: S2SEvents.S2SEvent,
                      private val tag: String) : (HttpSender.Callback) -> Unit {
    override fun invoke(callback: HttpSender.Callback) {
        (sender.httpClient as DiagnosticHttpClient).sendAsync(event.toByteArray(), tag, callback)
    }
}
