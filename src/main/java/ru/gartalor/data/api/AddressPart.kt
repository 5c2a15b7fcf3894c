/*
 * Common shape for address pieces: parentName defaults to empty, and fullName defaults to name.
 */
package ru.gartalor.data.api

interface AddressPart {
    val name: String

    val parentName: String
        get() = ""

    val fullName: String
        get() = name
}
