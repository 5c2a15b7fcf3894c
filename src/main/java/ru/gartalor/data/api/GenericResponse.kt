/*
 * Carries only an optional boolean result flag of a server reply.
 */
package ru.gartalor.data.api

data class GenericResponse(
        val result: Boolean?
)
