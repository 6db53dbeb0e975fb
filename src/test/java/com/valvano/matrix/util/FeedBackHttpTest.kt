/*
 * Runs FeedBackHttp against an in-process JDK HttpServer on a free local port, which queues each
 * request's path and body and answers with a JSON code of 0. The test sets lastSendTime by hand to
 * steer the ping's spacing. It checks a version ping to /version, then a feedback post to
 * /feedback with its JSON fields, then that a ping right after is held back. Once the server is
 * stopped, it checks that a failed ping sets lastSendTime back to zero.
 */
package com.valvano.matrix.util

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedBackHttpTest {
    @Test
    fun feedbackIsPostedAndPingsAreSpacedOut() {
        val posts = LinkedBlockingQueue<Pair<String, String>>()
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            posts.add(exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString())
            val reply = """{"code":0,"msg":"ok"}""".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            FeedBackHttp.baseUrl = "http://127.0.0.1:${server.address.port}"
            // as in a new process: the runs of the app in other tests have pinged already
            FeedBackHttp.lastSendTime = 0
            FeedBackHttp.sendVersion("V1.1.8")
            // poll blocks for up to 10 s while the handler records the request.
            assertEquals("/version", posts.poll(10, TimeUnit.SECONDS)!!.first)

            // FeedbackDialog clears lastSendTime, so its post is not held back by the ping.
            FeedBackHttp.lastSendTime = 0
            FeedBackHttp.sendFeedback("no picture", "V1.1.8", "{\"BRAND\":\"x\"}", "id-1", "a@b.c")
            val (path, body) = posts.poll(10, TimeUnit.SECONDS)!!
            assertEquals("/feedback", path)
            val json = JsonParser.parseString(body).asJsonObject
            assertEquals("no picture", json["msg"].asString)
            assertEquals("a@b.c", json["email"].asString)
            assertEquals("id-1", json["uniqueId"].asString)

            // The next minute's ping is skipped.
            FeedBackHttp.sendVersion("V1.1.8")
            // A full second with no request counts as the ping being skipped.
            assertNull(posts.poll(1, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
        }
        // A failed post clears lastSendTime, so the next call tries again.
        FeedBackHttp.lastSendTime = 0
        FeedBackHttp.sendVersion("V1.1.8")
        val end = System.currentTimeMillis() + 10000
        // Waits up to 10 s for the failed post to clear the time; the assertion below reports it
        // if that never happened.
        while (FeedBackHttp.lastSendTime != 0L && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(0L, FeedBackHttp.lastSendTime)
    }
}
