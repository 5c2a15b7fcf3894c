/*
 * Organization from a login reply; both id and name may be absent.
 */
package ru.gartalor.data.api

data class Organization(
        val id: Long?,
        val name: String?
)
