package com.valvano.matrix.util

import com.valvano.stubs.MultiviewBox
import com.valvano.video.MsgUdp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Renaming a multiview box, as the device list's save does it, against the stand-in box. */
@RunWith(RobolectricTestRunner::class)
class MultiviewLanTest {
    private lateinit var box: MultiviewBox

    @Before
    fun setUp() {
        // a box found by an earlier test holds the default ports
        MultiviewLiveData.get().release()
        MsgUdp.PORT = 29007
        MsgUdp.DB_PORT = 29006
        box = MultiviewBox("02:00:00:00:03:01", "127.0.0.33", "Wall box", port = 29007)
        MultiviewLiveData.get().udpUtil.host = box.ip
    }

    @After
    fun tearDown() {
        MultiviewLiveData.get().release()
        box.close()
        MsgUdp.PORT = 9007
        MsgUdp.DB_PORT = 9006
    }

    /**
     * Polls every 50 ms for up to 6 s and returns quietly, leaving the assertions below to report
     * a timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 6000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun aNewNameShowsInTheNextScan() {
        val live = MultiviewLiveData.get()
        live.startScan()
        waitFor { live.getDeviceInfo("127.0.0.33") != null }
        val info = live.getDeviceInfo("127.0.0.33")!!
        assertTrue(info.isRxPro)
        assertEquals("Wall box", info.name)

        // The rename takes the found DeviceInfo, and the new name is read back through a later
        // getDeviceInfo.
        live.udpUtil.setDeviceName("Hall", info)
        waitFor { live.getDeviceInfo("127.0.0.33")?.name == "Hall" }
        assertEquals("Hall", live.getDeviceInfo("127.0.0.33")!!.name)
    }
}
