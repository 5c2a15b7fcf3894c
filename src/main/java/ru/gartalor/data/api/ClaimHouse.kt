/*
 * Wraps the house number, which must be present whenever a house is present.
 */
package ru.gartalor.data.api

data class ClaimHouse(
    val num: String
)
