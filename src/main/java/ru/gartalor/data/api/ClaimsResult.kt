/*
 * Carries a page number, a total count and that page's list of claims.
 */
package ru.gartalor.data.api

data class ClaimsResult(
    val total: Int,
    val page: Int,
    val list: List<Claim>
)
