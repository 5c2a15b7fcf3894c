/*
 * Names the API error kinds that ErrorResponse recognises; there is one.
 */
package ru.gartalor.data.api

enum class ErrorType {
    CARD_ALREADY_REGISTERED
}
