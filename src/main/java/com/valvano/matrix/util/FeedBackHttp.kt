package com.valvano.matrix.util

import android.util.Log
import com.google.gson.Gson
import com.valvano.matrix.model.FeedbackResp
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Posts the user's feedback (to baseUrl/feedback) and the app's version ping (to baseUrl/version)
 * as JSON, each on its own thread. The reply is a FeedbackResp.
 */
object FeedBackHttp {
    private const val TAG = "FeedBackHttp"

    /** Posts closer than this to lastSendTime are skipped. */
    private const val SEND_INTERVAL = 60 * 60 * 1000L

    /** Where the posts go: the feedback stand-in on this machine, as no server is given. */
    var baseUrl = "http://127.0.0.1:8099"

    /**
     * Start time of the last post, 0 after a failed one. FeedbackDialog clears it so that the
     * user's feedback is never skipped.
     */
    @Volatile
    var lastSendTime = 0L

    private val gson = Gson()

    fun sendFeedback(msg: String, appVersion: String, deviceJson: String?, uniqueId: String?, email: String) {
        post(
            "feedback", linkedMapOf(
                "msg" to msg, "appVersion" to appVersion, "device" to deviceJson,
                "uniqueId" to uniqueId, "email" to email
            )
        )
    }

    /** The version ping, called once a minute and on reconnect; it goes out once an hour. */
    fun sendVersion(versionName: String) {
        post("version", linkedMapOf("appVersion" to versionName))
    }

    private fun post(path: String, body: Map<String, String?>) {
        val now = System.currentTimeMillis()
        if (now - lastSendTime < SEND_INTERVAL) return
        lastSendTime = now
        val json = gson.toJson(body)
        thread(name = TAG) {
            try {
                val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(json.toByteArray()) }
                val code = connection.responseCode
                if (code != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP $code")
                val reply = connection.inputStream.bufferedReader().use { it.readText() }
                val resp = gson.fromJson(reply, FeedbackResp::class.java)
                Log.i(TAG, "$path sent: ${resp?.code} ${resp?.msg}")
                connection.disconnect()
            } catch (e: Exception) {
                // The next call tries again.
                lastSendTime = 0
                Log.e(TAG, "$path not sent: $e")
            }
        }
    }
}
