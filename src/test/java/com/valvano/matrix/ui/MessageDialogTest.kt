/*
 * Checks MessageDialog's two modes through clicks on its own dialog view. show takes an action
 * that runs only on confirm. show2 hands the clicked button to the callback either way and tags
 * only the cancel view. Every click in these tests also dismisses its dialog.
 */
package com.valvano.matrix.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valvano.matrix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The !! fails the test at once if the dialog's layout lacks the button.
     */
    private fun click(d: MessageDialog, id: Int) = d.dialog.findViewById<View>(id)!!.performClick()

    @Test
    fun confirmRunsTheActionAndCancelDoesNot() {
        var runs = 0
        val confirmed = MessageDialog(activity)
        confirmed.show("Delete", "Sure?") { runs++ }
        click(confirmed, R.id.confirm)
        assertEquals(1, runs)
        assertFalse(confirmed.dialog.isShowing)

        val cancelled = MessageDialog(activity)
        // An empty title is hidden.
        cancelled.show("", "Sure?") { runs++ }
        assertEquals(View.GONE, cancelled.dialog.findViewById<View>(R.id.title)!!.visibility)
        click(cancelled, R.id.cancel)
        // runs is still 1, so cancel did not run the second dialog's action.
        assertEquals(1, runs)
        assertFalse(cancelled.dialog.isShowing)
    }

    @Test
    fun show2HandsEitherButtonToTheCallbackTaggedOnlyOnCancel() {
        val clicked = mutableListOf<View>()
        val d1 = MessageDialog(activity)
        d1.show2("Remind", "Save the sort?") { clicked.add(it) }
        click(d1, R.id.confirm)
        val d2 = MessageDialog(activity)
        d2.show2("Remind", "Save the sort?") { clicked.add(it) }
        click(d2, R.id.cancel)

        // Both clicks reach the callback, and the tag lets a show2 caller tell them apart: none on
        // confirm, set on cancel.
        assertEquals(2, clicked.size)
        assertNull(clicked[0].tag)
        assertNotNull(clicked[1].tag)
        assertFalse(d1.dialog.isShowing || d2.dialog.isShowing)
    }
}
