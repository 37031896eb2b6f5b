/*
 * Builds a Retrofit client for one host type whose OkHttp calls use the cookie jar held by
 * SYCookieClass.
 */
package com.cytaria.wifi.functional.net

import okhttp3.OkHttpClient

class SYRetrofitClientSY(hostType: Int): SYBaseRetrofitClient() {
    /**
     * Created on first access, so getService is called at most once per client instance.
     */
    val service:SYApiService by lazy {
        getService(SYApiService::class.java,hostType)
    }
    /**
     * Adds the shared cookie jar to this client's OkHttp builder.
     */
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(SYCookieClass.cookieJar)
    }

}
