package com.valvano.matrix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.db.AppDb
import com.valvano.stubs.MatrixDevice
import com.valvano.video.LkConfig
import com.valvano.video.util.Crc16Util
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The steps the account jobs' tests share: what a user taps and reads. */

/** Makes the stand-in device owned by the admin, allowing the given accounts (name to password). */
fun MatrixDevice.ownedBy(admin: String, pwd: String, version: Int, vararg allowed: Pair<String, String>) = apply {
    crc = Crc16Util.getCrc16((admin + pwd).toByteArray())
    managerName = admin
    managerPwd = pwd
    accountVersion = version
    accounts.addAll(allowed)
}

/** Opens the settings popup and taps one of its entries (a user's taps are further apart than 0.1 s). */
fun MatrixRun.setting(id: Int) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    activity.findViewById<View>(R.id.settingClick).performClick()
    shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(id).performClick()
}

/** The view of the dialog on top, once the taps before have run their course. */
fun topDialog(): View {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)
}

/** Types into the name/password dialog on top and taps its confirm. */
fun enter(name: String, pwd: String) {
    val dialog = topDialog()
    dialog.findViewById<EditText>(R.id.name).setText(name)
    dialog.findViewById<EditText>(R.id.pwd).setText(pwd)
    dialog.findViewById<View>(R.id.confirm).performClick()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** The name lines (R.id.info, or [id]) of a list's rows. */
fun names(list: RecyclerView, id: Int = R.id.info): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

/** Opens the screen that the matrix screen started, as Android does: the matrix screen stops. */
fun MatrixRun.openStarted(): ActivityController<AccountActvity> {
    val intent = shadowOf(activity).nextStartedActivityForResult.intent
    controller.pause().stop()
    return Robolectric.buildActivity(AccountActvity::class.java, intent).setup()
}

/** Back from that screen: the matrix screen comes back and takes its result. */
fun MatrixRun.backFrom(screen: ActivityController<AccountActvity>) {
    val intent = screen.intent
    screen.pause().stop().destroy()
    controller.restart()
    shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null)
    controller.resume()
}

/** Closes the app's database so that the next test opens its own, and leaves no account set. */
fun closeAppDb() {
    val field = AppDb::class.java.getDeclaredField("db").apply { isAccessible = true }
    (field.get(null) as AppDb?)?.close()
    field.set(null, null)
    LkConfig.crc = 0
    LkConfig.accountVersion = 0
}
