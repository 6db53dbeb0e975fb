/*
 * Checks under Robolectric that dragging one cell of a two-cell grid over the other shows the
 * preview image while the finger moves, hides it again on release, and hands the release to the
 * drop callback. The test lays out a 200 by 100 RecyclerView with two 100-px cells and attaches
 * OnItemTouch to it. It then feeds down, move and up events through dispatchTouchEvent, the way
 * the window would deliver them.
 */
package com.valvano.matrix.ui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnItemTouchTest {

    @Test
    fun dragFromOneCellToAnotherHandsTheDropToTheCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val rv = RecyclerView(activity)
        val preview = ImageView(activity)
        root.addView(rv, FrameLayout.LayoutParams(200, 100))
        root.addView(preview, FrameLayout.LayoutParams(10, 10))
        activity.setContentView(root)
        val cells = mutableListOf("a", "b")
        rv.layoutManager = GridLayoutManagerNoScroll(activity, 2)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(activity).apply {
                    layoutParams = ViewGroup.LayoutParams(100, 100)
                }) {}

            override fun getItemCount() = cells.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Each drop is recorded as the event's raw X and the index the callback receives, so the
        // test can check both at once.
        val drops = mutableListOf<Pair<Float, Int>>()
        OnItemTouch(rv, preview, cells) { e, index -> drops.add(e.rawX to index) }.setMoveXMin(0)
        // Idling the main looper runs the pending layout, so the cells have positions before any
        // event is sent.
        shadowOf(Looper.getMainLooper()).idle()

        // Window coordinates: the cells are 100 px wide, side by side.
        val at = IntArray(2).also { rv.getLocationInWindow(it) }
        fun send(action: Int, x: Int): Boolean {
            val t = SystemClock.uptimeMillis()
            // The event starts at window coordinates, so rawX is the window position, and the
            // offset turns its local x and y back to the grid's own: x 150 gives rawX at[0] + 150
            // and local x 150, inside the second cell (100 to 199). A y of 50 is the middle of the
            // single 100-px row.
            val e = MotionEvent.obtain(t, t, action, (at[0] + x).toFloat(), (at[1] + 50).toFloat(), 0)
            e.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
            return rv.dispatchTouchEvent(e)
        }
        send(MotionEvent.ACTION_DOWN, 50)
        send(MotionEvent.ACTION_MOVE, 60)
        assertEquals(View.VISIBLE, preview.visibility)
        send(MotionEvent.ACTION_MOVE, 150)
        // The release must be consumed by the grid for the drop to count.
        assertTrue(send(MotionEvent.ACTION_UP, 150))

        // Dragged cell 0, released over cell 1.
        assertEquals(listOf((at[0] + 150f) to 0), drops)
        assertEquals(View.INVISIBLE, preview.visibility)
    }
}
