package com.telmetec.commons.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * Request codes unique within the process. They start above the fixed codes in use (27, 2001) and
 * stay within the 16 bits that activity results allow.
 */
object IdGenerator {
    private val lastId = AtomicInteger(0x1000)

    @JvmStatic
    fun generateIntId(): Int = lastId.incrementAndGet() and 0xFFFF
}
