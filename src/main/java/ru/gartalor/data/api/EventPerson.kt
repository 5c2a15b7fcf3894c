/*
 * Holds a person's id plus an optional NFC identifier and technology list.
 */
package ru.gartalor.data.api

data class EventPerson(
    val id: String,
    val nfcId: String?,
    val nfcTechList: List<String>?
)
