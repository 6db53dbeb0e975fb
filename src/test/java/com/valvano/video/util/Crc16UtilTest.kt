/*
 * Checks Crc16Util.getCrc16: empty input gives 0, and the ASCII digits 1 to 9 give 0x31C3.
 */
package com.valvano.video.util

import org.junit.Assert.assertEquals
import org.junit.Test

class Crc16UtilTest {

    @Test
    fun accountCrc() {
        // no account
        assertEquals(0, Crc16Util.getCrc16(ByteArray(0)))
        assertEquals(0x31C3, Crc16Util.getCrc16("123456789".toByteArray()))
    }
}
