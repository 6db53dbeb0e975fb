/*
 * Drives the device manager end to end against four MatrixDevice objects handed to a MatrixRun.
 * Boss logs in from the settings popup, then opens the device manager from the same popup. The
 * test ticks rows in its TX and RX lists and saves. It then polls the devices' own fields for the
 * crc, manager name and accounts they received. Finally it checks that the matrix screen's next
 * scans show only what boss now owns; tearDown calls closeAppDb after each test.
 */
package com.valvano.matrix

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valvano.stubs.MatrixDevice
import com.valvano.video.util.Crc16Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J16: the administrator's device manager takes free devices for his account and releases his own. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DeviceOwnershipTest {

    @After
    fun tearDown() = closeAppDb()

    /**
     * Clicks the CheckBox of the row-th laid-out child, so row counts visible children, not
     * adapter positions.
     */
    private fun tick(list: RecyclerView, row: Int) = list.getChildAt(row).findViewById<CheckBox>(R.id.cb).performClick()

    /**
     * Reads the ticked state of every laid-out row in order, for example [true, false] when only
     * the first row is ticked.
     */
    private fun ticked(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckBox>(R.id.cb).isChecked }

    @Test
    fun adminTakesAFreeDeviceAndReleasesHisOwn() {
        // Studio belongs to boss with account list version 1 and allows ann, Lobby and Hall have
        // no owner, and Vault belongs to rival.
        val studio = MatrixDevice("02:00:00:00:16:01", "127.0.0.11", 1, "Studio", groupId = 1)
            .ownedBy("boss", "secret1", 1, "ann" to "annpw1")
        val lobby = MatrixDevice("02:00:00:00:16:02", "127.0.0.12", 1, "Lobby", groupId = 2)
        val hall = MatrixDevice("02:00:00:00:16:03", "127.0.0.13", 0, "Hall", groupId = 1, deviceId = 7)
        val vault = MatrixDevice("02:00:00:00:16:04", "127.0.0.14", 1, "Vault", groupId = 3)
            .ownedBy("rival", "rival12", 1)
        MatrixRun(listOf(studio, lobby, hall, vault)).use { run ->
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)
            // Before anyone logs in, only the unowned TX Lobby is listed.
            assertTrue(run.waitFor { names(tx) == listOf("Lobby") })
            run.setting(R.id.login)
            enter("boss", "secret1")
            assertTrue(run.waitFor { names(tx) == listOf("Studio") })

            run.setting(R.id.deviceManager)
            val screen = run.openStarted()
            val txs = screen.get().findViewById<RecyclerView>(R.id.txRecycler)
            val rxs = screen.get().findViewById<RecyclerView>(R.id.recycler)
            // the rival's device is not offered
            assertTrue(run.waitFor { txs.childCount == 2 && rxs.childCount == 1 })
            // The rows are Studio and Lobby, and the notes name each owner or nobody.
            assertEquals(listOf("TX ID:01(Studio)", "TX ID:02(Lobby)"), names(txs))
            assertEquals(listOf("user:boss", "user:"), names(txs, R.id.note))
            // Studio starts ticked because boss already owns it.
            assertEquals(listOf(true, false), ticked(txs))

            // Clicking all three rows unticks Studio and ticks Lobby and Hall, so saving releases
            // Studio and takes the other two.
            tick(txs, 0)
            tick(txs, 1)
            tick(rxs, 0)
            screen.get().findViewById<android.view.View>(R.id.save).performClick()
            assertTrue(run.waitFor { toast() == screen.get().getString(R.string.SetSuccess) && screen.get().isFinishing })
            // The expected crc is the CRC16 of the manager name followed by his password, "boss" +
            // "secret1".
            val crc = Crc16Util.getCrc16("bosssecret1".toByteArray())
            for (taken in listOf(lobby, hall)) {
                // Each taken device also gets boss's account list, so ann arrives with it.
                assertTrue(run.waitFor { taken.crc == crc && taken.managerName == "boss" && ("ann" to "annpw1") in taken.accounts })
            }
            // Releasing clears Studio's crc to 0, its manager name and its account list.
            assertTrue(run.waitFor { studio.crc == 0 && studio.managerName == "" && studio.accounts.isEmpty() })
            assertEquals("rival", vault.managerName)

            // back on the matrix screen, the next scans show what he owns now
            run.backFrom(screen)
            val rx = run.activity.findViewById<RecyclerView>(R.id.recycler)
            // Lobby is now the only TX and Hall the only RX, shown with its ID 07.
            assertTrue(run.waitFor { names(tx) == listOf("Lobby") && names(rx) == listOf("RX ID:07 (Hall)") })
        }
    }
}
