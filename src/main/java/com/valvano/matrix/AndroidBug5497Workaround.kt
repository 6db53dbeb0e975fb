package com.valvano.matrix

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * In full-screen mode the window doesn't resize for the soft keyboard (adjustResize is ignored),
 * so the keyboard covers the lower fields. This shrinks the content view to the part the keyboard
 * leaves visible, and gives it the full height back when the keyboard hides.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val child: View =
        activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { resizeChild() }
    }

    private fun resizeChild() {
        val visible = Rect()
        child.getWindowVisibleDisplayFrame(visible)
        val usableHeight = visible.bottom
        if (usableHeight == usableHeightPrevious) return
        usableHeightPrevious = usableHeight
        val fullHeight = child.rootView.height
        // A loss of more than a quarter of the height is taken as the keyboard; less is a bar.
        child.layoutParams.height = if (fullHeight - usableHeight > fullHeight / 4) {
            usableHeight
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        child.requestLayout()
    }

    companion object {
        /** Call after setContentView. */
        @JvmStatic
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
