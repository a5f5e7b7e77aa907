/*
 * An OkHttp interceptor that adds every entry of a fixed map to each outgoing request's query,
 * using each value's toString, and then passes the rebuilt request on. addQueryParameter appends,
 * so a key already in the URL ends up twice.
 */
package app.api.client

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the common parameters (brand, reqtime, appver, channel, token ...) to every request's query. */
class CommonParamsInterceptor(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.newBuilder()
        params.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build())
    }
}
