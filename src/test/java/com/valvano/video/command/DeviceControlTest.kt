package com.valvano.video.command

import com.valvano.video.CommandUdp
import com.valvano.video.util.AesUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DeviceControl against a device played by the test: it listens where the app sends commands
 * (127.0.0.1:9002) and answers to the app's reply port on 127.0.0.1, AES-sealed with the
 * command key.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceControlTest {
    private lateinit var device: DatagramSocket
    private val encrypt = AesUtil.buildEncrytCipher()
    private val decrypt = AesUtil.buildDecrytCipher()

    @Before
    fun setUp() {
        CommandUdp.MULTICAST_PORT = 29199
        device = DatagramSocket(InetSocketAddress("127.0.0.1", 9002))
        device.soTimeout = 1500
        DeviceControl.get()
        // the app's sockets open on their own thread
        Thread.sleep(500)
    }

    @After
    fun tearDown() {
        device.close()
    }

    /** The next command the app sends, cut to its length as the devices do, or null. */
    private fun receive(): ByteArray? {
        val packet = DatagramPacket(ByteArray(2048), 2048)
        try {
            device.receive(packet)
        } catch (e: SocketTimeoutException) {
            return null
        }
        val frame = decrypt.decryptCommand(packet.data.copyOf(packet.length))!!
        val length = ((frame[17].toInt() and 0xff) shl 8) + (frame[18].toInt() and 0xff)
        return frame.copyOf(20 + length)
    }

    private fun receive(cmdId: Int): ByteArray? {
        while (true) {
            val frame = receive() ?: return null
            if (Command.getCmdId(frame) == cmdId) return frame
        }
    }

    /** Answers with id + 1: the payload, then the request's seq, the device's MAC and checksum. */
    private fun reply(request: ByteArray, payload: ByteArray, mac: ByteArray) {
        val seq = if (request.size >= 30) request.copyOfRange(request.size - 5, request.size - 1) else ByteArray(4)
        val frame = encrypt.encryptCommand(Command.getCommand(Command.getCmdId(request) + 1, *(payload + seq + mac)))
        device.send(DatagramPacket(frame, frame.size, InetAddress.getByName("127.0.0.1"), CommandUdp.MULTICAST_PORT))
    }

    @Test
    fun scanReplyRecordBecomesADevice() {
        val mac = byteArrayOf(2, 0, 0, 0, 0, 0x11)
        val found = LinkedBlockingQueue<DeviceInfo>()
        DeviceControl.get().scan { if (it.mac.contentEquals(mac)) found.add(it) }
        val scan = receive(Command.cmd_scan_imm)
        assertNotNull(scan)

        // the 0xF5 record, at frame offset 20 + i
        val record = ByteArray(197)
        mac.copyInto(record, 0)
        record[17] = 7 // groupId
        record[24] = 1 // type: TX
        byteArrayOf(1, 2, 3).copyInto(record, 30) // firmware 1.2.3
        record[38] = 3 // feature: video and audio
        byteArrayOf(127, 0, 0, 5).copyInto(record, 45) // ip
        "TX-7".toByteArray().copyInto(record, 57) // name
        byteArrayOf(1, 2, 3, 4).copyInto(record, 193) // versionData
        reply(scan!!, record, mac)

        val info = found.poll(3, TimeUnit.SECONDS)!!
        assertTrue(info.isTx)
        assertEquals(7, info.groupId)
        assertTrue(info.featVideo() && info.featAudio())
        assertEquals("127.0.0.5", info.ipAddress)
        assertEquals("TX-7", info.name)
        assertEquals("1.2.3-1020304", info.ver)
        assertEquals(info, DeviceControl.get().getDeviceForMac(mac))
    }

    @Test
    fun reliableSendResendsUntilTheReplyAndDropsAfterThirtyTries() {
        val answered = byteArrayOf(2, 0, 0, 0, 0, 0x21)
        val unanswered = byteArrayOf(2, 0, 0, 0, 0, 0x22)
        val replies = LinkedBlockingQueue<ByteArray>()
        DeviceControl.get().reliableSend(Command.setGroupIdUdp(5, answered)) { replies.add(it) }
        DeviceControl.get().reliableSend(Command.setGroupIdUdp(6, unanswered))

        val sent = mutableMapOf<Byte, MutableList<ByteArray>>()
        var frame = receive()
        while (frame != null) {
            if (Command.getCmdId(frame) == 0x50) {
                val copies = sent.getOrPut(frame[25]) { mutableListOf() }
                copies.add(frame)
                // answer the first resend
                if (frame[25] == answered[5] && copies.size == 2) reply(frame, byteArrayOf(0), answered)
            }
            frame = receive()
        }
        assertEquals(0, replies.poll()!![20].toInt())
        // resent as the same frame, seq included, until the reply takes it off the queue
        val copies = sent[answered[5]]!!
        assertTrue(copies.size in 2..3)
        assertTrue(copies.all { it.contentEquals(copies[0]) })
        // the unanswered one went out once and was resent 30 times, then dropped
        val dropped = sent[unanswered[5]]!!
        assertEquals(31, dropped.size)
        assertTrue(dropped.all { it.contentEquals(dropped[0]) })
    }
}
