package com.valvano.matrix.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Caps the text at [maxBytes] bytes of UTF-8, the size of the devices' name field. Input that would
 * pass the cap is cut at the last whole character that fits; a Chinese character takes 3 bytes.
 */
class BytesLengthFilter(private val maxBytes: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Bytes left once the replaced range dstart..dend is gone from dest.
        val kept = utf8Length(dest, 0, dstart) + utf8Length(dest, dend, dest.length)
        var room = maxBytes - kept
        var i = start
        while (i < end) {
            val next = Character.offsetByCodePoints(source, i, 1).coerceAtMost(end)
            room -= utf8Length(source, i, next)
            if (room < 0) break
            i = next
        }
        return if (i == end) null else source.subSequence(start, i)
    }

    private fun utf8Length(text: CharSequence, from: Int, to: Int): Int =
        text.subSequence(from, to).toString().toByteArray(Charsets.UTF_8).size
}
