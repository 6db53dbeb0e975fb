/*
 * Checks the settings panel that each device tile opens. edit() opens a tile's info panel, types
 * the given values and idles the main looper. Each test then taps Save and polls the devices'
 * fields and the commands they recorded. The devices are fields handed to a fresh MatrixRun in
 * each test. Refused inputs are checked through the latest toast and by the absence of any setting
 * command in Hall's received list.
 */
package com.valvano.matrix

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J7: a tile's panel saves name, ID, IP or DHCP to the device; wrong values are refused with their message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DeviceSettingsTest {

    /**
     * Camera is a TX in group 1, and Hall and Office are RXs with IDs 1 and 2; the taken-ID case
     * depends on Office holding 2.
     */
    private val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
    private val hall = MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1)
    private val office = MatrixDevice("02:00:00:00:02:02", "127.0.0.22", 0, "Office", groupId = 1, deviceId = 2)

    /** Opens the panel of the tile named [name] in [list], fills in the fields given and lays them out. */
    private fun MatrixRun.edit(list: Int, name: String, newName: String? = null, id: String? = null, ip: String? = null): View {
        // The tile is matched by the text of its name line, so a missing tile fails here with a
        // NullPointerException.
        val tile = tile(list, name)!!
        tile.findViewById<View>(R.id.info).performClick()
        // The info click must make the panel container visible before its fields are filled.
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.infoC).visibility)
        // A null argument leaves that field as the panel loaded it, so a test changes only the
        // values it names.
        newName?.let { tile.findViewById<EditText>(R.id.etName).setText(it) }
        id?.let { tile.findViewById<EditText>(R.id.etId).setText(it) }
        ip?.let { tile.findViewById<EditText>(R.id.etIp).setText(it) }
        shadowOf(Looper.getMainLooper()).idle() // typed text is laid out before Save is tapped
        return tile
    }

    @Test
    fun thePanelSavesNameIdIpAndDhcpToTheDevice() {
        MatrixRun(listOf(camera, hall)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Hall") != null && run.tile(R.id.txRecycler, "Camera") != null })
            val rx = run.edit(R.id.recycler, "Hall", "Stage", "9", "127.0.0.29")
            // The panel shows the version Hall reports.
            assertEquals("1.2.0", rx.findViewById<TextView>(R.id.version).text.toString())
            rx.findViewById<View>(R.id.save).performClick()
            // The IP is polled because the device takes the change asynchronously; name and ID are
            // checked only afterwards.
            assertTrue(run.waitFor { hall.ip == "127.0.0.29" })
            assertEquals("Stage", hall.name)
            assertEquals(9, hall.deviceId)
            // With DHCP untouched, the payload recorded for 0x62 is the single byte 0.
            assertEquals(listOf<Byte>(0), hall.last(0x62)?.toList())

            // For a TX the ID field sets the group, so "5" is expected back in camera.groupId.
            val tx = run.edit(R.id.txRecycler, "Camera", id = "5")
            tx.findViewById<View>(R.id.dhcp).performClick()
            tx.findViewById<View>(R.id.save).performClick()
            assertTrue(run.waitFor { camera.groupId == 5 && camera.dhcp == 1 })

            // Waiting four seconds on a check that never holds just lets the next scan's replies
            // arrive.
            run.waitFor(4) { false } // the next scan replies
            // The RX tile now reads "RX ID:09 (Stage)" and the TX note shows group 5 as "TX
            // ID:05".
            assertTrue(run.tile(R.id.recycler, "RX ID:09 (Stage)") != null)
            val note = run.tile(R.id.txRecycler, "Camera")!!.findViewById<TextView>(R.id.note)
            assertEquals("TX ID:05", note.text.toString())
        }
    }

    @Test
    fun anRxWhoseOnlyChangeIsItsIpOrDhcpGetsIt() {
        MatrixRun(listOf(camera, hall, office)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Office") != null })
            // Only the IP changes here, and it still reaches the device, with a 0x5C command
            // recorded.
            run.edit(R.id.recycler, "Hall", ip = "127.0.0.48").findViewById<View>(R.id.save).performClick()
            assertTrue(run.waitFor { hall.ip == "127.0.0.48" })
            assertTrue(hall.last(0x5C) != null)

            val tile = run.edit(R.id.recycler, "Office")
            tile.findViewById<View>(R.id.dhcp).performClick()
            tile.findViewById<View>(R.id.save).performClick()
            assertTrue(run.waitFor { office.dhcp == 1 })
            // Ticking DHCP alone records 0x62 with the byte 1.
            assertEquals(listOf<Byte>(1), office.last(0x62)?.toList())
        }
    }

    @Test
    fun anEmptyNameOrIdABadIpOrATakenIdIsRefusedAndNothingSent() {
        MatrixRun(listOf(camera, hall, office)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Office") != null })
            // The Hall tile stays open for all cases, and each case overwrites all three fields
            // before Save.
            val tile = run.edit(R.id.recycler, "Hall", newName = "")
            val save = tile.findViewById<View>(R.id.save)
            // Each case has one wrong field: an empty name, an empty ID, an IP octet of 300, or ID
            // 2, which Office already has.
            val cases = listOf(
                Triple("", "1", "127.0.0.21") to "The device name must be 1 to 32 bytes long",
                Triple("Hall", "", "127.0.0.21") to "The device ID must be a number from 0 to 255",
                Triple("Hall", "1", "127.0.0.300") to "Invalid IP address",
                Triple("Hall", "2", "127.0.0.21") to "This device ID is already in use",
            )
            for ((fields, message) in cases) {
                tile.findViewById<EditText>(R.id.etName).setText(fields.first)
                tile.findViewById<EditText>(R.id.etId).setText(fields.second)
                tile.findViewById<EditText>(R.id.etIp).setText(fields.third)
                save.performClick()
                assertEquals(message, ShadowToast.getTextOfLatestToast())
            }
            // After one more second, Hall must have received none of 0x54, 0x58, 0x5C or 0x62.
            run.waitFor(1) { false }
            assertEquals(emptyList<Int>(), hall.received.map { it.first }.filter { it in listOf(0x54, 0x58, 0x5C, 0x62) })
        }
    }
}
