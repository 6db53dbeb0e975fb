package com.valvano.video.util

/**
 * CRC-16/XMODEM (polynomial 0x1021, start 0): the account check value. Empty input gives 0,
 * which means "no account".
 */
object Crc16Util {

    @JvmStatic
    fun getCrc16(data: ByteArray): Int {
        var crc = 0
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xff) shl 8)
            for (i in 0 until 8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
            crc = crc and 0xffff
        }
        return crc
    }
}
