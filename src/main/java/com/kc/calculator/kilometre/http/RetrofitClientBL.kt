/*
 * Builds a Retrofit service for one of two base URLs, chosen by type: 6 picks the translation
 * base, and any other value picks the app base. All services share one lazily built OkHttpClient
 * with a 10 s connect timeout and a 30 s read timeout.
 */
package com.kc.calculator.kilometre.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The service of one server: type 1 the app server, 6 the translation server. */
class RetrofitClientBL(private val type: Int) {
    companion object {
        /** Base addresses, settings; by default the local stand-in (stubs/server.py). */
        var appBaseUrl = System.getProperty("bl.app.url", "http://localhost:8787/")!!
        var translateBaseUrl = System.getProperty("bl.translate.url", "http://localhost:8787/")!!

        private val client by lazy {
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build()
        }
    }

    /**
     * Each call builds a new Retrofit and service proxy and reads the base URL as it is at that
     * moment. Only the client is shared between calls.
     */
    fun getService(): BLApiService = Retrofit.Builder()
        .baseUrl(if (type == 6) translateBaseUrl else appBaseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BLApiService::class.java)
}
