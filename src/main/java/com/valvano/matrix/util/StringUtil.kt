package com.valvano.matrix.util

object StringUtil {
    private const val HEX = "0123456789ABCDEF"

    /** Upper-case hex pairs separated by spaces, as CustomTextWatcher formats them: "0A 1B FF". */
    fun bytesToHexString(bytes: ByteArray?): String {
        return bytes?.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) } ?: ""
    }

    /**
     * Reads hex pairs, ignoring white space, so "0A 1B FF" and "0a1bff" give the same bytes. Odd
     * digit counts and non-hex characters give null.
     */
    fun hexStringToByteArray(s: String): ByteArray? {
        val hex = s.filterNot { it.isWhitespace() }.uppercase()
        if (hex.length % 2 != 0) return null
        return ByteArray(hex.length / 2) { i ->
            val high = HEX.indexOf(hex[2 * i])
            val low = HEX.indexOf(hex[2 * i + 1])
            if (high < 0 || low < 0) return null
            (high * 16 + low).toByte()
        }
    }
}
