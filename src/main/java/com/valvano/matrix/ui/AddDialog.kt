/*
 * Shows a dialog for entering a short single-line value, capped at 20 characters and kept free of
 * line breaks. Call build() first: it fills the lateinit fields that setText, setTitle and
 * setPositiveButton use, so calling those earlier throws. Each method returns this so the calls
 * can chain.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvano.matrix.R

class AddDialog(val context: Context) {
    lateinit var view: View
    lateinit var title: TextView
    lateinit var et: EditText
    private val maxLength = 20
    var dialog = AlertDialog.Builder(context).create()

    fun build(): AddDialog {

        view = View.inflate(context, R.layout.dialog_add_key, null)
        title = view.findViewById(R.id.title)
        et = view.findViewById(R.id.et)
        et.requestFocus()

        // Drops line breaks typed into the single-line input
        val filters = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.isEmpty()) return@InputFilter null
            // Only the first character of the inserted chunk is checked; when it is a line break,
            // the whole chunk is replaced by an empty string.
            val keyChar = source[start].toString()
            return@InputFilter if (keyChar == "\n" || keyChar == "\r") "" else null
        }
        et.filters = arrayOf(
            filters,
            InputFilter.LengthFilter(maxLength)
        )
        dialog.setView(view)
        dialog.show()

        dialog.window?.apply {
            // 332 dp in pixels, e.g. density 2.0 gives 664 px.
            val width = (332 * context.resources.displayMetrics.density).toInt()
            setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        return this
    }

    fun setText(text: String): AddDialog {
        et.setText(text)
        // LengthFilter also cuts text passed to setText, so a 25-character text is stored as 20
        // characters and the cursor must stop at 20 to stay in range.
        if (text.length > maxLength) {
            et.setSelection(maxLength)
        } else {
            et.setSelection(text.length)
        }
        return this
    }

    fun setTitle(text: String): AddDialog {
        title.text = text
        return this
    }

    fun setPositiveButton(
        callback: (dialog: AlertDialog, text: String) -> Unit
    ): AddDialog {
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            // The dialog is not dismissed here; the callback gets it so it can close it after
            // checking the trimmed text.
            callback(dialog, et.text.trim().toString())
        }
        return this
    }

}
