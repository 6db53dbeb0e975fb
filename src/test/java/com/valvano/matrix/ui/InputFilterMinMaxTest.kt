package com.valvano.matrix.ui

import android.text.InputFilter
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputFilterMinMaxTest {

    @Test
    fun deviceIdStaysWithin0To255() {
        val et = EditText(RuntimeEnvironment.getApplication())
        et.filters = arrayOf<InputFilter>(InputFilterMinMax("0", "255"))
        et.setText("25")
        et.text.append("5")
        assertEquals("255", et.text.toString())
        // 2550, and 355 from replacing the first digit, are out of range: the edit is dropped.
        et.text.append("0")
        et.text.replace(0, 1, "3")
        assertEquals("255", et.text.toString())
        et.text.replace(0, 1, "-")
        assertEquals("255", et.text.toString())
        // Clearing the field is allowed, so a new id can be typed.
        et.text.clear()
        assertEquals("", et.text.toString())
        et.text.append("0")
        assertEquals("0", et.text.toString())
    }
}
