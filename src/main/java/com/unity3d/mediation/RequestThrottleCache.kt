package com.unity3d.mediation

/**
 * Configuration requests that got a 404, by request key: how many 404s in a row and the wall-clock
 * time in milliseconds of the last one. InstantiationServiceClient waits 2^attempts seconds (at
 * most 30) after it, and locks this cache while it reads an entry.
 */
class RequestThrottleCache {
    val throttles: MutableMap<String, Pair<Int, Long>> = HashMap()

    /**
     * Forgets the key's throttle after a request that succeeded.
     */
    @Synchronized
    fun clear(key: String) {
        throttles.remove(key)
    }

    /**
     * Records one more 404 for the key, timed now.
     */
    @Synchronized
    fun recordNotFound(key: String) {
        // The first 404 counts 1 and each further one adds 1. The third 404 in a row waits 2^3 = 8
        // seconds, and the fifth waits 30 rather than 32.
        throttles[key] = Pair((throttles[key]?.first ?: 0) + 1, System.currentTimeMillis())
    }
}
