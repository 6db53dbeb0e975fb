/*
 * Drives the multiview tab of a running screen against a MultiviewBox, checking that what the user
 * does on the grid reaches the box as window settings and that what the box reports comes back to
 * the screen. The first test sets grids, drags a TX into a window, moves and resizes it, turns on
 * its sound and volume, has the box change a window itself and then closes the box; after the run
 * it checks that the last window stopped its picture timer. The second test has a TX lacking
 * multiview support refused, and a box whose crc changes leaving the tab.
 */
package com.valvano.matrix

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valvano.matrix.ui.RxProView
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import com.valvano.video.model.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J10: the multiview tab against the stand-in box. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MultiviewTest {

    @Test
    fun windowsSoundAndVolumeReachTheBoxAndItsLayoutComesBack() {
        val camera = MatrixDevice("02:00:00:00:11:01", "127.0.0.11", 1, "Camera", groupId = 1)
        val player = MatrixDevice("02:00:00:00:11:02", "127.0.0.12", 1, "Player", groupId = 2)
        val box = MultiviewBox("02:00:00:00:13:01", "127.0.0.2", "Multiview")
        val lastWindow = MatrixRun(listOf(camera, player), listOf(box)).use { run ->
            val a = run.activity
            val tab = a.findViewById<TextView>(R.id.rxProTv)
            val txList = a.findViewById<RecyclerView>(R.id.txRecycler)
            // Up to 15 units for the box to be found and both TX tiles laid out; the tab then
            // shows the box's name.
            assertTrue(run.waitFor(15) { tab.visibility == View.VISIBLE && txList.childCount == 2 })
            assertEquals("Multiview", tab.text)
            tab.performClick()
            val view = a.findViewById<RxProView>(R.id.rxproView)
            // Tapping the tab swaps the RX grid out for the multiview view.
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(View.GONE, a.findViewById<View>(R.id.recycler).visibility)
            // box.players holds the box's last settings per window index, and a window never set
            // yields null.
            fun window(i: Int) = box.players[i]
            // the box's replies echo what it was sent; a gesture starts once the screen holds the echo
            fun echoed(key: String) = run.waitFor {
                // Reads the screen's last reply from this box's ip, finds window 3 in that JSON
                // array and compares the key with what the box holds; false until the screen has
                // any reply.
                val mine = MultiviewLiveData.get().getPlayInfo(box.ip) ?: return@waitFor false
                JsonParser.parseString(mine).asJsonArray.map { it.asJsonObject }
                    .firstOrNull { it["index"].asInt == 3 }?.get(key) == window(3)?.get(key)
            }

            // 3×3, then 2×2: every window reports its grid to the box
            a.findViewById<View>(R.id.nine).performClick()
            // With 3×3 the ninth window, index 8, must report count 3.
            assertTrue(run.waitFor { window(8)?.get("count")?.asInt == 3 })
            a.findViewById<View>(R.id.fullSreen4).performClick()
            // view.width > 0 also waits for layout, since the drag below computes its target from
            // the view's size.
            assertTrue(run.waitFor { window(3)?.get("count")?.asInt == 2 && view.width > 0 })
            assertTrue(echoed("count") && run.waitFor(2) { view.spanCount == 2 })

            // drag the first TX out of the list onto the bottom right window
            val source = a.txDeviceArr[0]
            val row = txList.findViewHolderForAdapterPosition(0)!!.itemView
            val (x0, y0) = run.middle(row)
            // The target is three quarters across and down the view in window coordinates, which
            // in a 2×2 grid lies in window 3, the bottom right.
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val x1 = at[0] + view.width * 0.75f
            val y1 = at[1] + view.height * 0.75f
            // Every touch of the drag goes to the TX list: the first move of 100 sideways takes
            // the tile out of the list and the next carries it over the grid.
            run.touch(txList, MotionEvent.ACTION_DOWN, x0, y0)
            run.touch(txList, MotionEvent.ACTION_MOVE, x0 + 100, y0)
            run.touch(txList, MotionEvent.ACTION_MOVE, x1, y1)
            run.touch(txList, MotionEvent.ACTION_UP, x1, y1)
            // Window 3 on the box must get the TX's group ip, under the key gruopIp as the box
            // stores it.
            assertTrue(run.waitFor { window(3)?.get("gruopIp")?.asString == source.getHightGroupIp() })
            val win = view.rxViews[3]
            assertTrue(win.isPlay())
            assertTrue(echoed("gruopIp"))

            // move it up and left, then drag its right edge in: the box gets both
            run.touch(win, MotionEvent.ACTION_DOWN, x1, y1)
            // Moving 40 left and 30 up must bring window 3's x below 900.
            run.touch(win, MotionEvent.ACTION_MOVE, x1 - 40, y1 - 30)
            run.touch(win, MotionEvent.ACTION_UP, x1 - 40, y1 - 30)
            assertTrue(run.waitFor { window(3)!!["x"].asFloat < 900f })
            assertTrue(echoed("x"))
            // Grabs a point 5 in from the window's right edge at middle height, so the gesture
            // resizes rather than moves.
            val (right, middle) = run.middle(win).let { (x, y) -> x + win.width / 2f - 5 to y }
            run.touch(win, MotionEvent.ACTION_DOWN, right, middle)
            // Two moves to the same spot with a wait between give the resize time to register
            // before the release.
            for (i in 0..1) {
                run.touch(win, MotionEvent.ACTION_MOVE, right - 120, middle)
                run.waitFor(1) { false }
            }
            run.touch(win, MotionEvent.ACTION_UP, right - 120, middle)
            assertTrue(run.waitFor { window(3)!!["width"].asInt < 800 })

            // its sound, then the volume bar dragged to the end
            win.findViewById<View>(R.id.vol).performClick()
            assertTrue(run.waitFor { window(3)!!["playSound"].asBoolean })
            val bar = a.findViewById<SeekBar>(R.id.seek_bar)
            // The bar's max follows box.volMax only once the box has answered, so it is awaited
            // before dragging.
            assertTrue(run.waitFor { bar.max == box.volMax })
            val (bx, by) = run.middle(bar)
            run.touch(bar, MotionEvent.ACTION_DOWN, bx, by)
            // Releasing a full bar width right of the middle lands past the bar's end, which
            // clamps to max.
            run.touch(bar, MotionEvent.ACTION_UP, bx + bar.width, by)
            assertTrue(run.waitFor { box.volNum == box.volMax })

            // the box shows the other TX in window 0: the screen follows
            val other = a.txDeviceArr[1]
            // Writes window 0 straight into the box's state with the other TX's group ip and id,
            // so the screen must learn of it from the box's replies.
            box.players[0] = JsonParser.parseString(Gson().toJson(PlayerInfo().apply {
                index = 0
                count = 2
                gruopIp = other.getHightGroupIp()
                gruopId = other.groupId
                width = 960
                height = 540
            })).asJsonObject
            assertTrue(run.waitFor { view.rxViews[0].isPlay() && view.rxViews[0].groupId == other.groupId })

            // a box that stops answering takes the tab back to the RX grid
            box.close()
            // Up to 10 units for the screen to notice the box no longer answers.
            assertTrue(run.waitFor(10) { tab.visibility == View.INVISIBLE })
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.recycler).visibility)
            assertEquals(View.GONE, view.visibility)
            // Returned from use so the window outlives the run for the timer check below.
            view.rxViews[3]
        }
        // the closed screen's windows no longer poll for a picture every 50 ms
        assertFalse(lastWindow.bitmapHandler.hasMessagesOrCallbacks())
    }

    @Test
    fun aTxWithoutMultiviewIsRefusedAndABoxOfAnotherAccountLeaves() {
        // feature bit 17 set: this TX cannot feed a multiview window
        val camera = MatrixDevice("02:00:00:00:14:01", "127.0.0.11", 1, "Camera", groupId = 1, feature = 0x10F3 or 0x20000)
        val box = MultiviewBox("02:00:00:00:14:02", "127.0.0.2", "Multiview")
        MatrixRun(listOf(camera), listOf(box)).use { run ->
            val a = run.activity
            val tab = a.findViewById<TextView>(R.id.rxProTv)
            val txList = a.findViewById<RecyclerView>(R.id.txRecycler)
            assertTrue(run.waitFor { tab.visibility == View.VISIBLE && txList.childCount == 1 })
            tab.performClick()
            val view = a.findViewById<RxProView>(R.id.rxproView)
            assertTrue(run.waitFor(2) { view.width > 0 })
            val (x0, y0) = run.middle(txList.getChildAt(0))
            val (x1, y1) = run.middle(view)
            // Cleared just before the drag so the check below sees only what the drop might send.
            box.received.clear()
            run.touch(txList, MotionEvent.ACTION_DOWN, x0, y0)
            run.touch(txList, MotionEvent.ACTION_MOVE, x0 + 100, y0)
            // The drop lands on the middle of the view; the refusal toast must show and no window
            // may start playing.
            run.touch(txList, MotionEvent.ACTION_UP, x1, y1)
            assertEquals(a.getString(R.string.IsNoSupport), ShadowToast.getTextOfLatestToast())
            run.waitFor(1) { false }
            assertTrue(view.rxViews.none { it.isPlay() })
            // No message numbered 100108 to 100908 may reach the box.
            assertTrue(box.received.none { it.first in 100108..100908 })

            // the box is handed to another account: it is no longer this screen's multiview
            box.crc = 0x1234
            assertTrue(run.waitFor { tab.visibility == View.INVISIBLE })
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.recycler).visibility)
        }
    }
}
