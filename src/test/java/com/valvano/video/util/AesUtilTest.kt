/*
 * Seals a setGroupIdUdp frame with AesUtil's encrypt cipher and opens it with the decrypt cipher.
 * It also checks the zero padding and that a cut input gives null.
 */
package com.valvano.video.util

import com.valvano.video.command.Command
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class AesUtilTest {

    @Test
    fun commandFrameRoundTripsZeroPadded() {
        val frame = Command.setGroupIdUdp(5, byteArrayOf(2, 0, 0, 0, 0, 1))
        val sealed = AesUtil.buildEncrytCipher().encryptCommand(frame)
        // The frame is padded with zeros to 32 bytes, and the opened result shows those zeros at
        // its end.
        assertEquals(32, sealed.size)
        assertFalse(sealed.copyOf(frame.size).contentEquals(frame))

        val opened = AesUtil.buildDecrytCipher().decryptCommand(sealed)!!
        assertArrayEquals(frame, opened.copyOf(frame.size))
        assertArrayEquals(ByteArray(32 - frame.size), opened.copyOfRange(frame.size, 32))
        // what is not whole blocks is no frame
        assertNull(AesUtil.buildDecrytCipher().decryptCommand(sealed.copyOf(31)))
    }
}
