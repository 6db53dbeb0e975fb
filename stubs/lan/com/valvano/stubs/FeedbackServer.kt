/*
 * Stand-in for the feedback server that the app's FeedBackHttp posts to (FeedBackHttp.baseUrl,
 * by default http://127.0.0.1:8099): it takes the JSON posted to /feedback (the user's feedback)
 * and /version (the app's version ping), keeps them in memory, and answers with the
 * {code, msg} JSON of model/FeedbackResp.
 */
package com.valvano.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class FeedbackServer(port: Int = 8099) : AutoCloseable {
    /** each post taken: its path ("/feedback" or "/version") and its JSON body */
    val posts = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        listOf("/feedback", "/version").forEach { path -> createContext(path) { take(path, it) } }
        start()
    }

    val port: Int get() = server.address.port

    private fun take(path: String, exchange: HttpExchange) {
        val (status, resp) = when {
            exchange.requestMethod != "POST" || exchange.requestURI.path != path -> 404 to answer(404, "not found")
            else -> try {
                posts += path to JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                200 to answer(0, "ok")
            } catch (e: Exception) {
                400 to answer(400, "bad json")
            }
        }
        val bytes = resp.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(code: Int, msg: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
    }.toString()

    override fun close() = server.stop(0)
}
