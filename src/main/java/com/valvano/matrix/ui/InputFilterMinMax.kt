package com.valvano.matrix.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit whose resulting text is not an integer in [min, max]; an empty result (the field
 * cleared) is let through so the user can type a new value.
 */
class InputFilterMinMax(min: String, max: String) : InputFilter {
    private val min = min.toInt()
    private val max = max.toInt()

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull()
        // Rejecting keeps the replaced text, so a refused edit changes nothing.
        return if (value != null && value in min..max) null else dest.subSequence(dstart, dend)
    }
}
