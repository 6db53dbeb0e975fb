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

/**
 * Creates the first administrator account: an account that is its own admin, so it manages the
 * others. It reuses the login layout. onDone runs whenever the dialog closes (after a sign-up or a
 * cancel), so the caller can reopen the login dialog.
 */
class SignUpDialog(val context: Context, onDone: () -> Unit) {

    init {
        val view = View.inflate(context, R.layout.dialog_login, null)
        val name: EditText = view.findViewById(R.id.name)
        val pwd: EditText = view.findViewById(R.id.pwd)
        view.findViewById<TextView>(R.id.title).text = context.getString(R.string.CreateUserAccount)
        view.findViewById<View>(R.id.signUp).visibility = View.GONE
        val confirm: TextView = view.findViewById(R.id.confirm)
        confirm.text = context.getString(R.string.signUp)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create().also {
                confirm.setOnClickListener { _ ->
                    val n = name.text.toString().trim()
                    val p = pwd.text.toString()
                    val acount = DataCenter().addAccount(n, p, n, p, context)
                    // On error (empty, too long, short password, name taken) the dialog stays open.
                    if (acount.error != null) {
                        Toast.makeText(context, acount.error, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    Toast.makeText(context, R.string.SignUpSuccess, Toast.LENGTH_SHORT).show()
                    it.dismiss()
                }
                view.findViewById<View>(R.id.cancel).setOnClickListener { _ ->
                    it.dismiss()
                }
            }.apply { setOnDismissListener { onDone() } }

        dialog.show()

        dialog.window?.apply {
            val attr = attributes
            // 437 dp, like the login dialog it hands back to.
            attr.width = (context.resources.displayMetrics.density * 437).toInt()
            attributes = attr
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}
