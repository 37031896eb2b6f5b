/*
 * Supplies an OkHttp CookieJar backed by a concurrent map keyed by host name.
 */
package com.cytaria.wifi.functional.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the server's cookies in memory, per host.
 */
object SYCookieClass {

    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Each response replaces the host's whole list, so cookies left out of it are dropped.
            // Loading returns the list without filtering by expiry or path.
            cookieStore[url.host] = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            return cookieStore[url.host] ?: emptyList()
        }
    }
}
