package com.valvano.matrix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

/**
 * Drags a cell of recyclerView: once the finger has moved more than moveXMin pixels, a copy of the
 * touched cell floats in preview and follows the finger; on release onDrop gets the release event
 * and the dragged cell's position in items. It registers itself on recyclerView.
 */
class OnItemTouch<T>(
    val recyclerView: RecyclerView,
    val preview: ImageView,
    val items: MutableList<T>,
    val onDrop: (MotionEvent, Int) -> Unit
) : RecyclerView.OnItemTouchListener {
    private var isMove = false
    private var firstX = 0f
    private var firstY = 0f
    private val location = IntArray(2)
    private var index = -1
    // One twentieth of the screen width by default, as for the TX list's drag.
    private var moveXMin = recyclerView.resources.displayMetrics.widthPixels / 20

    init {
        recyclerView.addOnItemTouchListener(this)
    }

    fun setMoveXMin(px: Int) {
        moveXMin = px
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isMove = false
                index = -1
                firstX = e.rawX
                firstY = e.rawY
            }

            MotionEvent.ACTION_MOVE -> if (!isMove &&
                max(abs(e.rawX - firstX), abs(e.rawY - firstY)) > moveXMin
            ) {
                // The drag starts from the cell under the finger's first position.
                val view = childAt(firstX, firstY) ?: return false
                index = recyclerView.getChildAdapterPosition(view)
                if (index !in items.indices || view.width == 0 || view.height == 0) {
                    index = -1
                    return false
                }
                isMove = true
                firstX = e.rawX
                firstY = e.rawY
                // The preview's coordinates are relative to its parent, the cell's to the window.
                val parentLocation = IntArray(2)
                (preview.parent as View).getLocationInWindow(parentLocation)
                view.getLocationInWindow(location)
                location[0] -= parentLocation[0]
                location[1] -= parentLocation[1]
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                preview.run {
                    layoutParams.width = view.width
                    layoutParams.height = view.height
                    requestLayout()
                    x = location[0].toFloat()
                    y = location[1].toFloat()
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageBitmap(bitmap)
                    visibility = View.VISIBLE
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> end()
        }
        // Once a drag has begun, the rest of the gesture goes to onTouchEvent, not to the cells.
        return isMove
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                preview.x = location[0] + e.rawX - firstX
                preview.y = location[1] + e.rawY - firstY
            }

            MotionEvent.ACTION_UP -> {
                if (index in items.indices) onDrop(e, index)
                end()
            }

            MotionEvent.ACTION_CANCEL -> end()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun end() {
        preview.visibility = View.INVISIBLE
        isMove = false
        index = -1
    }

    /** The attached child under a window point; edges count as inside. */
    private fun childAt(x: Float, y: Float): View? {
        val loc = IntArray(2)
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            child.getLocationInWindow(loc)
            if (x >= loc[0] && x <= loc[0] + child.width && y >= loc[1] && y <= loc[1] + child.height) {
                return child
            }
        }
        return null
    }
}
