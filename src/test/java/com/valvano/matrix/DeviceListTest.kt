/*
 * Runs the matrix screen with MatrixDevice scans and reads the TX list and RX grid row by row. The
 * first test checks how a TX and an RX of one group are shown and that a device that falls silent
 * leaves the grid while the other stays. The second starts with every device silent to show the
 * hint, brings a device back, and uses Refresh to see the list cleared, refilled, the progress bar
 * hidden and a toast shown.
 */
package com.valvano.matrix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J3: the scan fills the TX list and the RX grid; a silent device drops out; the hint; Refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DeviceListTest {

    /**
     * Flattens each row into its info text then its note text, so two rows give four strings.
     */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).flatMap { i ->
        val row = list.getChildAt(i)
        listOf(R.id.info, R.id.note).map { row.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun scanListsTxAndRxAndASilentDeviceDropsOut() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        // Device id 7 is shown with two digits, and being in group 1 the RX names the camera as
        // its source.
        val hall = MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 7)
        MatrixRun(listOf(camera, hall)).use { run ->
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)
            val rx = run.activity.findViewById<RecyclerView>(R.id.recycler)
            assertTrue(run.waitFor { tx.childCount == 1 && rx.childCount == 1 })
            assertEquals(listOf("Camera", "TX ID:01"), texts(tx))
            assertEquals(listOf("RX ID:07 (Hall)", "From TX ID:01 (Camera)"), texts(rx))
            // The no-device hint stays hidden once devices are listed.
            assertEquals(View.GONE, run.activity.findViewById<View>(R.id.warnGroup).visibility)

            hall.silent = true
            // Only the silent RX drops out; the TX, still answering, stays listed.
            assertTrue(run.waitFor(12) { rx.childCount == 0 })
            assertEquals(1, tx.childCount)
        }
    }

    @Test
    fun withNoDeviceTheHintShowsAndRefreshScansAgain() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        // Silent from the start, so the first scans find nothing and the hint appears.
        camera.silent = true
        MatrixRun(listOf(camera)).use { run ->
            val hint = run.activity.findViewById<View>(R.id.warnGroup)
            assertTrue(run.waitFor(12) { hint.visibility == View.VISIBLE })
            // Answering again, the camera is found without a Refresh, and the hint hides.
            camera.silent = false
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)
            assertTrue(run.waitFor { tx.childCount == 1 })
            assertEquals(View.GONE, hint.visibility)

            run.activity.findViewById<View>(R.id.refreshClick).performClick()
            val progress = run.activity.findViewById<View>(R.id.progress)
            // Refresh shows progress at once and empties the list before scanning.
            assertEquals(View.VISIBLE, progress.visibility)
            assertTrue(run.waitFor(1) { tx.childCount == 0 })
            assertTrue(run.waitFor { tx.childCount == 1 && progress.visibility == View.INVISIBLE })
            assertEquals("Refreshed", ShadowToast.getTextOfLatestToast())
        }
    }
}
