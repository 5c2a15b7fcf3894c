/*
 * Holds an OkHttp cookie's fields as plain values and rebuilds a Cookie from them, applying the
 * secure, httpOnly and host-only flags only when they are set.
 */
package ru.gartalor.data.api

import okhttp3.Cookie

data class CookieJson(
    val name: String,
    val value: String,
    val expiresAt: Long,
    val domain: String,
    val path: String?,
    val secure: Boolean,
    val httpOnly: Boolean,
    val hostOnly: Boolean,
    val persistent: Boolean
) {
    fun toCookie(): Cookie {
        var builder = Cookie.Builder().name(name).value(value).expiresAt(expiresAt)
            .domain(domain).path(path)
        if (secure) {
            builder = builder.secure()
        }
        if (httpOnly) {
            builder = builder.httpOnly()
        }
        // Host-only cookies use hostOnlyDomain, which replaces the domain set earlier on the
        // builder.
        return if (hostOnly)
            builder.hostOnlyDomain(domain).build()
        else
            builder.build()
    }
}
