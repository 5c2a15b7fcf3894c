package ru.gartalor.data.api

import okhttp3.Cookie

/**
 * Copies every Cookie field so a cookie can round-trip through Moshi and SharedPreferences.
 */
fun Cookie.toCookieJson(): CookieJson {
    return CookieJson(
        name = this.name(),
        value = this.value(),
        expiresAt = this.expiresAt(),
        domain = this.domain(),
        path = this.path(),
        secure = this.secure(),
        httpOnly = this.httpOnly(),
        hostOnly = this.hostOnly(),
        persistent = this.persistent()
    )
}
