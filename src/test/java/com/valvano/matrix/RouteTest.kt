/*
 * Checks routing by drag and drop on a running screen: route drags a TX tile out of the TX list
 * onto an RX tile, and each test looks at what the devices received. The first test expects the
 * Hall to get 0x50 with bytes 0 and 2, then show its new source after the next scan; the second
 * expects two refusals with the same toast and no 0x50 to either RX.
 */
package com.valvano.matrix

import android.widget.TextView
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J5: dragging a TX tile onto an RX tile routes it; drops the code refuses send nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class RouteTest {

    /**
     * Shared by both tests; the Hall starts on the Camera's group 1.
     */
    private val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
    private val hall = MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1)

    /** Drags the TX tile named [tx] sideways out of the list and drops it on the RX tile named [rx]. */
    private fun MatrixRun.route(tx: String, rx: String) {
        // Fails at once if a tile is not laid out, which is why each test first waits for the
        // tiles it needs.
        val from = tile(R.id.txRecycler, tx)!!
        swipe(center(from), center(from, dx = 100f), center(tile(R.id.recycler, rx)!!))
    }

    @Test
    fun aTxDroppedOnAnRxIsRoutedToIt() {
        val player = MatrixDevice("02:00:00:00:01:02", "127.0.0.12", 1, "Player", groupId = 2)
        MatrixRun(listOf(camera, player, hall)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Hall") != null && run.tile(R.id.txRecycler, "Player") != null })
            run.route("Player", "Hall")
            assertTrue(run.waitFor { hall.groupId == 2 })
            assertEquals(listOf<Byte>(0, 2), hall.last(0x50)?.toList())
            // Waits out four units with a condition that never holds, so a scan reply can refresh
            // the RX tile's note.
            run.waitFor(4) { false } // the next scan replies
            val note = run.tile(R.id.recycler, "Hall")!!.findViewById<TextView>(R.id.note)
            assertEquals("From TX ID:02 (Player)", note.text.toString())
        }
    }

    @Test
    fun anAudioOnlyTxOnAVideoRxAndAnyTxOnANonMatrixRxAreRefused() {
        // The Mic has feature 0x2 and is refused on the Hall; the Panel is given mode 8 and
        // refuses even the Camera.
        val mic = MatrixDevice("02:00:00:00:01:03", "127.0.0.13", 1, "Mic", groupId = 3, feature = 0x2)
        val panel = MatrixDevice("02:00:00:00:02:02", "127.0.0.22", 0, "Panel", groupId = 1, deviceId = 2)
        panel.mode = 8
        MatrixRun(listOf(camera, mic, hall, panel)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Panel") != null && run.tile(R.id.txRecycler, "Mic") != null })
            val refused = "This device does not support this function"
            run.route("Mic", "Hall")
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
            // Reset so the second check cannot pass on the first refusal's toast.
            ShadowToast.reset()
            run.route("Camera", "Panel")
            assertEquals(refused, ShadowToast.getTextOfLatestToast())
            // Waits before checking that nothing was sent, so a late 0x50 would still be caught.
            run.waitFor(1) { false }
            assertNull(hall.last(0x50))
            assertNull(panel.last(0x50))
        }
    }
}
