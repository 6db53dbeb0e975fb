package com.valvano.matrix.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.AppDb
import com.valvano.video.LkConfig
import com.valvano.video.model.DbVersion
import com.valvano.video.model.PortMode
import com.valvano.video.udp.UdpSocketClient
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import kotlin.concurrent.thread

/**
 * Keeps the key database the same on the controllers of one account group (LkConfig.crc), over
 * UdpSocketClient's port 9006 messages: 200040 asks the peers for their version (body: the crc),
 * 200044 tells one (DbVersion: md5 and size of the file, time of its last local change), and 200042
 * ({"port": n}) asks the peer with the later time for its file, which it then writes to TCP port n
 * of the asker. A file of the wrong size or md5 leaves the local database as it was. Everything but
 * the transfer runs on the main thread, where the app's queries run.
 */
class DbSyncUtil {
    interface Callback {
        fun onStart()
        fun onProgress(p: Int)
        fun onSuccess()
        fun onError(msg: String)
    }

    var socket: UdpSocketClient? = null
        set(value) {
            field = value
            value?.dbCallback = dbCallback
        }
    lateinit var context: Context
    var callback: Callback? = null

    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    private var started = false
    private var fetching = false
    private var server: ServerSocket? = null

    private val dbCallback = object : UdpSocketClient.Callback {
        override fun invoke(ip: String, code: Int, message: String?, bytes: ByteArray?) {
            if (message != null) main.post { onMessage(ip, code, message) }
        }
    }

    /** Stamps the time of a local change (KeyAdapter counts them in currentDbVersion) and tells it. */
    fun checkDbVersion() {
        val mmkv = MMKV.defaultMMKV()
        val current = mmkv.getInt("currentDbVersion", 0)
        if (current == mmkv.getInt(SYNCED, 0)) return
        mmkv.putInt(SYNCED, current)
        mmkv.putLong(TIME, System.currentTimeMillis())
        val socket = socket ?: return
        val version = version()
        socket.sendDbVersion(socket.host, version.md5, version.size, version.time)
    }

    /** Asks the peers for their versions, and answers theirs until stop(). */
    fun start() {
        started = true
        val socket = socket ?: return
        // a logout released it: the next login starts it again
        socket.dbCallback = dbCallback
        socket.getDbVersion(LkConfig.crc, socket.host)
    }

    fun stop() {
        started = false
    }

    fun release() {
        stop()
        if (socket?.dbCallback === dbCallback) socket?.dbCallback = null
        server?.close()
    }

    /** The next account takes its group's database from the peers. */
    fun logout() {
        MMKV.defaultMMKV().putLong(TIME, 0)
    }

    private fun onMessage(ip: String, code: Int, message: String) {
        if (!started) return
        try {
            when (code) {
                200040 -> if (message.trim() == LkConfig.crc.toString()) {
                    val version = version()
                    socket?.sendDbVersion(ip, version.md5, version.size, version.time)
                }
                200044 -> compare(ip, gson.fromJson(message, DbVersion::class.java))
                200042 -> send(ip, gson.fromJson(message, PortMode::class.java).port)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "$code from $ip: $message", e)
        }
    }

    /** The later time wins: fetch the peer's file, or tell the peer ours. */
    private fun compare(ip: String, peer: DbVersion) {
        val local = version()
        if (peer.time > local.time) {
            fetch(ip, peer)
        } else if (peer.time < local.time) {
            socket?.sendDbVersion(ip, local.md5, local.size, local.time)
        }
    }

    /** The version of a copy of the database, kept in outFile for the peer that asks for it. */
    private fun version(): DbVersion {
        val out = outFile()
        out.delete()
        AppDb.whileClosed(context) { if (it.exists()) it.copyTo(out) }
        return DbVersion().apply {
            time = MMKV.defaultMMKV().getLong(TIME, 0)
            if (out.exists()) {
                md5 = md5(out)
                size = out.length()
            } else {
                time = 0
            }
        }
    }

    private fun send(ip: String, port: Int) {
        val file = outFile()
        if (!file.exists()) return
        thread {
            try {
                Socket(ip, port).use { s -> file.inputStream().use { it.copyTo(s.getOutputStream()) } }
            } catch (e: IOException) {
                Log.e(TAG, "send to $ip:$port", e)
            }
        }
    }

    private fun fetch(ip: String, peer: DbVersion) {
        if (fetching) return
        fetching = true
        callback?.onStart()
        val server = ServerSocket(0).apply { soTimeout = TIMEOUT }
        this.server = server
        socket?.getDbData(ip, server.localPort)
        val file = File(context.cacheDir, "sync-in.db")
        thread {
            val error = try {
                receive(server, file, peer)
                null
            } catch (e: IOException) {
                e.message ?: e.toString()
            } finally {
                server.close()
            }
            main.post {
                fetching = false
                if (error != null) {
                    file.delete()
                    callback?.onError("Update failed: $error")
                } else {
                    AppDb.whileClosed(context) { db ->
                        listOf("-wal", "-shm", "-journal").forEach { File(db.path + it).delete() }
                        if (!file.renameTo(db)) file.copyTo(db, true)
                    }
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.putLong(TIME, peer.time)
                    mmkv.putInt(SYNCED, mmkv.getInt("currentDbVersion", 0))
                    callback?.onSuccess()
                }
            }
        }
    }

    /** Reads the peer's file into file, reporting the share read; throws unless it is whole. */
    private fun receive(server: ServerSocket, file: File, peer: DbVersion) {
        server.accept().use { s ->
            s.soTimeout = TIMEOUT
            val input = s.getInputStream()
            file.outputStream().use { out ->
                val buffer = ByteArray(8192)
                var read = 0L
                var shown = 0
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    read += n
                    val progress = if (peer.size > 0) (read * 100 / peer.size).toInt() else 0
                    if (progress != shown) {
                        shown = progress
                        main.post { callback?.onProgress(progress) }
                    }
                }
            }
        }
        if (file.length() != peer.size || md5(file) != peer.md5) {
            throw IOException("the database arrived incomplete")
        }
    }

    private fun outFile() = File(context.cacheDir, "sync-out.db")

    private fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val TAG = "DbSyncUtil"
        private const val SYNCED = "syncedDbVersion"
        private const val TIME = "dbUpdateTime"
        private const val TIMEOUT = 10000
    }
}
