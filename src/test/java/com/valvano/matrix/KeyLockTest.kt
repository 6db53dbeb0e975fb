/*
 * Starts MatrixRun with lockAnswered false so the key-lock dialog shows, and checks what each
 * answer does to two devices. devices() builds new objects for each test, so keyStatus and
 * recorded commands never carry from one test to the other.
 */
package com.valvano.matrix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J2: the first run's key-lock prompt holds back the scan; its answer locks each device found, or none. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class KeyLockTest {

    /**
     * Camera is a TX and Hall an RX, so the RX list holds one tile once the scan runs.
     */
    private fun devices() = listOf(
        MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1),
        MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1),
    )

    @Test
    fun theScanWaitsForTheAnswerThenEachDeviceFoundIsLocked() {
        val devices = devices()
        MatrixRun(devices, lockAnswered = false).use { run ->
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val rx = run.activity.findViewById<RecyclerView>(R.id.recycler)
            // For two seconds the RX list must stay empty while the dialog is unanswered.
            assertFalse(run.waitFor(2) { rx.childCount > 0 })

            dialog.findViewById<View>(R.id.confirm).performClick()
            assertFalse(dialog.isShowing)
            // After confirming, both devices must report keyStatus 1 and have recorded 0x8C with
            // the byte 1.
            assertTrue(run.waitFor { rx.childCount == 1 && devices.all { it.keyStatus == 1 } })
            devices.forEach { assertEquals(listOf<Byte>(1), it.last(0x8C)?.toList()) }
        }
    }

    @Test
    fun withLockingOffTheWarningShakesAndNoDeviceIsLocked() {
        val devices = devices()
        MatrixRun(devices, lockAnswered = false).use { run ->
            val dialog = ShadowDialog.getLatestDialog()
            // Ticking the check shows the warning and its icon, and the warning carries an
            // animation.
            dialog.findViewById<View>(R.id.check).performClick()
            val warn = dialog.findViewById<View>(R.id.warn)
            assertEquals(View.VISIBLE, warn.visibility)
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.warnIv).visibility)
            assertNotNull(warn.animation)

            dialog.findViewById<View>(R.id.confirm).performClick()
            val rx = run.activity.findViewById<RecyclerView>(R.id.recycler)
            assertTrue(run.waitFor { rx.childCount == 1 })
            // One more second lets any late 0x8C arrive before the test asserts that none did.
            run.waitFor(1) { false }
            devices.forEach { assertNull(it.last(0x8C)) }
        }
    }
}
