/*
 * Represents a house as an address part whose display name is its number.
 */
package ru.gartalor.data.api

data class House(val id: String, val num: String) : AddressPart {
    override val name: String
        get() = num

    override fun toString() = fullName
}
