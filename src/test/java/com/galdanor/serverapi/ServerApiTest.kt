package com.galdanor.serverapi

import app.AppContextHolder
import com.galdanor.serverapi.eld.EldApi
import com.galdanor.serverapi.eld.EldDocuments
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.entities.ErrorType
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.InvalidSessionException
import com.galdanor.serverapi.exceptions.MaintenanceException
import com.galdanor.serverapi.exceptions.NetworkException
import com.galdanor.serverapi.exceptions.ServerException
import com.galdanor.serverapi.exceptions.UnauthorizedException
import com.galdanor.serverapi.exceptions.WrongProtocolException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * The server API against a small HTTP server on loopback: requests as they are sent, answers as
 * the code reads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class ServerApiTest {

    private class Call(val method: String, val uri: String, val headers: Map<String, String>, val body: ByteArray)

    private val calls = mutableListOf<Call>()
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        ApiConfig.setHost("http://127.0.0.1:${server.address.port}")
        ApiConfig.addCommonHeaders(mapOf("X-Api-Version" to "1.17"))
    }

    @After
    fun stopServer() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        calls.add(Call(exchange.requestMethod, exchange.requestURI.toString(), headers, exchange.requestBody.readBytes()))
        val (code, body) = answers[exchange.requestURI.path] ?: (404 to "")
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Test
    fun signInGetsATokenAndSendsItOnTheNextCalls() {
        answers["/token"] = 200 to """{"access_token":"tok-1","token_type":"bearer","expires_in":3600,"first_sign_in":false}"""
        answers["/api/mobile/eld/"] = 200 to ""
        answers["/api/mobile/eld/user/me"] = 200 to """{"id":7,"email":"driver@example.com","firstName":"Ann"}"""

        val session = EldUsers.login(PasswordCredentials("driver@example.com", "secret"), false)
        val driver = EldUsers.getCurrentDriver(session)

        assertEquals("tok-1", session.accessToken)
        assertEquals(7L, driver.id)
        val token = calls[0]
        assertEquals("POST /token?role=eldDriver", "${token.method} ${token.uri}")
        val credentials = JsonParser.parseString(String(token.body)).asJsonObject
        assertEquals("driver@example.com", credentials["username"].asString)
        assertEquals("secret", credentials["password"].asString)
        assertEquals("false", credentials["forceLogin"].asString)
        assertNull(token.headers["authorization"])
        // the connectivity check right after the sign-in and the driver call carry the new token
        assertEquals(listOf("GET /api/mobile/eld/", "GET /api/mobile/eld/user/me"), calls.drop(1).map { "${it.method} ${it.uri}" })
        for (call in calls.drop(1)) {
            assertEquals("Bearer tok-1", call.headers["authorization"])
            assertEquals("Android", call.headers["x-os"])
            assertEquals("application/json", call.headers["accept"])
            assertEquals("1.17", call.headers["x-api-version"])
        }
    }

    @Test
    fun errorAnswersBecomeTheirExceptions() {
        answers["/e401"] = 401 to """{"error":"invalid_token"}"""
        answers["/e412"] = 412 to ""
        answers["/maintenance"] = 503 to """{"error":"maintenance_mode","localizedDescription":{"title":"Down","message":"Back soon"}}"""
        answers["/protocol"] = 400 to """{"error":"wrong_protocol"}"""
        answers["/e500"] = 500 to "not json"
        answers["/missing"] = 404 to """{"error":"not_found","localizedDescription":{"title":"Nope","message":"No such log"}}"""

        fun failure(path: String): ApiException = try {
            EldApi().getObject(RequestParams().apply { this.path = path }, Any::class.java)
            throw AssertionError("$path did not fail")
        } catch (e: ApiException) {
            e
        }

        assertTrue(failure("e401") is UnauthorizedException)
        assertEquals(401, failure("e401").statusCode)
        assertTrue(failure("e412") is InvalidSessionException)
        val maintenance = failure("maintenance")
        assertTrue(maintenance is MaintenanceException)
        assertEquals("Back soon", maintenance.errorInfo.message)
        assertTrue(failure("protocol") is WrongProtocolException)
        val serverError = failure("e500")
        assertTrue(serverError is ServerException)
        assertNull(serverError.errorInfo)
        val notFound = failure("missing")
        assertEquals(ApiException::class.java, notFound.javaClass)
        assertEquals(ErrorType.NOT_FOUND, notFound.errorInfo.errorType)
        assertEquals("Nope", notFound.errorInfo.title)

        // no server at all: a transport failure
        val closedPort = ServerSocket(0).use { it.localPort }
        ApiConfig.setHost("http://127.0.0.1:$closedPort")
        try {
            EldApi().getObject(RequestParams().apply { path = "missing" }, Any::class.java)
            fail("no NetworkException")
        } catch (e: NetworkException) {
            // expected
        }
    }

    @Test
    fun documentUploadIsMultipart() {
        answers["/api/mobile/eld/documents"] = 200 to
            """{"id":5,"companyId":3,"driverId":7,"logId":11,"creationDateTime":1,"fileName":"bol.jpg","fileSize":4,"url":null}"""
        answers["/token"] = 200 to """{"access_token":"tok-2","token_type":"bearer"}"""
        answers["/api/mobile/eld/"] = 200 to ""
        val session = EldUsers.login(PasswordCredentials("driver@example.com", "secret"), false)
        val file = File.createTempFile("doc", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

        val document = EldDocuments.uploadDocument(session, file, "bol.jpg", 7, 11, 3)

        assertEquals(5L, document.id)
        val upload = calls.last()
        assertEquals("POST /api/mobile/eld/documents", "${upload.method} ${upload.uri}")
        assertEquals("Bearer tok-2", upload.headers["authorization"])
        val boundary = upload.headers["content-type"]!!.substringAfter("multipart/form-data; boundary=")
        val parts = String(upload.body, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1)
        val byName = parts.associate { part ->
            val (head, content) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2)
            Regex("name=\"([^\"]+)\"").find(head)!!.groupValues[1] to (head to content.removeSuffix("\r\n"))
        }
        assertEquals(listOf("document", "companyId", "logId", "driverId"), byName.keys.toList())
        val (documentHead, documentBytes) = byName.getValue("document")
        assertTrue(documentHead.contains("filename=\"bol.jpg\""))
        assertTrue(documentHead.contains("Content-Type: image/jpeg"))
        assertEquals("\u0001\u0002\u0003\u0004", documentBytes)
        assertEquals("3", byName.getValue("companyId").second)
        assertEquals("11", byName.getValue("logId").second)
        assertEquals("7", byName.getValue("driverId").second)
    }
}
