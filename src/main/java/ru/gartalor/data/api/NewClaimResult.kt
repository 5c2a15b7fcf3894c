/*
 * Reply to a claim submission: a success flag and optional error maps.
 */
package ru.gartalor.data.api

data class NewClaimResult(val result: Boolean, val errors: List<Map<String, String>>?)
