package com.cytaria.wifi.functional.net

/**
 * Host type that getHost maps to newUrl; pass it to SYRetrofitClientSY.
 */
const val NEW_URL = 1


const val IS_DEBUG = false

const val debugUrl = "https://api.service-host.example/"


const val newUrl = "https://api.service-host.example/"


fun getHost(hostType: Int): String {
    // Unknown host types leave the host unset and fail on access
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = newUrl
    }
    return host
}
