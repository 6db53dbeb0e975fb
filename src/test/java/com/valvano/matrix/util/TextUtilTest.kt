/*
 * Checks text helpers. IpUtil validates IPv4 strings and turns them into four bytes, last octet
 * first. CustomTextWatcher rewrites typed text into upper-case hex pairs separated by spaces and
 * keeps the cursor after the digit just typed. StringUtil converts hex to bytes and back, and
 * BytesLengthFilter caps the text at 32 bytes without splitting a character.
 */
package com.valvano.matrix.util

import android.widget.EditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun ipIsValidatedAndTurnedIntoReversedBytes() {
        assertFalse(IpUtil.isInvaliIp("192.168.1.210"))
        assertFalse(IpUtil.isInvaliIp("0.0.0.0"))
        listOf("192.168.1.256", "192.168.1", "192.168.1.2.3", "192.168..2", "a.b.c.d", "-1.2.3.4", "1.2.3.+4", "")
            .forEach { assertTrue(it, IpUtil.isInvaliIp(it)) }
        assertArrayEquals(byteArrayOf(210.toByte(), 1, 168.toByte(), 192.toByte()), IpUtil.toByteArr("192.168.1.210"))
    }

    @Test
    fun hexTypedIntoTheWatcherBecomesBytesAndBack() {
        val editText = EditText(context)
        val watcher = CustomTextWatcher()
        watcher.editText = editText
        editText.addTextChangedListener(watcher)

        editText.setText("0a1b-ff z7")
        // The non-hex characters '-', ' ' and 'z' are dropped and the digits are upper-cased and
        // paired: "0a1bff7" becomes "0A 1B FF 7".
        assertEquals("0A 1B FF 7", editText.text.toString())
        // An odd digit count is not yet a whole byte.
        assertNull(StringUtil.hexStringToByteArray(editText.text.toString()))

        editText.setSelection(editText.length())
        editText.text.insert(editText.selectionEnd, "e")
        assertEquals("0A 1B FF 7E", editText.text.toString())
        assertEquals(editText.length(), editText.selectionEnd)
        val bytes = StringUtil.hexStringToByteArray(editText.text.toString())
        assertArrayEquals(byteArrayOf(0x0A, 0x1B, 0xFF.toByte(), 0x7E), bytes)
        assertEquals("0A 1B FF 7E", StringUtil.bytesToHexString(bytes))
        // G is not a hex digit, so nothing is returned.
        assertNull(StringUtil.hexStringToByteArray("0A 1G"))

        // A digit typed in the middle shifts the pairs; the cursor stays after it.
        editText.setSelection(2)
        // The digits become 0 A c 1 B F F 7 E and are paired again. The cursor lands at 4, after
        // "0A " and the new C.
        editText.text.insert(2, "c")
        assertEquals("0A C1 BF F7 E", editText.text.toString())
        assertEquals(4, editText.selectionEnd)
    }

    @Test
    fun nameIsCutAtThirtyTwoBytesOnAWholeCharacter() {
        val editText = EditText(context)
        editText.filters = arrayOf(BytesLengthFilter(32))
        // Each character is three UTF-8 bytes, so twelve make 36, over the cap, and ten (30 bytes)
        // stay. The append below then fits "ab" (32 bytes) but not the last character.
        editText.setText("中".repeat(12))
        assertEquals("中".repeat(10), editText.text.toString())
        editText.text.append("ab中")
        assertEquals("中".repeat(10) + "ab", editText.text.toString())
        // Replacing a character frees its bytes.
        editText.text.replace(0, 1, "xyz")
        // Three bytes go and three come back, so the text stays at exactly 32 bytes.
        assertEquals("xyz" + "中".repeat(9) + "ab", editText.text.toString())
    }
}
