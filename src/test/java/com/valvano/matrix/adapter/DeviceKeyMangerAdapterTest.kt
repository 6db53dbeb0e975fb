/*
 * Tests DeviceKeyMangerAdapter rows on their own by creating and binding a view holder by hand in
 * a plain activity. The checks cover the warning shown before enabling, a holder rebound to a type
 * 10 device, and a user without manager rights. In all three cases tx.keyStatus must stay at 1.
 */
package com.valvano.matrix.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import com.valvano.matrix.R
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceKeyMangerAdapterTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * JUnit builds a new test instance for each test, so every test starts with its own tx at
     * keyStatus 1.
     */
    private val tx = DeviceInfo().apply { type = 1; feature = 1; keyStatus = 1 }

    private fun row(): DeviceKeyMangerAdapter.ViewHolder {
        val adapter = DeviceKeyMangerAdapter(listOf(tx), activity) { }
        return adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, 0) }
    }

    @Test
    fun enablingCancelledInTheWarningLeavesTheKeysLocked() {
        MMKV.initialize(activity)
        val row = row()
        // Clicking cb on this row must open a warning dialog; cancelling it must uncheck the box
        // again and leave keyStatus alone.
        row.cb.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertFalse(row.cb.isChecked)
        assertEquals(1, tx.keyStatus)
    }

    @Test
    fun aRowReboundToANonVideoDeviceLeavesTheFormerDeviceAlone() {
        MMKV.initialize(activity)
        val adapter = DeviceKeyMangerAdapter(listOf(tx, DeviceInfo().apply { type = 10 }), activity) { }
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(row, 0)
        // The same holder is bound to tx first and then rebound to the type 10 device; clicking
        // cb2 afterwards must act on neither, so no dialog appears and tx is unchanged.
        adapter.onBindViewHolder(row, 1)
        row.cb2.performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(1, tx.keyStatus)
    }

    @Test
    fun withoutManagerRightsTheSwitchIsRefused() {
        MMKV.initialize(activity)
        // A guest named "guest" is stored under the administrator boss with a crc of 0x1234; the
        // row is expected to treat this user as lacking manager rights.
        MMKV.defaultMMKV().putString("name", "guest").putString("pwd", "1")
            .putString("admin", "boss").putString("adminPwd", "2").putInt("crc", 0x1234)
        try {
            val row = row()
            assertFalse(row.cb.isClickable)
            row.cb2.performClick()
            assertEquals(null, ShadowDialog.getLatestDialog())
            assertEquals(1, tx.keyStatus)
        } finally {
            // LkConfig.crc is static, so it is set back to 0 here to keep this test's value away
            // from tests that run later.
            LkConfig.crc = 0
        }
    }
}
