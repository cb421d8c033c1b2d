package com.unity3d.mediation.retrymanager

import com.unity3d.mediation.logger.AdLogger
import com.unity3d.mediation.tracking.HttpSender
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * This is a class that provides a [RetryExecutor] implementation with default retry rules.
 *
 * @property maxAttempts The maximum number of retry attempts allowed after an initial request fails. Defaults to 5.
 * @property maxDelayMillis The maximum delay between retry attempts, in milliseconds. The default is 30 seconds.
 * @property loggingEnabled Whether logging should be enabled by this class. Defaults to true.
 */
class RetryManager(var maxAttempts: Int = 5,
                   private val maxDelayMillis: Long = DEFAULT_MAX_DELAY_MILLIS,
                   private val loggingEnabled: Boolean = true
) : RetryExecutor {
    companion object {
        private val TAG = RetryManager::class.simpleName

        /**
         * The default maximum delay millis for retry attempts.
         */
        val DEFAULT_MAX_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30)
    }

    override fun execute(request: (HttpSender.Callback) -> Unit,
                         tag: String,
                         callback: HttpSender.Callback,
                         callbackFiringBehavior: RetryExecutor.CallbackFiringBehavior) {
        // The first request is attempt 0, so attempt N is the Nth retry.
        request(RetryCallback(this, request, tag, callback, callbackFiringBehavior, 0))
    }

    internal fun startAttempt(request: (HttpSender.Callback) -> Unit,
                              tag: String,
                              callback: HttpSender.Callback,
                              callbackFiringBehavior: RetryExecutor.CallbackFiringBehavior,
                              attempt: Int) {
        request(RetryCallback(this, request, tag, callback, callbackFiringBehavior, attempt))
    }

    private fun log(message: String) {
        if (loggingEnabled) {
            AdLogger.warn("$TAG: $message")
        }
    }

    internal fun scheduleRetry(request: (HttpSender.Callback) -> Unit,
                               tag: String,
                               callback: HttpSender.Callback,
                               callbackFiringBehavior: RetryExecutor.CallbackFiringBehavior,
                               attempt: Int,
                               errorMessage: String) {

        // Attempts run from 0 to maxAttempts, giving maxAttempts + 1 tries in all. With the
        // default of 5, the attempt numbered 6 is never started.
        if (attempt > maxAttempts) {
            log("Request failed - attempt[${maxAttempts+1}] tag[$tag] error[$errorMessage]")
            // PER_ATTEMPT callers already got each failure from RetryCallback. ON_COMPLETION
            // callers get this single final failure.
            if (callbackFiringBehavior == RetryExecutor.CallbackFiringBehavior.ON_COMPLETION) {
                callback.onFailure(IOException("Request failed after ${maxAttempts + 1} attempts: $tag"))
            }
            return
        }

        // Delay is 2^attempt seconds: attempt 1 waits 2s, 2 waits 4s, 4 waits 16s. Attempt 5 would
        // wait 32s but is capped at 30s by default.
        val backoffMillis = TimeUnit.SECONDS.toMillis(2.0.pow(attempt).toLong())
        val delayMillis = backoffMillis.coerceAtMost(maxDelayMillis)

        log("Request failed - attempt[$attempt] tag[$tag] error[$errorMessage] retryingIn[$delayMillis millis]")

        // The retry runs later on its own thread, so the callback may fire on a thread other than
        // the caller's. The executor is shut down at once: the delayed retry still runs, and then
        // the thread ends instead of idling for the process lifetime.
        val retryExecutor = Executors.newSingleThreadScheduledExecutor()
        retryExecutor.schedule({
            startAttempt(request, tag, callback, callbackFiringBehavior, attempt)
        }, delayMillis, TimeUnit.MILLISECONDS)
        retryExecutor.shutdown()
    }
}
