/*
 * Stand-in for the matrix devices (TX encoders and RX decoders) on the LAN: one program playing
 * several of them, each with its own 127.0.0.x address and MAC. They share the socket where the
 * app's CommandUdp sends (127.0.0.1:9002), read the binary IPTV_CMD frames sealed with the app's
 * AES key, keep their settings, answer from their own address to the app's reply port, and a TX
 * whose preview is on streams small preview frames to 127.0.0.1:5005. Written from the app's side
 * of the protocol (video/command/DeviceControl, Command, DeviceConversion, VideoWallMode).
 */
package com.valvano.stubs

import com.valvano.video.util.AesUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** The NEC pulse train of a 32-bit IR code: mark/space durations in microseconds, BE16 each. */
internal fun necWave(code: Int): ByteArray {
    val times = mutableListOf(9000, 4500)
    for (bit in 31 downTo 0) times += listOf(560, if ((code shr bit) and 1 == 1) 1690 else 560)
    times += 560
    return times.fold(ByteArray(0)) { acc, t -> acc + byteArrayOf((t shr 8).toByte(), t.toByte()) }
}

/** One device's settings, as the scan record reports them, and what it was sent. */
class MatrixDevice(
    mac: String,
    var ip: String,
    /** 0 = RX, 1 = TX */
    val type: Int,
    var name: String,
    var groupId: Int = 0,
    var deviceId: Int = 0,
    /** bit0 video, bit1 audio, bit4/5 IR in/out, bit6 RS232, bit7 RS485, bit12 GPIO */
    var feature: Int = 0x10F3,
    var firmwareVer: Int = 0x010200,
    var mask: String = "255.255.255.0",
    var gateway: String = "127.0.0.1",
) {
    val mac: ByteArray = mac.split(":").map { it.toInt(16).toByte() }.toByteArray()
    var dhcp = 0
    /** 0..7 a matrix device; others are not */
    var mode = 0
    var keyStatus = 0
    var videoEnable = 1
    var audioEnable = 1
    var hdmi = 0
    var crc = 0
    var managerName = ""
    var managerPwd = ""
    var accountVersion = 0
    val accounts = CopyOnWriteArrayList<Pair<String, String>>()
    /** the 0xA4 fields: maxRow, maxCol, row, col, uid, orientation, previewStatus */
    var wall = intArrayOf(1, 1, 1, 1, 0, 0, 0)
    var preview = 0
    var uartBaud = 6
    val uartRates = mutableMapOf<Int, Int>()
    val gpio = mutableMapOf<Int, Int>()
    /** the next IR code its receiver will "hear" when asked to learn (NEC address + command) */
    var irRemote = 0x20DF10EF

    /** every command it took, in order: id and the bytes after its MAC (seq and checksum cut) */
    val received = CopyOnWriteArrayList<Pair<Int, ByteArray>>()

    fun last(cmdId: Int): ByteArray? = received.lastOrNull { it.first == cmdId }?.second

    internal var socket: DatagramSocket? = null
    @Volatile internal var silent = false
    internal var capture: ScheduledFuture<*>? = null
    internal var stream: ScheduledFuture<*>? = null
    internal var frameNo = 0
    internal var packetNo = 0
}

/**
 * Plays the given devices until close(). Replies go to 127.0.0.1:[replyPort] (the app's
 * CommandUdp.MULTICAST_PORT), preview frames to 127.0.0.1:[previewPort].
 */
