/*
 * Feeds VaDataHandle hand-built H.264 packets and checks what its frame callback passes on. Two
 * packets join into one frame, and frames wait until ten are queued, then leave in timestamp
 * order. An I-frame whose last packet never comes is passed on marked lost, and a header claiming
 * an enormous frame length is dropped. Two FrameConfig sample-rate codes are checked as well.
 */
package com.valvano.video

import com.valvano.video.model.FrameInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VaDataHandleTest {
    private val frames = mutableListOf<ByteArray>()
    private val handle = VaDataHandle(false, byteArrayOf(5, 0, 0, 127)).apply {
        // A copy of each passed buffer is kept, and frames are read back from those copies.
        mCallback = DataReceiver.OnRecvFrame { frames.add(it.copyOf()) }
    }
    private var seqNo = 0

    /** One datagram: the 40-byte little-endian header of an H.264 packet, then its payload. */
    private fun send(frameNo: Int, marker: Int, timestamp: Int, frameLen: Int, payload: ByteArray) {
        val packet = ByteArray(40 + payload.size)
        fun put(offset: Int, size: Int, value: Int) {
            for (i in 0 until size) packet[offset + i] = (value shr (8 * i)).toByte()
        }
        packet[4] = marker.toByte()
        packet[5] = 7
        packet[6] = if (frameNo == 1) 1 else 0
        packet[12] = 6
        put(20, 4, timestamp)
        put(24, 4, frameLen)
        put(28, 2, frameNo)
        put(30, 2, ++seqNo)
        put(32, 2, payload.size)
        payload.copyInto(packet, 40)
        handle.onrecvData(packet, 127)
    }

    // The handle's very first packet passes on an empty buffer marked lost; the tests drop it.

    @Test
    fun packetsMakeFramesThatLeaveInTimestampOrderOnceTenAreQueued() {
        for (frameNo in 1..11) {
            // frame 2 was stamped before frame 1
            val timestamp = if (frameNo == 2) 40 else 40 + frameNo * 40
            send(frameNo, 0, timestamp, 150, ByteArray(100) { frameNo.toByte() })
            if (frameNo == 1) frames.clear()
            send(frameNo, 2, timestamp, 150, ByteArray(50) { (-frameNo).toByte() })
            if (frameNo < 11) assertEquals(0, frames.size)
        }
        assertEquals(1, frames.size)
        val frame = FrameInfo(frames[0])
        assertEquals(2, frame.frameNo)
        assertEquals(150, frame.frameLen)
        assertEquals(0, frame.marker)
        // The frame's data starts after its 40-byte header: the 100 bytes of 2, then the 50 bytes
        // of -2.
        assertArrayEquals(ByteArray(100) { 2 } + ByteArray(50) { -2 }, frames[0].copyOfRange(40, 190))
    }

    @Test
    fun anIframeWhoseLastPacketIsLostIsPassedOnMarkedLost() {
        send(1, 0, 80, 150, ByteArray(100) { 1 })
        frames.clear()
        // Frame 1 has only 100 of its 150 bytes when frame 2's single packet arrives, so frame 1
        // goes out with byte 4 set to 1.
        send(2, 3, 120, 50, ByteArray(50) { 2 })
        assertEquals(1, frames.size)
        assertEquals(1, FrameInfo(frames[0]).frameNo)
        assertEquals(1, frames[0][4].toInt())
    }

    @Test
    fun aHeaderWithAnEnormousFrameLengthIsDropped() {
        // With a length near Int.MAX_VALUE, nothing is passed on.
        send(1, 3, 80, Int.MAX_VALUE - 40, ByteArray(50) { 1 })
        assertEquals(0, frames.size)
    }

    @Test
    fun sampleRateCodesFourAndFiveGive176400And192000() {
        assertEquals(176400, FrameConfig.getSampleRate(4))
        assertEquals(192000, FrameConfig.getSampleRate(5))
    }
}
