package com.fenvalix.common.http

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpAgentTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var base: String
    private val agent = HttpAgent()

    private class Recorder : StringResponseHandlerTemplate() {
        var text: String? = null
        var error = 0
        override fun processResponse(responseText: String, statusCode: Int) { text = responseText }
        override fun processError(statusCode: Int) { error = statusCode }
        override fun onException(e: Exception) = throw e
    }

    @Before
    fun start() {
        server.createContext("/echo") { ex ->
            val body = listOf(ex.requestMethod, ex.requestURI.rawQuery, ex.requestHeaders.getFirst("Accept-Encoding"),
                    String(ex.requestBody.readBytes())).joinToString(" ").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        base = "127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    private fun call(request: (IResponseHandler) -> Unit) = Recorder().also(request)

    @Test
    fun getSendsParametersInQueryString() {
        val r = call { agent.get("$base/echo", HashMap(), linkedMapOf("q" to "a b", "u" to "ü"), it) }
        assertEquals("GET q=a+b&u=%C3%BC gzip/deflate ", r.text)
    }

    @Test
    fun postSendsParametersAsForm() {
        val r = call { agent.post("$base/echo", HashMap(), mapOf("k" to "v w"), it) }
        assertEquals("POST null gzip/deflate k=v+w", r.text)
    }

    @Test
    fun notFoundGoesToProcessError() {
        val r = call { agent.get("$base/missing", HashMap(), emptyMap(), it) }
        assertEquals(404, r.error)
    }

    @Test
    fun getAppendsToExistingQuery() {
        val request = GenericHttpGetRequestProvider("host/p?a=1", HashMap(), mapOf("b" to "2")).generateRequest()
        assertEquals("http://host/p?a=1&b=2", request.uri.toString())
    }
}
