package com.valvano.matrix.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A fixed grid (the video wall's cells): it never scrolls, so a drag across the cells moves the
 * dragged cell instead of the list.
 */
class GridLayoutManagerNoScroll(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
