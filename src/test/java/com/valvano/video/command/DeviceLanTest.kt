/*
 * Runs DeviceControl against MatrixDevices on loopback addresses: each test scans, then drives one
 * device and checks what it recorded or answered. DeviceControl is a singleton shared across
 * tests, so tearDown stops the scan and waits before the next test.
 */
package com.valvano.video.command

import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MatrixDevices
import com.valvano.video.CommandUdp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DeviceControl's jobs against the stand-in devices: the scan, a route, IR learning and sending. */
@RunWith(RobolectricTestRunner::class)
class DeviceLanTest {
    private val tx = MatrixDevice("02:00:00:00:01:01", "127.0.0.31", 1, "Camera", groupId = 4)
    private val rx = MatrixDevice("02:00:00:00:02:01", "127.0.0.32", 0, "Screen", deviceId = 9, groupId = 0)
    private lateinit var lan: MatrixDevices
    private val control get() = DeviceControl.get()

    @Before
    fun setUp() {
        // This port is the same as the replyPort below, so the devices' encrypted replies arrive
        // where the app listens.
        CommandUdp.MULTICAST_PORT = 29199
        lan = MatrixDevices(listOf(tx, rx), replyPort = 29199)
        // Touching the singleton only after the port is set, then sleeping, gives it time to start
        // before any test sends.
        control
        Thread.sleep(500)
    }

    @After
    fun tearDown() {
        control.stopScan()
        lan.close()
        // let the app's receive socket close before the next test binds it
        Thread.sleep(300)
    }

    @Test
    fun scanListsTheDevicesAndARouteShowsInTheNextScan() {
        val seen = ConcurrentHashMap<String, DeviceInfo>()
        val routed = LinkedBlockingQueue<DeviceInfo>()
        // Each scan record calls back, and routed only fills once a record shows Screen in group
        // 4, which happens only after the route below.
        control.scan {
            seen[it.name] = it
            if (it.name == "Screen" && it.groupId == 4) routed.add(it)
        }
        val end = System.currentTimeMillis() + 5000
        while (seen.size < 2 && System.currentTimeMillis() < end) Thread.sleep(50)
        val camera = seen["Camera"]!!
        val screen = seen["Screen"]!!
        assertTrue(camera.isTx)
        assertEquals("TX ID:04", camera.idStr)
        assertEquals("127.0.0.32", screen.ipAddress)
        assertEquals(9, screen.deviceId)
        assertEquals(screen, control.getRxDevice(9))

        // switch the RX to the TX: the device keeps it, and the next scan record says so
        control.setGroupIp(4, screen.mac) {}
        val next = routed.poll(8, TimeUnit.SECONDS)!!
        // A later record yields a new DeviceInfo rather than changing the old one.
        assertTrue(next !== screen)
        assertEquals(4, next.groupId)
    }

    @Test
    fun learnedIrComesBackAndIsSentAsTheKey() {
        val found = LinkedBlockingQueue<DeviceInfo>()
        control.scan { if (it.name == "Screen") found.add(it) }
        val screen = found.poll(5, TimeUnit.SECONDS)!!

        val learned = LinkedBlockingQueue<ByteArray>()
        // With 3 seconds asked, the device answers after min(500 ms, 3 s) = 500 ms with a 0x71
        // reply whose status byte sits at offset 20.
        control.captureIr(screen, screen.mac, 3) { learned.add(it) }
        val reply = learned.poll(3, TimeUnit.SECONDS)!!
        // Bytes 21 and 22 hold the BE16 length: 2 leader values, 64 bit values and 1 stop mark are
        // 67 values of 2 bytes, so 134.
        val length = ((reply[21].toInt() and 0xff) shl 8) + (reply[22].toInt() and 0xff)
        val wave = reply.copyOfRange(23, 23 + length)
        // the NEC leader: 9 ms mark, 4.5 ms space
        assertArrayEquals(byteArrayOf(0x23, 0x28, 0x11, 0x94.toByte()), wave.copyOf(4))

        control.sendIr(screen.mac, wave)
        val end = System.currentTimeMillis() + 3000
        while (rx.last(0x72) == null && System.currentTimeMillis() < end) Thread.sleep(50)
        // The device logs the bytes after the MAC. Because 134 fits in one byte, the app's length
        // prefix is 0 then 134.
        assertArrayEquals(byteArrayOf(0, length.toByte()) + wave, rx.last(0x72))
    }
}
