package com.valvano.matrix.util

import android.os.Looper
import com.google.gson.Gson
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.livedata.PlayinfoLiveData
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.BaseMsgMode
import com.valvano.video.model.MsgCode
import com.valvano.video.model.PlayerInfo
import com.valvano.video.udp.Data
import com.valvano.video.udp.RecvData
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A multiview box played by the test on 127.0.0.2:9007 (the app's socket holds port 9007 on every
 * address, so the box takes another loopback address), found by the app's scan.
 */
@RunWith(RobolectricTestRunner::class)
class MultiviewLiveDataTest {
    private lateinit var box: DatagramSocket

    @Before
    fun setUp() {
        box = DatagramSocket(null).apply {
            reuseAddress = true
            soTimeout = 3000
            bind(InetSocketAddress("127.0.0.2", 9007))
        }
    }

    @After
    fun tearDown() {
        box.close()
    }

    /**
     * Skips frames until one carries the code. Each receive blocks for up to 3 s and throws
     * SocketTimeoutException if the box hears nothing, and a 65536-byte buffer fits any UDP
     * datagram.
     */
    private fun receive(code: Int): RecvData {
        while (true) {
            val packet = DatagramPacket(ByteArray(65536), 65536)
            box.receive(packet)
            val frame = RecvData(packet.data.copyOf(packet.length))
            if (frame.code == code) return frame
        }
    }

    @Test
    fun scanReplyBecomesTheBoxDeviceInfoAndReachesObservers() {
        val live = MultiviewLiveData.get()
        live.udpUtil.host = "127.0.0.2"
        val seen = mutableListOf<BaseMsgMode>()
        live.observeForever { seen.add(it) }
        live.startScan()
        // The reply is sent only once the app's scan request has arrived.
        receive(100013)

        val info = DeviceInfo().apply {
            type = 10
            name = "Multiview"
            mac = byteArrayOf(2, 0, 0, 0, 0, 0x31)
            ip = byteArrayOf(2, 0, 0, 127)
            volNum = 7
            playerInfos = listOf(PlayerInfo().apply { count = 4; width = 960 })
        }
        val reply = Data(MsgCode.addCode2(info, 100013), 100013).data
        box.send(DatagramPacket(reply, reply.size, InetAddress.getByName("127.0.0.1"), 9007))
        val end = System.currentTimeMillis() + 3000
        // Idles the main looper every 20 ms, for up to 3 s, until an observer has seen a 100013
        // message.
        while (seen.none { it.code == 100013 } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val device = live.getDeviceInfo("127.0.0.2")!!
        assertTrue(device.isRxPro)
        assertEquals("127.0.0.2", device.ipAddress)
        assertEquals(7, device.volNum)
        // An empty address also yields the one box found.
        assertEquals(device, live.getDeviceInfo(""))
        assertEquals(7, Gson().fromJson(seen.first { it.code == 100013 }.data, DeviceInfo::class.java).volNum)
        assertEquals("127.0.0.2", PlayinfoLiveData.get().value)
        assertTrue(live.getPlayInfo("127.0.0.2")!!.contains("\"width\":960"))
        // An address that was never found has no client.
        assertNull(live.getClient("127.0.0.9"))

        // the box's channel sends each text with its code to the box
        live.getClient(device.ipAddress)!!.sendText(MsgCode.addCode2(PlayerInfo(), 100108), 100108)
        assertNotNull(receive(100108).msg)
        MultiviewLiveData.sendMsgForMac(MsgCode.addCode2(100024), device.macStr, 100024)
        assertEquals("{\"code\":100024}", receive(100024).msg)
    }

    @Test
    fun learnedIrAfterA32ByteHeaderReachesIrLiveDataWhole() {
        MultiviewLiveData.get()
        // The bytes 1 to 30 are all distinct, so any shift or cut shows in the comparison.
        val ir = ByteArray(30) { (it + 1).toByte() }
        val reply = Data("", 100011, 0, ir, 32).data
        val end = System.currentTimeMillis() + 3000
        // The frame is sent again every 100 ms, with the looper idled in between, until IrLiveData
        // holds equal bytes or 3 s pass, so one lost early frame does not fail the test.
        while (IrLiveData.get().value?.irdata?.contentEquals(ir) != true && System.currentTimeMillis() < end) {
            box.send(DatagramPacket(reply, reply.size, InetAddress.getByName("127.0.0.1"), 9007))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertArrayEquals(ir, IrLiveData.get().value?.irdata)
    }
}
