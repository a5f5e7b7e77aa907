/*
 * Checks the network layer against a local ReplacementServer serving canned responses from
 * stubs/server/data. Before each test the server starts and BaseApi.HOST_SETTING is set as a
 * system property to the server's base URL. After each test both are undone, so the host never
 * leaks into another test. The tests call service interfaces, capture the final request URL with
 * an interceptor, and watch OkHttp's logger.
 */
package com.network.host

import app.api.client.BaseApi
import app.util.common.SpUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class HostClientConfigTest {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        // Port 0 is passed, so the address is only known through baseUrl() and port().
        server = ReplacementServer(Paths.get("stubs/server/data")).start(0)
        System.setProperty(BaseApi.HOST_SETTING, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseApi.HOST_SETTING)
        server.stop()
    }

    @Test
    fun theHostSettingSendsTheBackendAndTheCatalogueToOneServer() = runBlocking {
        val config = HostClientConfig(2).service.getConfig()
        assertEquals(200, config.code)
        // Entries of protocolType 1 carry URLs on this same server, so the catalogue and the
        // backend share one host.
        assertTrue(config.data!!.any { it?.protocolType == 1 && it.protocolUrl!!.startsWith(server.baseUrl()) })
        val tourist = HostClientConfig(2).service.registerOrGetTourist(mutableMapOf("reqimei" to "dev-1"), "dev-1")
        // Registering the same device id twice must return the same token.
        assertEquals(tourist.data!!.token, HostClientConfig(2).service.registerOrGetTourist(mutableMapOf("reqimei" to "dev-1"), "dev-1").data!!.token)
        assertNotNull(HostClientConfig(5).service.querySkw(mutableMapOf()).data)
    }

    @Test
    fun everyRequestCarriesTheCommonParametersAndTheStoredToken() {
        SpUtils.put("login_token", "t-42")
        var seen: okhttp3.HttpUrl? = null
        val api = object : BaseApi() {
            override fun configureBuilder(builder: OkHttpClient.Builder) {
                // Records the URL as it reaches this interceptor; the common parameters are
                // already on it at that point.
                builder.addInterceptor { chain -> seen = chain.request().url; chain.proceed(chain.request()) }
            }
        }
        val service = api.createService(ProbeService::class.java, 2)
        service.ping().execute()
        val url = seen!!
        assertEquals(server.port(), url.port)
        // token comes from login_token in SpUtils, appver and reqAppSource are fixed values, and
        // reqtime only has to be present.
        assertEquals("t-42", url.queryParameter("token"))
        assertEquals("100", url.queryParameter("appver"))
        assertEquals("fsldx", url.queryParameter("reqAppSource"))
        assertNotNull(url.queryParameter("reqtime"))
    }

    @Test
    fun aReleaseBuildWritesNoRequestUrlToTheLog() {
        SpUtils.put("login_token", "t-42")
        val logged = mutableListOf<String>()
        val handler = object : java.util.logging.Handler() {
            override fun publish(record: java.util.logging.LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val logger = java.util.logging.Logger.getLogger(OkHttpClient::class.java.name)
        logger.addHandler(handler)
        try {
            runBlocking { HostClientConfig(2).service.getConfig() }
        } finally {
            logger.removeHandler(handler)
        }
        // The stored token travels in the request URL, so no logged message may contain it.
        assertTrue(logged.none { it.contains("t-42") })
    }

    interface ProbeService {
        @retrofit2.http.POST("ntyyap/agmbrv/protocol/config/getConfig.json")
        fun ping(): retrofit2.Call<okhttp3.ResponseBody>
    }
}
