package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The guide behind the multiview windows: it splits the screen into spanCount x spanCount cells
 * (1 full, 2 quarter, 3 nine), the cells the windows snap to. 0 (roam) shows no lines.
 */
class RxProBack @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var spanCount = 0
    private val paint = Paint().apply {
        color = Color.GRAY
        strokeWidth = resources.displayMetrics.density
    }

    fun setSpanCount(count: Int) {
        spanCount = count
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 1 until spanCount) {
            val x = width.toFloat() * i / spanCount
            val y = height.toFloat() * i / spanCount
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }
}
