/*
 * Drives the mode popup of a running matrix screen, with the devices and a multiview box handed to
 * MatrixRun, which hosts the activity. Helpers open the popup, read its rows by label, and fill in
 * and confirm the name dialog, so a popup must be opened before its rows are read and an action
 * taken before confirm. The first test saves a mode, changes a route behind the screen's back,
 * recalls the mode and checks which RX gets 0x50, then does the same for a multiview layout and
 * deletes a mode. The second test checks that saving is refused with no RX found and with a blank
 * name.
 */
package com.valvano.matrix

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.valvano.matrix.ui.RxProView
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8: modes (scenes) saved from the mode popup, listed, recalled and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ModeTest {

    /**
     * Taps the mode button, waits out one unit with a condition that never holds so the popup can
     * show, and returns the content of the newest popup window Robolectric recorded.
     */
    private fun popup(run: MatrixRun): View {
        run.activity.findViewById<View>(R.id.modeSetClick).performClick()
        run.waitFor(1) { false }
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    /** The mode popup's rows, by the text they show. */
    private fun rows(popup: View): Map<String, View> {
        // Only rows the RecyclerView has laid out as children are seen; a row without a name view
        // is read by its title view, and associateBy keeps the last row when two show the same
        // text.
        val list = popup.findViewById<RecyclerView>(R.id.recycler)
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy {
            (it.findViewById<TextView>(R.id.name) ?: it.findViewById(R.id.title)).text.toString()
        }
    }

    /**
     * Opens a fresh popup on each call, taps save, types the name into the dialog it opened and
     * confirms; the caller judges the outcome by the toast or by the dialog still showing.
     */
    private fun save(run: MatrixRun, name: String) {
        popup(run).findViewById<View>(R.id.save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et).setText(name)
        dialog.findViewById<View>(R.id.confirm).performClick()
    }

    /**
     * Confirms whichever dialog was shown last, as a recall or a delete tap asks first.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()

    @Test
    fun saveListRecallAndDeleteModes() {
        // Two TX of type 1 and two RX of type 0, each RX starting on the TX with the same groupId;
        // the box is what makes the multiview tab appear.
        val camera = MatrixDevice("02:00:00:00:21:01", "127.0.0.11", 1, "Camera", groupId = 1)
        val player = MatrixDevice("02:00:00:00:21:02", "127.0.0.12", 1, "Player", groupId = 2)
        val hall = MatrixDevice("02:00:00:00:22:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1)
        val office = MatrixDevice("02:00:00:00:22:02", "127.0.0.22", 0, "Office", groupId = 2, deviceId = 2)
        val box = MultiviewBox("02:00:00:00:23:01", "127.0.0.2", "Multiview")
        MatrixRun(listOf(camera, player, hall, office), listOf(box)).use { run ->
            val a = run.activity
            // Waits for both RX and both TX to be listed before saving, so the mode holds the Hall
            // on group 1 and the Office on group 2.
            assertTrue(run.waitFor { a.rxDeviceArr.count { it.type == 0 } == 2 && a.txDeviceArr.size == 2 })
            save(run, "Evening")
            assertEquals(a.getString(R.string.SaveSuccess), ShadowToast.getTextOfLatestToast())

            // someone routes the hall to the other TX; recalling the mode routes it back
            hall.groupId = 2
            // The screen only sees the changed groupId once a later scan reports it; waiting keeps
            // the recall from finding nothing to change.
            assertTrue(run.waitFor { a.rxDeviceArr.first { it.name == "Hall" }.groupId == 2 })
            // Cleared so the check below sees only what the recall sends.
            hall.received.clear()
            var shown = rows(popup(run))
            assertTrue(shown.keys.containsAll(listOf("RX", "Evening")))
            shown.getValue("Evening").findViewById<View>(R.id.name).performClick()
            confirm()
            assertTrue(run.waitFor { hall.groupId == 1 })
            // The Hall differs from the mode and gets 0x50, while the Office already matches and
            // never gets a 0x50.
            assertTrue(hall.received.any { it.first == 0x50 })
            assertNull(office.last(0x50))

            // the multiview tab saves its window layout, and a recall sends it back to the box
            val tab = a.findViewById<View>(R.id.rxProTv)
            // The tab only shows once the box has been found, so it is waited for before tapping.
            assertTrue(run.waitFor { tab.visibility == View.VISIBLE })
            tab.performClick()
            // The 2×2 grid is saved as Quad and then 3×3 is set, so the recall has a change to
            // undo.
            a.findViewById<View>(R.id.fullSreen4).performClick()
            save(run, "Quad")
            a.findViewById<View>(R.id.nine).performClick()
            shown = rows(popup(run))
            assertTrue(shown.keys.containsAll(listOf("RX-Multiview", "Quad")))
            shown.getValue("Quad").findViewById<View>(R.id.name).performClick()
            confirm()
            // spanCount 2 means the screen is back on a 2×2 grid; the box must also get 101008
            // whose first window has count 2.
            assertEquals(2, a.findViewById<RxProView>(R.id.rxproView).spanCount)
            assertTrue(run.waitFor {
                box.last(101008)?.let { JsonParser.parseString(String(it)).asJsonArray[0].asJsonObject["count"].asInt } == 2
            })

            // delete
            rows(popup(run)).getValue("Evening").findViewById<View>(R.id.edit).performClick()
            // Deleting is the row's edit control followed by a confirm; the mode must leave both
            // the stored keyDao list and the popup.
            confirm()
            assertTrue(a.keyDao.rxMode.none { it.groupName == "Evening" })
            assertTrue("Evening" !in rows(popup(run)))
        }
    }

    @Test
    fun nothingIsSavedWithoutAnRxOrWithoutAName() {
        val camera = MatrixDevice("02:00:00:00:24:01", "127.0.0.11", 1, "Camera", groupId = 1)
        val hall = MatrixDevice("02:00:00:00:24:02", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1)
        // The Hall answers nothing at first, so only the TX is found and a save must be refused
        // for lack of an RX.
        hall.silent = true
        MatrixRun(listOf(camera, hall)).use { run ->
            val a = run.activity
            // Taken before either attempt, so the last check proves neither refusal stored a mode.
            val before = a.keyDao.rxMode.size
            assertTrue(run.waitFor { a.txDeviceArr.size == 1 })
            // Counting shown dialogs proves the refused save opened no name dialog.
            val dialogs = ShadowDialog.getShownDialogs().size
            popup(run).findViewById<View>(R.id.save).performClick()
            assertEquals(a.getString(R.string.notFoundDevice), ShadowToast.getTextOfLatestToast())
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

            hall.silent = false
            assertTrue(run.waitFor { a.rxDeviceArr.size == 1 })
            // A name of blanks counts as empty: the toast says so and the dialog stays open for
            // another try.
            save(run, "  ")
            assertEquals(a.getString(R.string.NameIsEmpty), ShadowToast.getTextOfLatestToast())
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(before, a.keyDao.rxMode.size)
        }
    }
}
