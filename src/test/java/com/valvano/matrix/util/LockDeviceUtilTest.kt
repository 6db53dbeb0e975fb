package com.valvano.matrix.util

import com.tencent.mmkv.MMKV
import com.valvano.video.CommandUdp
import com.valvano.video.command.Command
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.util.AesUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The lock choice through DeviceControl, to a device played by the test on 127.0.0.1:9002. */
@RunWith(RobolectricTestRunner::class)
class LockDeviceUtilTest {

    /**
     * The MACs differ only in their last byte, so each call names a distinct device.
     */
    private fun device(last: Int, keys: Int) = DeviceInfo().apply {
        mac = byteArrayOf(2, 0, 0, 0, 0, last.toByte())
        keyStatus = keys
    }

    @Test
    fun aNewDeviceIsLockedOnceWhenLockingIsChosenAndNeverWhenNot() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // as DeviceControlTest, which may meet the same DeviceControl
        CommandUdp.MULTICAST_PORT = 29199
        // Bound before DeviceControl.get(), and the half-second pause gives DeviceControl time to
        // set up before the first lock call.
        val socket = DatagramSocket(InetSocketAddress("127.0.0.1", 9002)).apply { soTimeout = 1000 }
        DeviceControl.get()
        Thread.sleep(500)

        val on = LockDeviceUtil().apply { setIslock(true); setAutoLock() }
        on.lock(device(0x41, 0))
        on.lock(device(0x41, 0))
        on.lock(device(0x42, 1)) // its keys are locked already
        val off = LockDeviceUtil().apply { setIslock(false); setAutoLock() }
        off.lock(device(0x43, 0))

        // a resend repeats its command's frame, so each distinct 0x8c frame is one command
        val decrypt = AesUtil.buildDecrytCipher()
        val commands = mutableSetOf<List<Byte>>()
        val end = System.currentTimeMillis() + 1000
        socket.use {
            while (System.currentTimeMillis() < end) {
                val packet = DatagramPacket(ByteArray(2048), 2048)
                try {
                    it.receive(packet)
                } catch (e: SocketTimeoutException) {
                    // The first second of silence ends the collection, since the socket's timeout
                    // is 1000 ms.
                    break
                }
                val frame = decrypt.decryptCommand(packet.data.copyOf(packet.length))!!
                // Bytes 17 and 18 hold the big-endian length of the data and its checksum byte.
                // For example, 0x00 and 0x09 give 9, so 29 bytes are kept, as in CommandTest's
                // group frame.
                val length = ((frame[17].toInt() and 0xff) shl 8) + (frame[18].toInt() and 0xff)
                if (Command.getCmdId(frame) == 0x8c) commands.add(frame.copyOf(20 + length).toList())
            }
        }
        // mac, then the key status 1 (locked)
        assertEquals(listOf(listOf<Byte>(2, 0, 0, 0, 0, 0x41, 1)), commands.map { it.subList(20, 27) })
    }
}
