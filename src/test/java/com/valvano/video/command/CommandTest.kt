/*
 * Checks Command's frame layout, without Robolectric. A frame opens with the 8-byte "IPTV_CMD"
 * head and holds the local IP and port at bytes 8 to 13 and a command id. Bytes 17 and 18 hold a
 * big-endian length covering the data and a trailing checksum byte, and checksums sit at byte 19
 * and at the end. It also checks DeviceConversion's round trip and that DeviceInfo's address
 * follows a changed ip.
 */
package com.valvano.video.command

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandTest {

    @Test
    fun groupFrameHasHeadIdLengthAndChecksums() {
        val mac = byteArrayOf(1, 2, 3, 4, 5, 0xF0.toByte())
        val frame = Command.setGroupIdUdp(0x0105, mac)

        assertEquals(29, frame.size)
        assertArrayEquals("IPTV_CMD".encodeToByteArray(), frame.copyOfRange(0, 8))
        assertEquals(0x0050, Command.getCmdId(frame))
        // 8 data bytes and their checksum
        assertEquals(0, frame[17].toInt())
        assertEquals(9, frame[18].toInt())
        // The head checksum here is the id 0x50 plus the length 9.
        assertEquals((0x50 + 9).toByte(), frame[19])
        // The group id 0x0105 follows the MAC in big-endian order, as 1 and 5.
        assertArrayEquals(mac + byteArrayOf(1, 5), frame.copyOfRange(20, 28))
        // The data bytes sum to 261, which truncates to the byte 5.
        assertEquals((1 + 2 + 3 + 4 + 5 + 0xF0 + 1 + 5).toByte(), frame[28])
    }

    @Test
    fun emptyCommandAndShortFrames() {
        // With no data the length is 1, covering only the checksum of 0, so the frame is 21 bytes.
        val frame = Command.getCommand(0x00F4)
        assertEquals(21, frame.size)
        assertEquals(1, frame[18].toInt())
        assertEquals(0, frame[20].toInt())
        // A 16-byte array is too short to carry an id and yields respCheckSumError.
        assertEquals(Command.respCheckSumError, Command.getCmdId(ByteArray(16)))
    }

    @Test
    fun localAddressGoesIntoTheHead() {
        Command.setLocalIp("192.168.1.20")
        Command.setLocalPort(9199)
        val frame = Command.scan()
        // Port 9199 is 0x23EF and follows the four address bytes, high byte first.
        assertArrayEquals(byteArrayOf(192.toByte(), 168.toByte(), 1, 20, 0x23, 0xEF.toByte()), frame.copyOfRange(8, 14))
    }

    @Test
    fun aDeviceRecordKeepsTheDeviceAndReadsBack() {
        val device = DeviceInfo().apply { versionData = 1020304 }
        val record = DeviceConversion.deviceToByte(device)
        assertEquals(1020304, device.versionData)
        // byteToDevice reads the record after a 20-byte head, so 20 zero bytes are put in front.
        assertEquals(1020304, DeviceConversion.byteToDevice(ByteArray(20) + record).versionData)
    }

    @Test
    fun aNewIpGivesANewAddress() {
        val device = DeviceInfo().apply { ip = byteArrayOf(5, 1, 168.toByte(), 192.toByte()) }
        assertEquals("192.168.1.5", device.ipAddress)
        device.ip = byteArrayOf(6, 1, 168.toByte(), 192.toByte())
        assertEquals("192.168.1.6", device.ipAddress)
    }
}
