/*
 * Wraps one HTTP attempt's callback so that an exception or a non-2xx response asks RetryManager
 * to schedule the next attempt, numbered one higher. PER_ATTEMPT forwards every outcome to the
 * caller's callback. Otherwise only a successful response is forwarded, and the final failure is
 * left to scheduleRetry.
 */
package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.tracking.HttpSender
import okhttp3.Response

internal class RetryCallback(
    private val retryManager: RetryManager,
    private val request: (HttpSender.Callback) -> Unit,
    private val tag: String,
    private val callback: HttpSender.Callback,
    private val callbackFiringBehavior: RetryExecutor.CallbackFiringBehavior,
    private val attempt: Int
) : HttpSender.Callback {
    override fun onFailure(e: Exception) {
        retryManager.scheduleRetry(request, tag, callback, callbackFiringBehavior, attempt + 1, e.message ?: "")
        if (callbackFiringBehavior == RetryExecutor.CallbackFiringBehavior.PER_ATTEMPT) {
            callback.onFailure(e)
        }
    }

    override fun onResponse(response: Response) {
        if (!response.isSuccessful) {
            // The error text is the status code, plus " - message" when the message is non-empty,
            // e.g. "503 - Service Unavailable".
            retryManager.scheduleRetry(
                request, tag, callback, callbackFiringBehavior, attempt + 1,
                "${response.code}${if (response.message.isEmpty()) "" else " - ${response.message}"}")
        }

        if (callbackFiringBehavior == RetryExecutor.CallbackFiringBehavior.PER_ATTEMPT || response.isSuccessful) {
            callback.onResponse(response)
        } else {
            // A failed attempt that the caller never sees is closed here, releasing its connection.
            response.close()
        }
    }
}
