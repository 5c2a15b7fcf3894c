/*
 * Holds a city record in which any field may be absent.
 */
package ru.gartalor.data.api

data class City(
    val id: Long?,
    val name: String?,
    val excursionName: String?
)
