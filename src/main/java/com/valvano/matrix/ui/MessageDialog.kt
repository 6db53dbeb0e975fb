package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvano.matrix.R

/**
 * A confirm dialog with a title, a message, confirm and cancel. Both buttons dismiss it.
 */
class MessageDialog(val context: Context) {
    val dialog: AlertDialog = AlertDialog.Builder(context).create()

    /** onConfirm runs only when confirm is tapped; cancel just closes the dialog. */
    fun show(title: String, message: String, onConfirm: () -> Unit) {
        val view = build(title, message)
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
    }

    /**
     * onClick runs for both buttons with the tapped view: confirm has no tag, cancel has one, so
     * callers tell them apart by `tag == null`.
     */
    fun show2(title: String, message: String, onClick: (View) -> Unit) {
        val view = build(title, message)
        val cancel = view.findViewById<View>(R.id.cancel)
        cancel.tag = "cancel"
        val listener = View.OnClickListener {
            dialog.dismiss()
            onClick(it)
        }
        view.findViewById<View>(R.id.confirm).setOnClickListener(listener)
        cancel.setOnClickListener(listener)
    }

    private fun build(title: String, message: String): View {
        val view = View.inflate(context, R.layout.dialog_message, null)
        val titleView = view.findViewById<TextView>(R.id.title)
        // Some callers pass "" for the title: the message then stands alone.
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.message).text = message
        dialog.setView(view)
        dialog.show()

        dialog.window?.apply {
            // 332 dp, set after show() so the dialog's default width doesn't replace it.
            val width = (332 * context.resources.displayMetrics.density).toInt()
            setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return view
    }
}
