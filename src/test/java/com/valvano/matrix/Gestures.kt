package com.valvano.matrix

import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The tile shown in the list [listId] whose name line contains [name], or null. */
fun MatrixRun.tile(listId: Int, name: String): View? {
    val list = activity.findViewById<RecyclerView>(listId)
    return (0 until list.childCount).map(list::getChildAt)
        .firstOrNull { it.findViewById<TextView>(R.id.info).text.contains(name) }
}

/** The centre of [view], in window coordinates, moved by [dx], [dy]. */
fun center(view: View, dx: Float = 0f, dy: Float = 0f): PointF {
    val at = IntArray(2).also(view::getLocationInWindow)
    return PointF(at[0] + view.width / 2f + dx, at[1] + view.height / 2f + dy)
}

/** A finger put on the screen at the first point, moved through the others in steps, lifted at the last. */
fun MatrixRun.swipe(vararg points: PointF) {
    val root = activity.window.decorView
    val down = SystemClock.uptimeMillis()
    var time = down
    fun send(action: Int, p: PointF) {
        val e = MotionEvent.obtain(down, time, action, p.x, p.y, 0)
        root.dispatchTouchEvent(e)
        e.recycle()
        time += 20
    }
    send(MotionEvent.ACTION_DOWN, points[0])
    for (i in 1 until points.size) for (s in 1..5) {
        val a = points[i - 1]
        val b = points[i]
        send(MotionEvent.ACTION_MOVE, PointF(a.x + (b.x - a.x) * s / 5, a.y + (b.y - a.y) * s / 5))
    }
    send(MotionEvent.ACTION_UP, points.last())
}
