/*
 * Follows the IR control panel as the home screen through app restarts. panel() opens the panel
 * from the matrix screen, and ticking its main-screen box asks for or confirms a password.
 * rebirth() checks that ProcessPhoenix was started with one SplashActivity intent to run next. The
 * test then builds, in order, the activities the restarted app starts, taking each intent from
 * Robolectric's queue of started activities. reset() closes the AppDb singleton and clears it by
 * reflection, and sets LkConfig.crc back to 0, so each test starts without the previous one's
 * database or crc.
 */
package com.valvano.matrix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.MatrixDevice
import com.valvano.video.LkConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J13: the control panel as the app's home screen (IrMainActivity), behind a password. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class IrHomeTest {

    @After
    fun reset() {
        // The field is private and static, so it is reached by reflection and set to null after
        // closing so no closed instance stays in it.
        val field = AppDb::class.java.getDeclaredField("db").apply { isAccessible = true }
        (field.get(null) as AppDb?)?.close()
        field.set(null, null)
        LkConfig.crc = 0
    }

    /**
     * Views are looked up in the most recently shown dialog, so each call follows the dialog the
     * last click opened.
     */
    private fun <T : View> inDialog(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The next activity the app started, skipping none. */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Asserts that the app asked ProcessPhoenix for a restart and gives the restart's intent. */
    private fun rebirth(): Intent {
        // The first queued intent must be ProcessPhoenix's, carrying the restart intents under
        // "phoenix_restart_intents".
        val phoenix = started()
        assertEquals(ProcessPhoenix::class.java.name, phoenix.component!!.className)
        // single() fails unless exactly one restart intent is queued.
        val next = phoenix.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        return next
    }

    private fun panel(run: MatrixRun): View {
        run.activity.findViewById<View>(R.id.deviceManagerClick).performClick()
        // The panel appears asynchronously, so the test waits up to three seconds for its
        // checkbox.
        assertTrue(run.waitFor(3) { run.activity.findViewById<View>(R.id.mainScreenCheck) != null })
        return run.activity.findViewById(R.id.ir)
    }

    @Test
    fun tickingMainScreenRestartsIntoTheKeyGridWhoseGearAsksThePasswordAndUntickingReturns() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        MatrixRun(listOf(camera)).use { run ->
            val wave = ByteArray(40) { it.toByte() }
            AppDb.getKeyDao(run.activity).addKey(KeyModel("Power", wave, 0, 0, 0, "", 0, 0, 0, 0, 0, camera.mac, ""))
            val panel = panel(run)
            panel.findViewById<View>(R.id.ivControlName).performClick()
            inDialog<EditText>(R.id.et).setText("Hall remote")
            inDialog<View>(R.id.confirm).performClick()
            assertEquals("Hall remote", panel.findViewById<TextView>(R.id.controlName).text)

            // nobody is logged in: ticking asks for the password that will guard the settings
            val check = panel.findViewById<CheckBox>(R.id.mainScreenCheck)
            check.performClick()
            // The box stays unticked until a password is confirmed, and confirming an empty one
            // only shows the passwordEmpty toast.
            assertFalse(check.isChecked)
            inDialog<View>(R.id.confirm).performClick()
            assertEquals(run.activity.getString(R.string.passwordEmpty), toast())
            inDialog<EditText>(R.id.pwd).setText("1234")
            inDialog<View>(R.id.confirm).performClick()
            // "1234" is now the password that later guards the gear.
            assertTrue(check.isChecked)
            panel.findViewById<View>(R.id.back).performClick()

            // the restarted process: the launcher activity opens the IR home screen
            val splash = Robolectric.buildActivity(SplashActivity::class.java, rebirth()).setup()
            val home = started()
            assertEquals(IrMainActivity::class.java.name, home.component!!.className)
            // The UDP host is set to the loopback address again before the home screen is set up.
            MultiviewLiveData.get().udpUtil.host = "127.0.0.1"
            val main = Robolectric.buildActivity(IrMainActivity::class.java, home).setup()
            val grid = main.get().findViewById<RecyclerView>(R.id.keyRv)
            // The grid has two children, and the stored key is the one at index 1.
            assertTrue(run.waitFor { grid.childCount == 2 })
            assertEquals("Hall remote", main.get().findViewById<TextView>(R.id.tv_title).text)
            grid.getChildAt(1).findViewById<View>(R.id.btn).performClick()
            assertTrue(run.waitFor { camera.last(0x72) != null })
            // The 0x72 payload is the prefix 0, 40 followed by the 40 wave bytes, 42 bytes in all.
            assertArrayEquals(byteArrayOf(0, 40) + wave, camera.last(0x72))

            // the gear: empty and wrong passwords are refused, the right one opens the editor
            main.get().findViewById<View>(R.id.set).performClick()
            inDialog<View>(R.id.confirm).performClick()
            assertEquals(main.get().getString(R.string.passwordEmpty), toast())
            inDialog<EditText>(R.id.pwd).setText("0000")
            inDialog<View>(R.id.confirm).performClick()
            assertEquals(main.get().getString(R.string.passwordError), toast())
            inDialog<EditText>(R.id.pwd).setText("1234")
            inDialog<View>(R.id.confirm).performClick()
            // Only the right password starts IrActivity, read off the started-activity queue.
            val edit = started()
            assertEquals(IrActivity::class.java.name, edit.component!!.className)
            // The home screen is paused and stopped, as Android does while the editor covers it.
            main.pause().stop()
            val editor = Robolectric.buildActivity(IrActivity::class.java, edit).setup()
            assertTrue(run.waitFor(3) { editor.get().findViewById<CheckBox>(R.id.mainScreenCheck) != null })
            val untick = editor.get().findViewById<CheckBox>(R.id.mainScreenCheck)
            // The editor shows the box ticked because the home setting is still on, and unticking
            // it then pressing Back finishes the editor.
            assertTrue(untick.isChecked)
            untick.performClick()
            editor.get().findViewById<View>(R.id.back).performClick()
            assertTrue(editor.get().isFinishing)
            editor.pause().stop().destroy()

            // back on the home screen, which restarts the app into the matrix screen
            main.restart().start().resume()
            // Resuming the home screen with the setting off queues another ProcessPhoenix restart,
            // and this SplashActivity starts MatrixActivity within the two idled seconds.
            val again = Robolectric.buildActivity(SplashActivity::class.java, rebirth()).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(MatrixActivity::class.java.name, started().component!!.className)
            main.pause().stop().destroy()
            // Both SplashActivity instances must be finishing once they have started the next
            // screen.
            listOf<Activity>(splash.get(), again.get()).forEach { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun aLoggedInUserConfirmsInsteadAndTheAccountPasswordGuardsTheSettings() {
        // No devices are needed, since this test checks only the panel and the stored settings.
        MatrixRun(emptyList()).use { run ->
            DataCenter().setAcount("ann", "pw1")
            val panel = panel(run)
            // a user who is not the manager cannot add keys
            assertEquals(View.INVISIBLE, panel.findViewById<View>(R.id.addKey).visibility)
            val check = panel.findViewById<CheckBox>(R.id.mainScreenCheck)
            check.performClick()
            // For a logged-in user, ticking shows the homepageTips message instead of a password
            // field, and cancelling leaves both the box and isIrMain off.
            assertEquals(run.activity.getString(R.string.homepageTips), inDialog<TextView>(R.id.message).text)
            inDialog<View>(R.id.cancel).performClick()
            assertFalse(check.isChecked)
            assertFalse(DataCenter.isIrMain())
            check.performClick()
            inDialog<View>(R.id.confirm).performClick()
            assertTrue(check.isChecked)
            assertTrue(DataCenter.isIrMain())
            // Confirming stores the account's own password "pw1" under the MMKV key controlPwd,
            // and unticking turns isIrMain off again.
            assertEquals("pw1", MMKV.defaultMMKV().getString("controlPwd", ""))
            check.performClick()
            assertFalse(DataCenter.isIrMain())
        }
    }
}
