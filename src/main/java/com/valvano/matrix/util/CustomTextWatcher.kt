package com.valvano.matrix.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps hex UART data as upper-case pairs separated by single spaces ("0A 1B F"), dropping every
 * other character. The cursor of [editText] stays after the same hex digit.
 */
class CustomTextWatcher : TextWatcher {
    var editText: EditText? = null
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val text = s.toString()
        val formatted = text.filter { isHex(it) }.uppercase().chunked(2).joinToString(" ")
        if (formatted == text) return
        val cursor = (editText?.selectionEnd ?: text.length).coerceIn(0, text.length)
        val digitsBefore = text.substring(0, cursor).count { isHex(it) }
        // Replacing the text calls this watcher again; the flag stops it there.
        formatting = true
        s.replace(0, s.length, formatted)
        formatting = false
        // n digits before the cursor take n + (n - 1) / 2 characters with their spaces.
        val position = if (digitsBefore == 0) 0 else digitsBefore + (digitsBefore - 1) / 2
        editText?.setSelection(position.coerceAtMost(formatted.length))
    }

    private fun isHex(c: Char) = c in '0'..'9' || c in 'a'..'f' || c in 'A'..'F'
}
