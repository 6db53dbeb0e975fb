/*
 * Stand-in for an RX-Multiview box (device type 10) on the LAN: the JSON-over-UDP side of the
 * app's video/udp/UdpSocketClient. It listens on its own 127.0.0.x address at port 9007 (the
 * app's MsgUdp.PORT), acknowledges each request with its 20-byte header as RecvData does,
 * answers scans and device-info requests with its DeviceInfo JSON, and keeps what the app sets:
 * player windows, volume, name, address, accounts, GPIO. It "learns" IR from a simulated remote
 * and records the IR, serial and GPIO messages it is asked to send. Written from the app's side
 * of the protocol (udp/Data.kt, udp/RecvData.kt, model/MsgCode.kt).
 */
package com.valvano.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MultiviewBox(
    mac: String,
    ip: String,
    @Volatile var name: String,
    var windowWidth: Int = 1920,
    var windowHeight: Int = 1080,
    var volMax: Int = 20,
    var volNum: Int = 10,
    var version: String = "1.0.0",
    var feature: Int = 0x10F3,
    private val port: Int = 9007,
) : AutoCloseable {
    val mac: ByteArray = mac.split(":").map { it.toInt(16).toByte() }.toByteArray()
    @Volatile var ip: String = ip
        private set
    var mask = "255.255.255.0"
    var gate = "127.0.0.1"
    var dhcp = false
    var crc = 0
    var managerName = ""
    var managerPwd = ""
    val accounts = CopyOnWriteArrayList<JsonObject>()
    /** the PlayerInfo JSON of each of its nine windows, by index */
    val players = arrayOfNulls<JsonObject>(9)
    val gpio = mutableMapOf<Int, Int>()
    /** the next IR code its receiver will "hear" when asked to learn (NEC address + command) */
    var irRemote = 0x20DF10EF
    /** how long it stays silent after a reboot */
    var rebootMillis = 2000L

    /** every request it took, in order: the code and the body bytes */
    val received = CopyOnWriteArrayList<Pair<Int, ByteArray>>()

    fun last(code: Int): ByteArray? = received.lastOrNull { it.first == code }?.second

    private val timer = Executors.newScheduledThreadPool(1) { Thread(it, "multiview-box").apply { isDaemon = true } }
    private val sent = LinkedHashSet<Pair<Int, Long>>()
    private val lastSeen = mutableMapOf<Int, Pair<Long, Int>>()
    private var capture: ScheduledFuture<*>? = null
    @Volatile private var silent = false
    @Volatile private var running = true
    // bound last: the receive threads start here and read the fields above
    private var socket = bind(ip)

    override fun close() {
        running = false
        timer.shutdownNow()
        socket.close()
    }

    /** Binds its port on this address; the app binds the wildcard address at 9007 too. */
    private fun bind(address: String): DatagramSocket {
        val bound = DatagramSocket(null)
        try {
            bound.reuseAddress = true
            bound.soTimeout = 200
            bound.bind(InetSocketAddress(address, port))
        } catch (e: Exception) {
            bound.close()
            throw e
        }
        Thread({ receive(bound) }, "multiview-box-rx").apply { isDaemon = true }.start()
        return bound
    }

    private fun receive(socket: DatagramSocket) {
        val packet = DatagramPacket(ByteArray(65536), 65536)
        while (running && !socket.isClosed) {
            try {
                packet.setLength(65536)
                socket.receive(packet)
                if (!silent) handle(socket, packet.data.copyOf(packet.length), packet.address, packet.port)
            } catch (e: SocketTimeoutException) {
            } catch (e: Exception) {
                if (running && !socket.isClosed) e.printStackTrace()
            }
        }
    }

    @Synchronized
    private fun handle(socket: DatagramSocket, b: ByteArray, from: InetAddress, fromPort: Int) {
        val head = if (b.isNotEmpty() && b[0] > 20) b[0].toInt() else 20
        if (b.size < head) return
        val code = num(b, 4, 4).toInt()
        val seq = num(b, 8, 8)
        val size = num(b, 17, 2).toInt()
        val body = b.copyOfRange(head, minOf(b.size, head + size))
        val replyPort = if (head > 20 && num(b, 1, 2) != 0L) num(b, 1, 2).toInt() else fromPort
        if (size > 0) {
            val ack = b.copyOf(20)
            ack[0] = 0
            ack[17] = 0
            ack[18] = 0
            socket.send(DatagramPacket(ack, 20, from, replyPort))
        } else if (code to seq in sent) {
            return // the app's ack of a message of ours
        }
        // the app resends a request until our ack lands: take each one once
        val key = seq to body.contentHashCode()
        val seen = lastSeen[code]
        if (seen != null && (seq < seen.first || key == seen)) return
        lastSeen[code] = key
        received.add(code to body)
        request(socket, code, String(body), from, fromPort)
    }

    private fun request(socket: DatagramSocket, code: Int, text: String, to: InetAddress, port: Int) {
        val envelope = if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else null
        val data = envelope?.get("data")?.takeIf { it.isJsonPrimitive }?.let { JsonParser.parseString(it.asString) }
        fun reply(code: Int, payload: ByteArray) = send(socket, code, payload, to, port)
        fun replyJson(code: Int, json: JsonElement) = reply(code, envelope(code, json).toByteArray())
        when (code) {
            // the app reads the window layout from the device info's playerInfos
            100013, 100036, 100015 -> replyJson(100013, deviceInfo())
            // a window sent with "front" goes on top: its z passes every other window's
            100008, in 100108..100908 -> data!!.asJsonObject.let {
                val i = it["index"].asInt
                val others = players.filterIndexed { j, p -> j != i && p != null }
                if (it["front"]?.asBoolean == true) it.addProperty("z", 1 + (others.maxOfOrNull { p -> p!!["z"]?.asInt ?: 0 } ?: 0))
                players[i] = it
            }
            101008 -> JsonParser.parseString(text).asJsonArray.forEach {
                val i = it.asJsonObject["index"]?.asInt ?: return@forEach
                if (i in 0..8) players[i] = it.asJsonObject
            }
            100004 -> volNum = data!!.asJsonObject["setVol"].asInt
            100005 -> {
                val uart = data!!.asJsonObject
                val bytes = uart["data"].asJsonArray.map { it.asInt }
                if (uart["type"].asInt == 3) for (i in 0 until bytes.size - 1 step 2) gpio[bytes[i]] = bytes[i + 1]
            }
            100011 -> {
                if (capture?.isDone == false) return replyJson(100026, JsonObject())
                val ask = data!!.asJsonObject
                val wave = necWave(irRemote).let { it.copyOf(minOf(it.size, ask["size"].asInt)) }
                capture = timer.schedule({
                    irRemote++
                    reply(100011, wave)
                }, minOf(500L, ask["second"].asInt * 1000L), TimeUnit.MILLISECONDS)
            }
            100024 -> capture?.cancel(false)
            100017 -> replyJson(100017, JsonArray().apply { accounts.forEach { add(it) } })
            100018 -> data!!.asJsonObject.let {
                crc = it["crc"].asInt
                managerName = it["admin"].asString
                managerPwd = it["adminPwd"].asString
            }
            100020 -> data!!.asJsonObject.let { a -> if (accounts.none { same(it, a) }) accounts.add(a) }
            1000022 -> data!!.asJsonObject.let { a -> accounts.removeIf { same(it, a) } }
            100034 -> name = data!!.asJsonObject["second"].asString
            100028 -> setIp(data!!.asJsonObject)
            100056 -> {
                silent = true
                timer.schedule({ silent = false }, rebootMillis, TimeUnit.MILLISECONDS)
            }
            // 100030 (IR to send) and 100050 (shell) are kept in `received`
        }
    }

    private fun same(a: JsonObject, b: JsonObject) = a["name"] == b["name"] && a["pwd"] == b["pwd"]

    /** DHCP on, or a new 127.0.0.x address: it lives on loopback, so others are ignored. */
    private fun setIp(model: JsonObject) {
        dhcp = model["dhcp"].asBoolean
        val newIp = model["ip"]?.asString ?: ""
        if (dhcp || !newIp.startsWith("127.") || newIp == ip) return
        mask = model["mask"].asString
        gate = model["gate"].asString
        val old = socket
        socket = bind(newIp)
        ip = newIp
        // the ack went out already; the old receive loop ends once its socket closes
        old.close()
    }

    /** Its DeviceInfo as the app's Gson reads it: byte arrays as numbers, ip bytes reversed. */
    fun deviceInfo() = JsonObject().apply {
        add("mac", bytes(mac))
        add("ip", bytes(ipBytes(ip).reversedArray()))
        add("netMask", bytes(ipBytes(mask).reversedArray()))
        add("gatWay", bytes(ipBytes(gate).reversedArray()))
        addProperty("type", 10)
        addProperty("name", name)
        addProperty("feature", feature)
        addProperty("dhcp_mode", if (dhcp) 1 else 0)
        addProperty("crc", crc)
        addProperty("managerName", managerName)
        addProperty("managerPwd", managerPwd)
        addProperty("volNum", volNum)
        addProperty("volMax", volMax)
        addProperty("windowWidth", windowWidth)
        addProperty("windowHeight", windowHeight)
        addProperty("version", version)
        add("playerInfos", JsonArray().apply { players.filterNotNull().forEach { add(it) } })
    }

    /** The Data frame: 20-byte header (code BE32 at 4, seq BE64 at 8, length BE16 at 17), body. */
    private fun send(socket: DatagramSocket, code: Int, body: ByteArray, to: InetAddress, port: Int) {
        val seq = System.currentTimeMillis()
        sent += code to seq
        if (sent.size > 256) sent.remove(sent.first())
        val f = ByteArray(20 + body.size)
        for (i in 0..3) f[7 - i] = (code shr (8 * i)).toByte()
        for (i in 0..7) f[15 - i] = (seq shr (8 * i)).toByte()
        f[17] = (body.size shr 8).toByte()
        f[18] = body.size.toByte()
        body.copyInto(f, 20)
        socket.send(DatagramPacket(f, f.size, to, port))
    }

    private companion object {
        fun num(b: ByteArray, at: Int, n: Int) = (at until at + n).fold(0L) { v, i -> (v shl 8) + (b[i].toInt() and 0xff) }
        fun envelope(code: Int, data: JsonElement) = JsonObject().apply {
            addProperty("code", code)
            addProperty("data", data.toString())
        }.toString()
        fun bytes(b: ByteArray) = JsonArray().apply { b.forEach { add(it) } }
        fun ipBytes(s: String) = s.split(".").map { it.toInt().toByte() }.toByteArray()
    }
}
