/*
 * Shows a login dialog as soon as it is constructed; all wiring is done in init. It reports
 * through callback with a code: 1 after a successful login, 2 when sign-up is chosen, and 0
 * whenever the dialog is dismissed. The dismiss listener covers every close, so a 1 or 2 is
 * followed by a 0, and cancel gives only 0.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.valvano.matrix.R
import com.valvano.matrix.db.DataCenter

class LoginDialog(val context: Context, callback: (Int) -> Unit) {

    init {
        val view = View.inflate(context, R.layout.dialog_login, null)
        val name: EditText = view.findViewById(R.id.name)
        val pwd: EditText = view.findViewById(R.id.pwd)
        val signUp: TextView = view.findViewById(R.id.signUp)
        signUp.visibility = View.VISIBLE
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create().also {
                signUp.setOnClickListener { _ ->
                    it.dismiss()
                    callback(2)
                }
                view.findViewById<View>(R.id.confirm).setOnClickListener { _ ->
                    val n = name.text.toString().trim()
                    val p = pwd.text.toString()
                    val acount = DataCenter().getAcount(n, p, context)
                    // A failed lookup shows its error and keeps the dialog open for another try.
                    if (acount.error != null) {
                        Toast.makeText(context, acount.error, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // The returned account is stored before the dialog closes and the caller is
                    // told.
                    DataCenter().setAcount(acount)
                    it.dismiss()
                    callback(1)
                }
                view.findViewById<View>(R.id.cancel).setOnClickListener { _ ->
                    it.dismiss()
                }
            }.apply { setOnDismissListener { callback(0) } }

        dialog.show()

        dialog.window?.apply {
            val attr = attributes
            // Only the width is set, 437 dp; the height stays as the layout gives it.
            attr.width = (context.resources.displayMetrics.density * 437).toInt()
            attributes = attr
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}
