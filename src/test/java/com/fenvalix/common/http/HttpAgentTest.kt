/*
 * Drives HttpAgent against a JDK HttpServer on loopback and records which callback of
 * StringResponseHandlerTemplate it reaches. The echo context answers with the method, raw query,
 * Accept-Encoding header and body joined by single spaces, so one string shows the whole request.
 * The other contexts give an empty reply, a truncated gzip body and, for unknown paths, the
 * server's own 404. The tests check results right after the agent call returns.
 */
package com.fenvalix.common.http

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class HttpAgentTest {

    /**
     * Port 0 lets the system pick a free port. The base address carries no scheme, and the request
     * providers add one, as the last test shows.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var base: String
    private val agent = HttpAgent()

    private class Recorder : StringResponseHandlerTemplate() {
        var text: String? = null
        var error = 0
        var failure: Exception? = null
        override fun processResponse(responseText: String, statusCode: Int) { text = responseText }
        override fun processError(statusCode: Int) { error = statusCode }
        override fun onException(e: Exception) { failure = e }
    }

    @Before
    fun start() {
        server.createContext("/echo") { ex ->
            val body = listOf(ex.requestMethod, ex.requestURI.rawQuery, ex.requestHeaders.getFirst("Accept-Encoding"),
                    String(ex.requestBody.readBytes())).joinToString(" ").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        // A length of -1 tells the server that the 204 reply has no body.
        server.createContext("/empty") { ex -> ex.sendResponseHeaders(204, -1); ex.close() }
        server.createContext("/cut") { ex ->
            // A gzip body cut short, as when the connection drops while the reply is read.
            val body = ByteArrayOutputStream().also { b -> GZIPOutputStream(b).use { it.write(ByteArray(1000) { i -> i.toByte() }) } }.toByteArray()
            ex.responseHeaders.add("Content-Encoding", "gzip")
            // The declared length of 20 matches the bytes written, so the HTTP exchange itself
            // completes. Only the gzip stream is cut short, and the failure comes while it is
            // decompressed.
            ex.sendResponseHeaders(200, 20)
            ex.responseBody.use { it.write(body, 0, 20) }
        }
        server.start()
        base = "127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    /**
     * The request runs inside also, so the Recorder has seen its callbacks by the time call
     * returns.
     */
    private fun call(request: (IResponseHandler) -> Unit) = Recorder().also(request)

    @Test
    fun getSendsParametersInQueryString() {
        val r = call { agent.get("$base/echo", HashMap(), linkedMapOf("q" to "a b", "u" to "ü"), it) }
        // The space becomes "+" and the ü becomes its UTF-8 bytes percent-encoded. The linkedMapOf
        // keeps the parameter order, and the line ends with a space because a GET has an empty
        // body.
        assertEquals("GET q=a+b&u=%C3%BC gzip/deflate ", r.text)
    }

    @Test
    fun postSendsParametersAsForm() {
        val r = call { agent.post("$base/echo", HashMap(), mapOf("k" to "v w"), it) }
        // The query is "null" because the form parameters travel in the body.
        assertEquals("POST null gzip/deflate k=v+w", r.text)
    }

    @Test
    fun rawBodyPostCanRepeatWithTheSameHeaders() {
        val headers = HashMap<String, String>()
        // The same headers map serves two requests, and both must echo the same text. So nothing
        // the first request does with the map may change the second. The map parameter lands in
        // the query and the raw string in the body.
        repeat(2) {
            val r = call { agent.request(GenericHttpPostRequestProvider("$base/echo", headers, mapOf("a" to "1"), "body"), it) }
            assertEquals("POST a=1 gzip/deflate body", r.text)
        }
    }

    @Test
    fun noContentGoesToProcessResponse() {
        val r = call { agent.get("$base/empty", HashMap(), emptyMap(), it) }
        // An empty body reaches processResponse as an empty string, not as null.
        assertEquals("", r.text)
        assertNull(r.failure)
    }

    @Test
    fun bodyReadErrorGoesOnlyToOnException() {
        val r = call { agent.get("$base/cut", HashMap(), emptyMap(), it) }
        assertNotNull(r.failure)
        // The truncated body must not also produce a text result.
        assertNull(r.text)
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
