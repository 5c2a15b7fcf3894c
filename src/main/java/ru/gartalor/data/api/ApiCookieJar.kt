/*
 * Persists OkHttp cookies as Moshi JSON in a private SharedPreferences file, one entry per cookie
 * name. Each saved cookie is also copied into the WebView CookieManager, so web content sees the
 * same cookies. OkHttp calls saveFromResponse after responses and loadForRequest before requests,
 * and both are synchronized on the jar instance. The static clear empties the stored file without
 * needing a jar.
 */
package ru.gartalor.data.api

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import com.squareup.moshi.Moshi
import javax.inject.Inject
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

class ApiCookieJar @Inject constructor(
    private val context: Context,
    private val moshi: Moshi
) : CookieJar {
    companion object {
        const val PREFS_NAME =
            "cookie_store"

        /**
         * Static so the store can be wiped without an injected jar. commit() writes synchronously,
         * so the entries are gone before this returns. It does not touch the WebView cookie store.
         */
        fun clear(context: Context) {
            val prefs =
                context.getSharedPreferences(
                    PREFS_NAME,
                    Context.MODE_PRIVATE
                )
            prefs.edit().clear().commit()
        }
    }

    private fun prefs(): SharedPreferences {
        return context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // The cookie name is the key, so a later cookie with the same name overwrites an earlier
        // one, even if it was set for another domain or path.
        prefs().edit().let { editor ->
            cookies.forEach { nextCookie ->
                editor.putString(nextCookie.name(), moshi.adapter(CookieJson::class.java).toJson(nextCookie.toCookieJson()))
            }
            // commit() blocks until the write finishes, so a loadForRequest that follows reads the
            // new values.
            editor.commit()
        }

        // Mirror the cookies into the WebView cookie store
        val cookieManager = CookieManager.getInstance()
        for (cookie in cookies) {
            val domain =
                cookie.domain()
                    .replace("http://", "https://")
                    .let {
                        if (!it.startsWith("https://")) {
                            "https://$it"
                        } else {
                            it
                        }
                    }
            cookieManager.setCookie(domain, cookie.toString())
        }

        Timber.d("COOKIE_JAR: saved %s: %s", url.toString(), cookies.map { it.name() })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        val preferences = prefs()
        // Returns the stored cookies that match the request url (domain, path, secure flag) and
        // have not expired. mapNotNull drops entries that are not strings.
        return preferences.all.keys.mapNotNull { key ->
            preferences.getString(key, null)
        }.map {
            // Expired cookies are skipped by the filter below but stay stored until a cookie with
            // the same name replaces them or clear() runs.
            moshi.adapter(CookieJson::class.java).fromJson(it)!!.toCookie()
        }.filter { it.expiresAt() > System.currentTimeMillis() && it.matches(url) }.toMutableList().also {
            Timber.d("COOKIE_JAR: loaded %s: %s", url.toString(), it.map { cookie -> cookie.name() })
        }
    }

}

/**
 * Copies every Cookie attribute into a CookieJson so Moshi can serialize it; loadForRequest turns
 * each stored entry back into a Cookie with toCookie().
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
