/*
 * Builds Retrofit services on an OkHttp client with 15-second connect, read and write timeouts,
 * and lets subclasses add to the builder through handleBuilder. Each getService call builds a new
 * client and a new Retrofit instance, with Gson converting bodies.
 */
package com.cytaria.wifi.functional.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class SYBaseRetrofitClient {

    companion object {
        private const val TIME_OUT = 15L
    }

    /**
     * A getter, not a stored field, so every read builds a fresh OkHttpClient.
     */
    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            // Runs after the timeouts are set, so a subclass can override them.
            handleBuilder(builder)
            return builder.build()
        }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        // The "sy.api.url" system property replaces the host when set
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("sy.api.url") ?: getHost(hostType))
            .build()
            .create(serviceClass)
    }
}