class MatrixDevices(
    val devices: List<MatrixDevice>,
    private val replyPort: Int = 9199,
    private val previewPort: Int = 5005,
    listen: InetSocketAddress = InetSocketAddress("127.0.0.1", 9002),
) : AutoCloseable {
    /** how long a device stays silent after a reboot or factory reset */
    var rebootMillis = 2000L

    private val encrypt = AesUtil.buildEncrytCipher()
    private val decrypt = AesUtil.buildDecrytCipher()
    private val loopback = InetAddress.getByName("127.0.0.1")
    private val timer = Executors.newScheduledThreadPool(1) { Thread(it, "matrix-devices").apply { isDaemon = true } }
    private val initial = devices.associateWith { snapshot(it) }
    private val commands = DatagramSocket(listen).apply { soTimeout = 200 }
    @Volatile private var running = true

    init {
        try {
            devices.forEach { it.socket = DatagramSocket(InetSocketAddress(it.ip, 0)) }
        } catch (e: Exception) {
            close()
            throw e
        }
        Thread({ receive() }, "matrix-devices-rx").apply { isDaemon = true }.start()
    }

    override fun close() {
        running = false
        commands.close()
        timer.shutdownNow()
        devices.forEach { it.socket?.close() }
    }

    private fun receive() {
        val packet = DatagramPacket(ByteArray(4096), 4096)
        while (running) {
            try {
                packet.setLength(4096)
                commands.receive(packet)
                val frame = decrypt.decryptCommand(packet.data.copyOf(packet.length)) ?: continue
                handle(frame)
            } catch (e: SocketTimeoutException) {
            } catch (e: Exception) {
                if (running) e.printStackTrace()
            }
        }
    }

    private fun handle(plain: ByteArray) {
        if (plain.size < 21 || String(plain, 0, 8) != "IPTV_CMD") return
        val len = u16(plain, 17)
        if (20 + len > plain.size) return
        // cut the zero padding and the resend counter byte that the app appends
        val frame = plain.copyOf(20 + len)
        val cmdId = u16(frame, 15)
        val seq = if (len >= 5) frame.copyOfRange(frame.size - 5, frame.size - 1) else ByteArray(4)
        if (cmdId == 0xF4) {
            devices.filter { !it.silent }.forEach { reply(it, 0xF5, record(it), seq) }
            return
        }
        if (len < 11) return
        val mac = frame.copyOfRange(20, 26)
        val device = devices.firstOrNull { it.mac.contentEquals(mac) } ?: return
        if (device.silent) return
        val p = frame.copyOfRange(26, frame.size - 5)
        synchronized(device) {
            device.received.add(cmdId to p)
            command(device, cmdId, p, seq)
        }
    }

    private fun command(d: MatrixDevice, cmdId: Int, p: ByteArray, seq: ByteArray) {
        val ok = byteArrayOf(0)
        val answer: ByteArray = when (cmdId) {
            0x50 -> { d.groupId = u16(p, 0); ok }
            0x52 -> byteArrayOf(0, (d.groupId shr 8).toByte(), d.groupId.toByte())
            0x54 -> { d.name = text(p, 0); ok }
            0x56 -> field(d.name)
            0x58 -> { d.deviceId = p[0].toInt() and 0xff; ok }
            0x5A -> byteArrayOf(0, d.deviceId.toByte())
            0x5C -> byteArrayOf(if (setIp(d, p)) 0 else 1)
            0x5E -> ok + ip(d.ip) + ip(d.mask) + ip(d.gateway)
            0x60 -> byteArrayOf(0, d.dhcp.toByte())
            0x62 -> { d.dhcp = p[0].toInt(); ok }
            0x64, 0x66 -> {
                if (cmdId == 0x66) restore(d)
                reply(d, cmdId + 1, ok, seq)
                stopStream(d)
                d.silent = true
                timer.schedule({ d.silent = false }, rebootMillis, TimeUnit.MILLISECONDS)
                return
            }
            0x70 -> { learnIr(d, p[0].toInt(), seq); return }
            0xAA -> { d.capture?.cancel(false); ok }
            0x72 -> ok // the IR bytes are in `received`
            0x78 -> { for (i in 0 until p.size - 1 step 2) d.gpio[p[i].toInt()] = p[i + 1].toInt(); ok }
            0x7A -> byteArrayOf(0, p[0], (d.gpio[p[0].toInt()] ?: 0).toByte())
            0x7C -> { d.uartBaud = p[0].toInt(); ok }
            0x7E -> byteArrayOf(0, d.uartBaud.toByte())
            0x9E -> ok // type, rate, 4 zero bytes, length and data are in `received`
            0x9C -> byteArrayOf(0, 0, 0) // nothing is wired to its serial port: no bytes read
            0xA0 -> { d.uartRates[p[0].toInt()] = p[1].toInt(); ok }
            0x80 -> { d.hdmi = p[0].toInt(); ok }
            0x82 -> byteArrayOf(0, d.hdmi.toByte())
            0x90 -> { d.videoEnable = p[0].toInt(); ok }
            0x92 -> byteArrayOf(d.videoEnable.toByte())
            0x94 -> { d.audioEnable = p[0].toInt(); ok }
            0x96 -> byteArrayOf(d.audioEnable.toByte())
            0x8C -> { d.keyStatus = p[0].toInt() and 0xff; ok }
            0x8E -> byteArrayOf(0, d.keyStatus.toByte())
            0x88 -> {
                val account = text(p, 5) to text(p, 37)
                if (p[0].toInt() == 1 && account !in d.accounts) d.accounts.add(account)
                if (p[0].toInt() == 2) d.accounts.remove(account)
                d.accountVersion = i32(p, 1)
                ok
            }
            0x8A -> accountPage(d, p[0].toInt())
            0x98 -> {
                if (text(p, 66) != d.managerPwd) byteArrayOf(1) else {
                    d.crc = u16(p, 0)
                    d.managerName = text(p, 2)
                    d.managerPwd = text(p, 34)
                    ok
                }
            }
            0x9A -> ok + be(d.crc, 2) + be(d.accountVersion, 4) + field(d.managerName) + field(d.managerPwd)
            0xA4 -> {
                d.wall = intArrayOf(p[0].toInt(), p[1].toInt(), p[2].toInt(), p[3].toInt(), i32(p, 4), p[8].toInt(), p[9].toInt())
                ok
            }
            0xA6 -> ok + byteArrayOf(d.wall[0].toByte(), d.wall[1].toByte(), d.wall[2].toByte(), d.wall[3].toByte()) +
                be(d.wall[4], 4) + byteArrayOf(d.wall[5].toByte(), d.wall[6].toByte())
            0xAC -> {
                d.preview = p[0].toInt()
                if (d.preview == 1 && d.type == 1) startStream(d) else stopStream(d)
                ok
            }
            0xAE -> byteArrayOf(0, d.preview.toByte())
            else -> { reply(d, 0xFFFE, ok, seq); return }
        }
        reply(d, cmdId + 1, answer, seq)
    }

    /** The 0xF5 record, laid out as DeviceConversion.byteToDevice reads it (from frame offset 20). */
    private fun record(d: MatrixDevice): ByteArray = synchronized(d) {
        val r = ByteArray(197)
        d.mac.copyInto(r, 0)
        d.mac.copyInto(r, 6)
        be(d.deviceId, 2).copyInto(r, 14)
        be(d.groupId, 2).copyInto(r, 16)
        be(5006, 2).copyInto(r, 18)
        r[24] = d.type.toByte()
        be(d.mode, 2).copyInto(r, 25)
        be(d.firmwareVer, 4).copyInto(r, 29)
        be(d.feature, 4).copyInto(r, 35)
        r[43] = d.dhcp.toByte()
        r[44] = d.keyStatus.toByte()
        (ip(d.ip) + ip(d.mask) + ip(d.gateway)).copyInto(r, 45)
        field(d.name).copyInto(r, 57)
        r[89] = d.videoEnable.toByte()
        r[90] = d.audioEnable.toByte()
        field(d.managerName).copyInto(r, 91)
        field(d.managerPwd).copyInto(r, 123)
        be(d.crc, 2).copyInto(r, 155)
        be(d.accountVersion, 4).copyInto(r, 157)
        r
    }

    private fun accountPage(d: MatrixDevice, page: Int): ByteArray {
        val all = d.accounts.toList()
        val from = ((page - 1) * 16).coerceIn(0, all.size)
        val part = all.subList(from, minOf(all.size, from + 16))
        return byteArrayOf(0, all.size.toByte(), page.toByte(), part.size.toByte()) +
            part.fold(ByteArray(0)) { acc, (name, pwd) -> acc + field(name) + field(pwd) }
    }

    /** Moves the device to a new 127.0.0.x address; it lives on loopback, so others are refused. */
    private fun setIp(d: MatrixDevice, p: ByteArray): Boolean {
        val newIp = dotted(p, 0)
        if (p[0].toInt() != 127) return false
        if (newIp != d.ip) {
            val socket = try { DatagramSocket(InetSocketAddress(newIp, 0)) } catch (e: Exception) { return false }
            d.socket?.close()
            d.socket = socket
            d.ip = newIp
        }
        d.mask = dotted(p, 4)
        d.gateway = dotted(p, 8)
        return true
    }

    /** Acks at once (0xC0), then "hears" the remote's key and sends the waveform (0x71). */
    private fun learnIr(d: MatrixDevice, seconds: Int, seq: ByteArray) {
        reply(d, 0xC0, byteArrayOf(0), seq)
        d.capture?.cancel(false)
        d.capture = timer.schedule({
            val wave = necWave(d.irRemote)
            d.irRemote = d.irRemote + 1
            reply(d, 0x71, byteArrayOf(0) + be(wave.size, 2) + wave, seq)
        }, minOf(500L, seconds * 1000L), TimeUnit.MILLISECONDS)
    }

    private fun startStream(d: MatrixDevice) {
        if (d.stream != null) return
        d.stream = timer.scheduleAtFixedRate({ sendFrame(d) }, 0, 40, TimeUnit.MILLISECONDS)
    }

    private fun stopStream(d: MatrixDevice) {
        d.stream?.cancel(false)
        d.stream = null
    }

    /**
     * One single-packet H.264 frame behind the 40-byte little-endian header, an I-frame each
     * second; a TX without video sends 40 ms of a 440 Hz tone instead (16-bit stereo at 44.1 kHz).
     */
    private fun sendFrame(d: MatrixDevice) {
        d.frameNo = d.frameNo % 0xFFFF + 1
        d.packetNo = d.packetNo % 0xFFFF + 1
        val audio = d.feature and 1 == 0
        val iFrame = !audio && d.frameNo % 25 == 1
        val payload = if (audio) tone(d.frameNo) else byteArrayOf(0, 0, 0, 1, if (iFrame) 0x65 else 0x41) + le(d.frameNo, 4) + field(d.name)
        val h = ByteArray(40)
        h[4] = 3
        h[5] = if (audio) 0 else 7
        h[6] = if (iFrame) 1 else 0
        h[12] = if (audio) 1 else 6
        le(40 * d.frameNo, 4).copyInto(h, 20)
        le(payload.size, 4).copyInto(h, 24)
        le(d.frameNo, 2).copyInto(h, 28)
        le(d.packetNo, 2).copyInto(h, 30)
        le(payload.size, 2).copyInto(h, 32)
        le(d.crc, 2).copyInto(h, 36)
        val data = h + payload
        d.socket?.send(DatagramPacket(data, data.size, loopback, previewPort))
    }

    private fun tone(frameNo: Int): ByteArray {
        val out = ByteArray(1764 * 4)
        for (i in 0 until 1764) {
            val v = (8000 * Math.sin(2 * Math.PI * 440 * (frameNo * 1764L + i) / 44100)).toInt()
            for (at in intArrayOf(i * 4, i * 4 + 2)) le(v, 2).copyInto(out, at)
        }
        return out
    }

    /** IPTV_CMD head with the device's address, id, length, header sum, body, seq, MAC, data sum. */
    private fun reply(d: MatrixDevice, cmdId: Int, body: ByteArray, seq: ByteArray) {
        val data = body + seq + d.mac
        val f = ByteArray(21 + data.size)
        "IPTV_CMD".toByteArray().copyInto(f)
        ip(d.ip).copyInto(f, 8)
        be(9002, 2).copyInto(f, 12)
        f[14] = 0x74
        be(cmdId, 2).copyInto(f, 15)
        be(data.size + 1, 2).copyInto(f, 17)
        f[19] = (f[15] + f[16] + f[17] + f[18]).toByte()
        data.copyInto(f, 20)
        f[f.size - 1] = data.sum().toByte()
        val sealed = encrypt.encryptCommand(f)
        try {
            d.socket?.send(DatagramPacket(sealed, sealed.size, loopback, replyPort))
        } catch (e: Exception) {
            if (running) e.printStackTrace()
        }
    }

    private fun snapshot(d: MatrixDevice) = listOf(d.name, d.groupId, d.deviceId, d.dhcp, d.keyStatus)

    private fun restore(d: MatrixDevice) {
        val s = initial.getValue(d)
        d.name = s[0] as String
        d.groupId = s[1] as Int
        d.deviceId = s[2] as Int
        d.dhcp = s[3] as Int
        d.keyStatus = s[4] as Int
        d.crc = 0
        d.managerName = ""
        d.managerPwd = ""
        d.accounts.clear()
        d.accountVersion = 0
        d.wall = intArrayOf(1, 1, 1, 1, 0, 0, 0)
        d.preview = 0
    }

    private companion object {
        fun u16(b: ByteArray, at: Int) = ((b[at].toInt() and 0xff) shl 8) + (b[at + 1].toInt() and 0xff)
        fun i32(b: ByteArray, at: Int) = (u16(b, at) shl 16) + u16(b, at + 2)
        fun be(v: Int, n: Int) = ByteArray(n) { (v shr (8 * (n - 1 - it))).toByte() }
        fun le(v: Int, n: Int) = ByteArray(n) { (v shr (8 * it)).toByte() }
        fun ip(s: String) = s.split(".").map { it.toInt().toByte() }.toByteArray()
        fun dotted(b: ByteArray, at: Int) = (at until at + 4).joinToString(".") { (b[it].toInt() and 0xff).toString() }
        /** a fixed 32-byte UTF-8 field, zero-padded */
        fun field(s: String) = s.toByteArray().copyOf(32)
        fun text(b: ByteArray, at: Int) = String(b, at, minOf(32, b.size - at)).trim { it <= ' ' }
    }
}
