package com.unity3d.mediation.s2s

import com.unity3d.mediation.logger.AdLogger
import com.unity3d.mediation.tracking.HttpSender
import okhttp3.Response

/**
 * This callback logs the outcome at debug level and closes the response. It does not inspect the
 * response or exception.
 */
class S2SCallbackLogger : HttpSender.Callback {
    override fun onFailure(e: Exception) {
        AdLogger.debug("Failed to send an s2s callback event")
    }

    override fun onResponse(response: Response) {
        AdLogger.debug("Successfully sent s2s callback event")
        // Closing the response returns its connection to the pool.
        response.close()
    }
}
