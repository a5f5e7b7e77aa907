/*
 * Builds an ApiService for the given host type on first access, with the OkHttp client using
 * CookieStore's cookie jar.
 */
package com.network.host

import app.api.client.ApiService
import app.api.client.BaseApi
import app.util.CookieStore
import okhttp3.OkHttpClient

class HostClientConfig(hostType: Int) : BaseApi() {

    val service: ApiService by lazy{
        createService( ApiService::class.java, hostType)
    }

    override fun configureBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieStore.cookieJar)
    }
}
