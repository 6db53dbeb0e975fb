package com.valvano.video.udp

import com.google.gson.Gson
import com.valvano.stubs.MultiviewBox
import com.valvano.video.MsgUdp
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.BaseMsgMode
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** UdpSocketClient's jobs against a stand-in multiview box: the scan and a setting it keeps. */
@RunWith(RobolectricTestRunner::class)
class MultiviewLanTest {
    private lateinit var box: MultiviewBox
    private lateinit var client: UdpSocketClient

    @Before
    fun setUp() {
        MsgUdp.PORT = 29007
        box = MultiviewBox("02:00:00:00:03:01", "127.0.0.33", "Wall box", ports = listOf(29007, 29006))
        client = UdpSocketClient()
        client.host = box.ip
    }

    @After
    fun tearDown() {
        client.stop()
        box.close()
    }

    @Test
    fun scanFindsTheBoxAndANewNameShowsInTheNextScan() {
        val infos = LinkedBlockingQueue<Pair<String, DeviceInfo>>()
        client.callback = object : UdpSocketClient.Callback {
            override fun invoke(ip: String, code: Int, message: String?, bytes: ByteArray?) {
                if (code != 100013 || message == null) return
                val data = Gson().fromJson(message, BaseMsgMode::class.java).data
                infos.add(ip to Gson().fromJson(data, DeviceInfo::class.java))
            }
        }
        client.startScan()
        val (ip, info) = infos.poll(5, TimeUnit.SECONDS)!!
        assertEquals("127.0.0.33", ip)
        assertEquals("127.0.0.33", info.ipAddress)
        assertEquals("Wall box", info.name)
        assertEquals(10, info.type)

        client.setDeviceName("Hall", ip)
        var renamed = info
        val end = System.currentTimeMillis() + 6000
        while (renamed.name != "Hall" && System.currentTimeMillis() < end) renamed = infos.poll(1, TimeUnit.SECONDS)?.second ?: renamed
        assertEquals("Hall", renamed.name)
    }
}
