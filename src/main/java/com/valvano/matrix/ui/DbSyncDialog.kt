/*
 * Shows progress for a database sync and then reports the result. After build(), callers push
 * values through setProgress and finish with dismiss() on success or dismiss(error) on failure.
 * Both swap the icon and message, hide the bar, and close the dialog two seconds later, so the
 * result stays readable.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvano.matrix.R
import com.valvano.matrix.util.LocaleHelper

class DbSyncDialog(val context: Context) {

    lateinit var view: View
    lateinit var progressBar: ProgressBar
    private val maxLength = 20
    var dialog = AlertDialog.Builder(context).create()

    fun build(): DbSyncDialog {

        view = View.inflate(context, R.layout.dialog_db_sync, null)
        progressBar = view.findViewById(R.id.progress)
        dialog.setView(view)
        dialog.show()

        dialog.window?.let {
            val width = (332 * context.resources.displayMetrics.density).toInt()
            it.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return this
    }

    fun setProgress(progress:Int) {
        // The true flag animates the change.
        progressBar.setProgress(progress, true)
    }

    fun dismiss() {
        val iv= view.findViewById<ImageView>(R.id.iv)
        iv.setImageResource(R.mipmap.db_sync_success)
        val tv=view.findViewById<TextView>(R.id.tv)
        tv.text=LocaleHelper.getString(R.string.UpdateingSuccess)
        // Posted on the text view, so the close runs on the UI thread after 2000 ms while the bar
        // is hidden at once.
        tv.postDelayed({
            dialog.dismiss()
        },2000)
        progressBar.visibility=View.GONE
    }

    fun dismiss(error:String) {
        val iv= view.findViewById<ImageView>(R.id.iv)
        iv.setImageResource(R.mipmap.db_sync_error)
        val tv=view.findViewById<TextView>(R.id.tv)
        // The caller's error text is shown as given, in place of the localized success text.
        tv.text=error
        tv.postDelayed({
            dialog.dismiss()
        },2000)
        progressBar.visibility=View.GONE
    }

}
