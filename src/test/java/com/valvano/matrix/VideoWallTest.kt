/*
 * Builds video walls through the matrix screen's wall editor against stub RX devices, and checks
 * both the UI and each stub's wall array. As the asserts read that array, indices 0 and 1 hold the
 * wall's rows and columns and 2 and 3 the screen's row and column. Index 4 holds the wall id, 5
 * changes on rotation, and 6 is set while the RX is checked in the editor. The first test takes
 * one wall through build, save, edit and delete, then cancels a new one. The second checks which
 * RXs are offered and how changing the grid size resets the editor.
 */
package com.valvano.matrix

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J9: a video wall built from free RXs, saved, edited, deleted; and one cancelled. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class VideoWallTest {

    /**
     * Only the rows the RecyclerView has laid out are returned, which is why each use is preceded
     * by a wait on childCount.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun buildSaveEditDeleteAndCancelAWall() {
        val camera = MatrixDevice("02:00:00:00:31:01", "127.0.0.11", 1, "Camera", groupId = 1)
        // These are four RXs with device ids 1 to 4 and one TX, all in group 1; the next wait
        // expects four grid rows and exactly one TX.
        val screens = (1..4).map { MatrixDevice("02:00:00:00:32:0$it", "127.0.0.2$it", 0, "Screen $it", groupId = 1, deviceId = it) }
        MatrixRun(listOf(camera) + screens).use { run ->
            val a = run.activity
            val grid = a.findViewById<RecyclerView>(R.id.recycler)
            assertTrue(run.waitFor { grid.childCount == 4 && a.txDeviceArr.size == 1 })
            a.findViewById<View>(R.id.addVideoWall).performClick()
            assertTrue(run.waitFor { a.videoWallFragment?.view != null })
            var page = a.videoWallFragment!!.requireView()
            val cells = page.findViewById<RecyclerView>(R.id.recycler)
            val free = page.findViewById<RecyclerView>(R.id.rxRecycler)
            val save = page.findViewById<View>(R.id.save)
            // The editor opens on a 2×2 grid, so there are four cells, and all four free RXs are
            // listed.
            assertTrue(run.waitFor(2) { cells.childCount == 4 && free.childCount == 4 })

            // check the four RXs, then place one in each cell from the cell's picker
            rows(free).forEach { it.findViewById<View>(R.id.cb).performClick() }
            // Checking an RX in the list must set index 6 of that device's wall array to 1.
            assertTrue(run.waitFor(2) { screens.all { it.wall[6] == 1 } })
            for (cell in 0..3) {
                // Save stays disabled until every cell has an RX.
                assertFalse(save.isEnabled)
                rows(cells)[cell].findViewById<View>(R.id.selectRx).performClick()
                // The condition never holds, so this call only lets time pass for the picker popup
                // to appear; the same is done after the pick.
                run.waitFor(1) { false }
                val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                val names = rows(picker.findViewById(R.id.recycler)).map { it.findViewById<TextView>(R.id.name) }
                // Matching on the name puts Screen 1 in cell 0, Screen 2 in cell 1, and so on.
                names.first { it.text.contains("Screen ${cell + 1}") }.performClick()
                run.waitFor(1) { false }
            }
            // With every cell filled, Save turns on; cell c must then report row c/2+1 and column
            // c%2+1, so cell 3 gives [2, 2, 2, 2] and cell 1 gives [2, 2, 1, 2].
            assertTrue(save.isEnabled)
            // cell c holds Screen c+1: row, column of a 2×2 wall
            assertTrue(run.waitFor(2) { screens.withIndex().all { (c, s) -> s.wall.take(4) == listOf(2, 2, c / 2 + 1, c % 2 + 1) } })

            // drag cell 0 onto cell 1: the two swap; then rotate the one now in cell 0
            val (x0, y0) = run.middle(rows(cells)[0])
            val (x1, y1) = run.middle(rows(cells)[1])
            run.touch(cells, MotionEvent.ACTION_DOWN, x0, y0)
            // A 20-pixel step near the start point comes before the jump to cell 1, so the touch
            // is already moving when it reaches the other cell.
            run.touch(cells, MotionEvent.ACTION_MOVE, x0 + 20, y0)
            run.touch(cells, MotionEvent.ACTION_MOVE, x1, y1)
            run.touch(cells, MotionEvent.ACTION_UP, x1, y1)
            // After the swap, Screen 1 is at row 1, column 2, and Screen 2 is at row 1, column 1.
            assertTrue(run.waitFor(2) { screens[0].wall.slice(2..3) == listOf(1, 2) && screens[1].wall.slice(2..3) == listOf(1, 1) })
            // Cell 0 now holds Screen 2, so the rotation shows up on screens[1], whose index 5
            // must become 2.
            rows(cells)[0].findViewById<View>(R.id.reverseLL).performClick()
            assertTrue(run.waitFor(2) { screens[1].wall[5] == 2 })

            // save: the four RXs become one wall tile, drawn by MyCanvas
            save.performClick()
            // Saving replaces the four RX entries in rxDeviceArr and the grid with one entry of
            // type 20.
            assertTrue(run.waitFor { a.rxDeviceArr.size == 1 && a.rxDeviceArr[0].type == 20 && grid.childCount == 1 })
            val tile = grid.getChildAt(0)
            assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.grid).visibility)
            assertEquals(a.getString(R.string.VideoWall), tile.findViewById<TextView>(R.id.frature).text)
            // All four screens must share one nonzero id at index 4, and saving clears the checked
            // flag at index 6 on each of them.
            val uid = screens[0].wall[4]
            assertTrue(uid != 0 && screens.all { it.wall[4] == uid && it.wall[6] == 0 })

            // edit it again, then delete it: each RX is a 1×1 screen again
            tile.findViewById<View>(R.id.control).performClick()
            assertTrue(run.waitFor { a.videoWallFragment?.view != null })
            page = a.videoWallFragment!!.requireView()
            // Reopening a saved wall starts with every cell filled, so Save is already enabled.
            assertTrue(page.findViewById<View>(R.id.save).isEnabled)
            // a screen dragged off the wall leaves a hole, so the wall can't be saved
            val edited = page.findViewById<RecyclerView>(R.id.recycler)
            assertTrue(run.waitFor(2) { edited.childCount == 4 })
            val (ex, ey) = run.middle(rows(edited)[0])
            // The drop point is the middle of the free-RX list, outside the cells, which takes the
            // screen off the wall.
            val (lx, ly) = run.middle(page.findViewById(R.id.rxRecycler))
            run.touch(edited, MotionEvent.ACTION_DOWN, ex, ey)
            // The first step goes left by 20 pixels, away from the cells, before the touch ends
            // over the list.
            run.touch(edited, MotionEvent.ACTION_MOVE, ex - 20, ey)
            run.touch(edited, MotionEvent.ACTION_UP, lx, ly)
            assertTrue(run.waitFor(2) { !page.findViewById<View>(R.id.save).isEnabled })
            page.findViewById<View>(R.id.delete).performClick()
            // a wall status polled just before the delete may bring the wall back until the next poll
            assertTrue(run.waitFor(15) { grid.childCount == 4 && a.rxDeviceArr.none { it.type == 20 } })
            // After the delete, every screen is back to a 1×1 wall at row 1, column 1 with id 0.
            assertTrue(run.waitFor(2) { screens.all { it.wall.take(5) == listOf(1, 1, 1, 1, 0) } })

            // a wall begun and cancelled leaves the RXs as they were
            a.findViewById<View>(R.id.addVideoWall).performClick()
            assertTrue(run.waitFor { a.videoWallFragment?.view != null })
            page = a.videoWallFragment!!.requireView()
            assertTrue(run.waitFor(2) { page.findViewById<RecyclerView>(R.id.rxRecycler).childCount == 4 })
            rows(page.findViewById(R.id.rxRecycler))[0].findViewById<View>(R.id.cb).performClick()
            assertTrue(run.waitFor(2) { screens[0].wall[6] == 1 })
            // Only screens[0] was checked before cancel, so this shows cancel also undoes a check
            // already sent to the device.
            page.findViewById<View>(R.id.cancel).performClick()
            assertTrue(run.waitFor { a.videoWallFragment == null && grid.childCount == 4 })
            // Cancel must leave index 6 and index 4 at 0 on every screen, as they were before the
            // wall was begun.
            assertTrue(run.waitFor(2) { screens.all { it.wall[6] == 0 && it.wall[4] == 0 } })
        }
    }

    @Test
    fun onlyFreeRxsCountAndTheGridRulesHold() {
        val camera = MatrixDevice("02:00:00:00:33:01", "127.0.0.11", 1, "Camera", groupId = 1)
        val free = (1..2).map { MatrixDevice("02:00:00:00:34:0$it", "127.0.0.2$it", 0, "Screen $it", groupId = 1, deviceId = it) }
        // already the left half of a 1×2 wall
        val taken = MatrixDevice("02:00:00:00:34:03", "127.0.0.23", 0, "Screen 3", groupId = 1, deviceId = 3)
        // In the layout above this reads as 1 row by 2 columns, placed at row 1, column 1, with
        // wall id 77.
        taken.wall = intArrayOf(1, 2, 1, 1, 77, 0, 0)
        MatrixRun(listOf(camera, taken) + free).use { run ->
            val a = run.activity
            val grid = a.findViewById<RecyclerView>(R.id.recycler)
            // The taken RX shows as a type 20 wall entry, so the grid holds three rows: the two
            // free RXs and that wall.
            assertTrue(run.waitFor { grid.childCount == 3 && a.rxDeviceArr.any { it.type == 20 } })
            a.findViewById<View>(R.id.addVideoWall).performClick()
            assertTrue(run.waitFor { a.videoWallFragment?.view != null })
            val page = a.videoWallFragment!!.requireView()
            val cells = page.findViewById<RecyclerView>(R.id.recycler)
            val list = page.findViewById<RecyclerView>(R.id.rxRecycler)
            assertTrue(run.waitFor(2) { list.childCount == 2 })
            // Only the two free RXs are offered; Screen 3 already belongs to a wall and is left
            // out.
            assertEquals(listOf("RX ID:01(Screen 1)", "RX ID:02(Screen 2)"), rows(list).map { it.findViewById<TextView>(R.id.name).text.toString() })

            // 3×3; Screen 1 placed in cell 0, then dragged out of the wall: a 1×1 screen again
            a.findViewById<View>(R.id.type3_3).performClick()
            assertTrue(run.waitFor(2) { cells.childCount == 9 })
            rows(list).forEach { it.findViewById<View>(R.id.cb).performClick() }
            rows(cells)[0].findViewById<View>(R.id.selectRx).performClick()
            run.waitFor(1) { false }
            // The first picker entry is taken; the check that follows shows it was Screen 1,
            // placed at row 1, column 1 of a 3×3 wall.
            rows(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.recycler))[0]
                .findViewById<View>(R.id.name).performClick()
            assertTrue(run.waitFor(2) { free[0].wall.take(4) == listOf(3, 3, 1, 1) })
            val (x0, y0) = run.middle(rows(cells)[0])
            val (x1, y1) = run.middle(list)
            run.touch(cells, MotionEvent.ACTION_DOWN, x0, y0)
            run.touch(cells, MotionEvent.ACTION_MOVE, x0 - 20, y0)
            run.touch(cells, MotionEvent.ACTION_UP, x1, y1)
            // Dragged out of the wall, all seven values go back to the 1×1 defaults, the cell's
            // name is cleared, and the list still holds both RXs.
            assertTrue(run.waitFor(2) { free[0].wall.toList() == listOf(1, 1, 1, 1, 0, 0, 0) })
            assertEquals("", rows(cells)[0].findViewById<TextView>(R.id.name).text.toString())
            assertEquals(2, list.adapter!!.itemCount)

            // a smaller grid drops every check and the RXs' previews
            a.findViewById<View>(R.id.type2_2).performClick()
            // Going from 3×3 down to 2×2 leaves four cells and clears index 6 on both free RXs,
            // not only on the one that was placed.
            assertTrue(run.waitFor(2) { cells.childCount == 4 && free.all { it.wall[6] == 0 } })
            assertTrue(rows(list).none { it.findViewById<CheckBox>(R.id.cb).isChecked })

            // rows × columns from the More dialog: 3 across, 1 down
            a.findViewById<View>(R.id.typeMore).performClick()
            val more = ShadowDialog.getLatestDialog()
            // Each picker entry is found by its text, "3" for raw and "1" for colum.
            for ((id, n) in listOf(R.id.raw to 3, R.id.colum to 1)) {
                more.findViewById<View>(id).performClick()
                run.waitFor(1) { false }
                val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                rows(picker.findViewById(R.id.recycler)).map { it.findViewById<TextView>(R.id.name) }
                    .first { it.text == "$n" }.performClick()
            }
            more.findViewById<View>(R.id.confirm).performClick()
            assertTrue(run.waitFor(2) { cells.childCount == 3 })
            // Three cells at a span count of 3 show that the raw value sets the number of cells
            // across.
            assertEquals(3, (cells.layoutManager as GridLayoutManager).spanCount)
            assertTrue(a.findViewById<View>(R.id.typeMore).isSelected)
            // The More button stays selected in place of a fixed size, and with three empty cells
            // Save stays off.
            assertFalse(page.findViewById<View>(R.id.save).isEnabled)
        }
    }
}
