package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.tracking.HttpSender

/**
 * Runs a request and retries it when it fails.
 */
interface RetryExecutor {
    /**
     * PER_ATTEMPT tells the callback of every attempt's result; ON_COMPLETION only of the success or
     * of the final failure.
     */
    enum class CallbackFiringBehavior { PER_ATTEMPT, ON_COMPLETION }

    /**
     * callbackFiringBehavior decides whether callback hears every attempt's result or only the
     * final outcome.
     */
    fun execute(
        request: (HttpSender.Callback) -> Unit,
        tag: String,
        callback: HttpSender.Callback,
        callbackFiringBehavior: CallbackFiringBehavior
    )
}
