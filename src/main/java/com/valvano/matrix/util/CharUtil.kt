package com.valvano.matrix.util

class CharUtil {
    /** Printable ASCII, space to '~': the characters typed as UART data, in hex and ASCII format. */
    fun getChars(): CharArray = CharArray(0x7F - 0x20) { (0x20 + it).toChar() }

    companion object {
        /** Digits and dots, for IP address fields. */
        @JvmStatic
        fun getIpChars(): CharArray = "0123456789.".toCharArray()
    }
}
