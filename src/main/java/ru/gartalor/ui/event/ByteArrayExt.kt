package ru.gartalor.ui.event

/**
 * Two lowercase hex digits per byte, in order: 04 a2 0f gives "04a20f".
 */
fun ByteArray.toHexString() = joinToString("") { "%02x".format(it) }
