package com.telmetec.commons.utils

import java.util.concurrent.atomic.AtomicLong

object TimeUtil {
    val prevTime = AtomicLong(0)

    /**
     * Results strictly increase across threads: clock 1000 after a previous 1000 yields 1001, so
     * bursts run ahead of real time.
     */
    fun ensureDifferentCurrentTimeMillis(): Long {
        var currentTimeMillis = System.currentTimeMillis()
        var currentPrevTime = prevTime.get()
        // Step forward until the value is past the last one handed out and wins the CAS
        while (currentPrevTime >= currentTimeMillis || !prevTime.compareAndSet(currentPrevTime,
                currentTimeMillis)) {
            currentPrevTime = prevTime.get()
            currentTimeMillis += 1
        }
        return currentTimeMillis
    }
}
