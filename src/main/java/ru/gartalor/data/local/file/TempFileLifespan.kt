package ru.gartalor.data.local.file

/**
 * Temporary file lifespans, each named by its own directory.
 */
enum class TempFileLifespan(val directory: String) {
    PROCESS("process"),

    USER("user");
}
