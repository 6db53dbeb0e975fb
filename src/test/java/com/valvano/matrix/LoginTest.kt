/*
 * Walks the account flow on the matrix screen, where the TX list shows the devices the current
 * account may see. It then checks LoginDialog and SignUpDialog on their own in a bare
 * AppCompatActivity. The first test signs up eve, logs in as ann, switches to eve and logs out,
 * polling the TX names each time. The second feeds invalid names and passwords, reading each
 * refusal from the latest toast, then logs in and checks the crc kept in LkConfig. tearDown calls
 * closeAppDb after each test.
 */
package com.valvano.matrix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.ui.LoginDialog
import com.valvano.matrix.ui.SignUpDialog
import com.valvano.matrix.util.LocaleHelper
import com.valvano.stubs.MatrixDevice
import com.valvano.video.LkConfig
import com.valvano.video.util.Crc16Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** J14: sign up, log in, switch account and log out, from the settings popup and the user name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class LoginTest {

    @After
    fun tearDown() = closeAppDb()

    @Test
    fun signUpLogInSwitchAndLogOut() {
        val studio = MatrixDevice("02:00:00:00:14:01", "127.0.0.11", 1, "Studio", groupId = 1)
            .ownedBy("boss", "secret1", 1, "ann" to "annpw1")
        val lobby = MatrixDevice("02:00:00:00:14:02", "127.0.0.12", 1, "Lobby", groupId = 2)
        MatrixRun(listOf(studio, lobby)).use { run ->
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)
            val user = run.activity.findViewById<TextView>(R.id.user)
            // no one logged in: only the device no one owns
            assertTrue(run.waitFor { names(tx) == listOf("Lobby") })
            // The user name view is GONE while no one is logged in.
            assertEquals(View.GONE, user.visibility)

            run.setting(R.id.login)
            topDialog().findViewById<View>(R.id.signUp).performClick()
            enter("eve", "evepw12")
            assertEquals(run.activity.getString(R.string.SignUpSuccess), toast())
            // the login dialog is back: ann, whom the Studio allows, logs in
            enter("ann", "annpw1")
            assertEquals("ann", user.text.toString())
            assertTrue(run.waitFor { names(tx) == listOf("Studio") })

            // switch to eve, the new administrator: she owns nothing yet
            run.activity.findViewById<View>(R.id.userClick).performClick()
            topDialog().findViewById<View>(R.id.tvSwitch).performClick()
            enter("eve", "evepw12")
            assertEquals("eve", user.text.toString())
            // eve owns no device, so the list empties, and the unowned Lobby is hidden as well.
            assertTrue(run.waitFor { names(tx).isEmpty() })

            run.activity.findViewById<View>(R.id.userClick).performClick()
            topDialog().findViewById<View>(R.id.logout).performClick()
            assertEquals(View.GONE, user.visibility)
            // After logging out, the list returns to Lobby alone.
            assertTrue(run.waitFor { names(tx) == listOf("Lobby") })
        }
    }

    @Test
    fun aWrongPasswordOrABadNameOrLengthKeepsTheDialogOpenWithItsMessage() {
        // The dialogs need only an activity, and MMKV and LocaleHelper.context are set up by hand
        // here.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MMKV.initialize(activity)
        LocaleHelper.context = activity
        // ann is stored as an account of boss, whose name and password give the crc checked after
        // login.
        DataCenter().addAccount("ann", "annpw1", "boss", "secret1", activity)
        val results = mutableListOf<Int>()
        // The callback records each result code the dialog reports.
        LoginDialog(activity) { results.add(it) }
        // Each triple has one bad value: a wrong password, an empty or 33-character name, or an
        // empty, 33-character or wrongly sized password.
        for ((name, pwd, message) in listOf(
            Triple("ann", "annpw2", R.string.password_error),
            Triple("", "annpw1", R.string.AccountIsEmpty),
            Triple("a".repeat(33), "annpw1", R.string.NameLong),
            Triple("ann", "", R.string.PasswordIsEmpty),
            Triple("ann", "p".repeat(33), R.string.PasswordLong),
            Triple("ann", "annp1", R.string.PasswordShort),
            Triple("ann", "annpw1annpw1x", R.string.PasswordShort),
        )) {
            enter(name, pwd)
            assertEquals(activity.getString(message), toast())
        }
        // After all the refusals, the dialog is still showing and no account is current.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", DataCenter().getAcount().name)

        enter("ann", "annpw1")
        topDialog()
        // The one successful login reports 1 and then 0, in that order.
        assertEquals(listOf(1, 0), results)
        // the account's group is its administrator's: the crc that devices are filtered by
        assertEquals(Crc16Util.getCrc16("bosssecret1".toByteArray()), LkConfig.crc)

        // signing up a name that is taken
        SignUpDialog(activity) {}
        enter("ann", "other12")
        assertEquals("The account already exists", toast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // LocaleHelper.context is cleared so later tests do not inherit this activity.
        LocaleHelper.context = null
    }
}
