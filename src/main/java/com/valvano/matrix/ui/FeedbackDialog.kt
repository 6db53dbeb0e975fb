/*
 * Collects a feedback message and an optional email and sends them with device details. build()
 * restores the last submitted draft and email from MMKV and creates a random install id and a JSON
 * device summary the first time they are missing. On submit it saves the draft and email, then
 * passes everything to FeedBackHttp.sendFeedback. setText needs build() first.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.valvano.matrix.R
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.NetworkUtil
import com.valvano.video.LkConfig
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import java.util.UUID

class FeedbackDialog(val context: Context) {
    lateinit var view: View
    lateinit var title: TextView

    lateinit var et: EditText
    private val maxLength = 20
    var dialog = AlertDialog.Builder(context).create()

    fun build(): FeedbackDialog {

        view = View.inflate(context, R.layout.dialog_feedback, null)
        var widthDensity = context.resources.displayMetrics.density
        title = view.findViewById(R.id.title)
        et = view.findViewById(R.id.feedbackEt)
        // Width is 500 dp. Height is 80% of LkConfig.windowHeight minus 164 dp, e.g. 1000 px at
        // density 2.0 gives 800 - 328 = 472 px.
        val params = ConstraintLayout.LayoutParams(
            (widthDensity * 500).toInt(),
            (LkConfig.windowHeight * 0.8 - widthDensity * 164).toInt()
        )
        // 0 is the parent id, so the box is centered horizontally and sits 15 dp below the title.
        params.leftToLeft = 0
        params.rightToRight = 0

        params.topToBottom = R.id.title
        params.topMargin = (widthDensity * 15).toInt()

        et.layoutParams = params

        et.requestFocus()
        val msg = MMKV.defaultMMKV().getString("feedbackmsg", "")
        et.setText(msg)
        et.setSelection(msg!!.length)

        var uniqueID = MMKV.defaultMMKV().getString("uniqueID", "")
        // It is generated only when nothing is stored, so the same id goes with every later
        // submission.
        if (uniqueID?.isEmpty() == true) {
            uniqueID = UUID.randomUUID().toString()
            MMKV.defaultMMKV().putString("uniqueID", uniqueID);
        }

        var feedbackData = MMKV.defaultMMKV().getString("feedbackData", "")
        // Built once and then read back from storage, so the window size saved is the one from the
        // first creation.
        if (feedbackData?.isEmpty() == true) {
            var feedbackLinkedMap = LinkedHashMap<String, String>()
            feedbackLinkedMap["SDK_INT"] = Build.VERSION.SDK_INT.toString()
            feedbackLinkedMap["BRAND"] = Build.BRAND
            feedbackLinkedMap["DEVICE"] = Build.DEVICE
            feedbackLinkedMap["BOARD"] = Build.BOARD
            feedbackLinkedMap["HARDWARE"] = Build.HARDWARE
            feedbackLinkedMap["width"] = LkConfig.windowWidth.toString()
            feedbackLinkedMap["height"] = LkConfig.windowHeight.toString()
            feedbackData = Gson().toJson(feedbackLinkedMap)
            MMKV.defaultMMKV().putString("feedbackData", feedbackData).commit()
        }

        var emailEt = view.findViewById<EditText>(R.id.emailEt)
        var contentLenTv = view.findViewById<TextView>(R.id.contentLenTv)
        emailEt.setText(MMKV.defaultMMKV().getString("feedbackemail", ""))
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Counts against a 1000-character budget; once the text reaches it, each further
                // change shows the warning toast again.
                contentLenTv.text = "${et.text.length}/1000"
                if ( et.text.length >=1000){
                    Toast.makeText(context,context.getString(R.string.FeedbackLeng),Toast.LENGTH_SHORT).show()
                }

            }

        });
        // The watcher only fires on later edits, so the count for the restored draft is set by
        // hand.
        contentLenTv.text = "${msg.length}/1000"
        dialog.setView(view)
        // Taps outside the dialog do not close it, so a long message stays open.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        dialog.window?.apply {
            val width = (600 * context.resources.displayMetrics.density).toInt()
            setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }


        view.findViewById<View>(R.id.confirm).setOnClickListener {

            var str = et.text.toString()
            // Empty text stops here with a toast, leaves the dialog open and saves nothing.
            if (str.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.ContentIsEmpty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var emailStr = emailEt.text.toString()


            // The draft is stored only on submit, so text typed and then cancelled is not restored
            // next time.
            MMKV.defaultMMKV().putString("feedbackmsg", str)
            MMKV.defaultMMKV().putString("feedbackemail", emailStr).commit()

            FeedBackHttp.lastSendTime = 0
            FeedBackHttp.sendFeedback(str, getAppVersion(), feedbackData, uniqueID, emailStr)
            // The success toast appears right after the call, without waiting for any result from
            // it.
            Toast.makeText(context, context.getString(R.string.SubmitSuccess), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        return this
    }

    fun getAppVersion(): String {
        return NetworkUtil.getVerName(context)
    }

    fun setText(text: String): FeedbackDialog {
        et.setText(text)
        // No length filter is set on this field, so a text longer than 20 characters puts the
        // cursor at index 20 instead of at the end.
        if (text.length > maxLength) {
            et.setSelection(maxLength)
        } else {
            et.setSelection(text.length)
        }
        return this
    }


}
