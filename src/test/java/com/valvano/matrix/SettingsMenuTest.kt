/*
 * Exercises the settings popup on a running screen: settings opens it from the title-bar button
 * and dialogView reads views from the newest dialog. The tests cover feedback to the local
 * feedback server along with the version post at start, locking, enabling and rebooting devices
 * from the key list, a language switch that restarts the process, the help pages, and quitting.
 * Each test sets any global state it needs, such as the feedback URL or a security manager, before
 * or around its MatrixRun, then checks through toasts, dialogs, device messages and stored values.
 */
package com.valvano.matrix

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tencent.mmkv.MMKV
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import java.net.DatagramSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J19–J23: the jobs of the settings popup (layout_setting), opened from the title bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsMenuTest {
    private val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
    private val hall = MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 7)

    /** Taps the settings button and returns the popup's view. */
    private fun MatrixRun.settings(): View {
        activity.findViewById<View>(R.id.settingClick).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun feedbackReachesTheServerWithTheDeviceDataAndTheVersionPing() {
        // Both are global, so they are set before the run: the client posts to the run's local
        // server, and a zero last send time means no earlier send in this JVM holds this one back.
        FeedBackHttp.baseUrl = "http://127.0.0.1:8099"
        FeedBackHttp.lastSendTime = 0
        MatrixRun(listOf(camera)).use { run ->
            val posts = run.lan.feedback!!.posts
            assertTrue(run.waitFor { posts.any { it.first == "/version" } })
            assertEquals("V1.1.8", posts.first { it.first == "/version" }.second["appVersion"].asString)

            run.settings().findViewById<View>(R.id.feedback).performClick()
            // Confirming with no text is refused with the empty-content toast, and the dialog
            // stays up.
            dialogView(R.id.confirm).performClick()
            assertEquals(run.activity.getString(R.string.ContentIsEmpty), ShadowToast.getTextOfLatestToast())
            (dialogView(R.id.feedbackEt) as EditText).setText("The picture freezes")
            (dialogView(R.id.emailEt) as EditText).setText("me@example.com")
            // The counter shows the typed length against 1000: the message typed above has 19
            // characters.
            assertEquals("19/1000", (dialogView(R.id.contentLenTv) as TextView).text.toString())
            dialogView(R.id.confirm).performClick()
            assertEquals(run.activity.getString(R.string.SubmitSuccess), ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(run.waitFor { posts.any { it.first == "/feedback" } })
            val post = posts.first { it.first == "/feedback" }.second
            assertEquals("The picture freezes", post["msg"].asString)
            assertEquals("me@example.com", post["email"].asString)
            assertEquals("V1.1.8", post["appVersion"].asString)
            // The device field is a JSON string that must hold a BRAND key.
            assertTrue(post["device"].asString.contains("\"BRAND\""))
            // The next opening shows what was sent.
            run.settings().findViewById<View>(R.id.feedback).performClick()
            assertEquals("The picture freezes", (dialogView(R.id.feedbackEt) as EditText).text.toString())
            assertEquals("me@example.com", (dialogView(R.id.emailEt) as EditText).text.toString())
        }
    }

    @Test
    fun deviceKeysAreLockedAndEnabledAndDevicesRebooted() {
        // keyStatus 1 on both makes the menu item read as locked and the TX's box start unchecked.
        camera.keyStatus = 1
        hall.keyStatus = 1
        val box = MultiviewBox("02:00:00:00:03:01", "127.0.0.2", "Multiview")
        MatrixRun(listOf(camera, hall), listOf(box)).use { run ->
            val a = run.activity
            // A box that answered the multiview scan joins the list on Refresh.
            assertTrue(run.waitFor { a.txDeviceArr.size == 1 && MultiviewLiveData.get().getDeviceInfo("") != null })
            // The box enters rxMultiviewArr only when Refresh is pressed after the multiview data
            // holds it.
            a.findViewById<View>(R.id.refreshClick).performClick()
            assertTrue(run.waitFor { a.rxMultiviewArr.size == 1 && a.rxDeviceArr.any { it.name == "Hall" } })
            val item = run.settings().findViewById<TextView>(R.id.keyStaus)
            assertEquals(a.getString(R.string.DeviceKeyLocked), item.text)
            item.performClick()
            val list = dialogView(R.id.recycler) as RecyclerView
            // Three rows, for the TX, the RX and the box; the box's check box is disabled.
            assertTrue(run.waitFor(1) { list.childCount == 3 })
            fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<View>(id)
            // Joins type, device id, RX id and name per row: the Hall reads RX 01 07 Hall, where
            // 07 is its deviceId 7.
            val rows = (0 until 3).map { i -> listOf(R.id.type, R.id.deviceId, R.id.rxId, R.id.name).joinToString(" ") { (row(i, it) as TextView).text } }
            assertEquals(listOf("TX 01 - Camera", "RX 01 07 Hall", "RX 00 00 Multiview"), rows)
            val cb = row(0, R.id.cb) as CheckBox
            assertFalse(cb.isChecked)
            assertFalse((row(2, R.id.cb) as CheckBox).isEnabled)

            // Enabling asks first; the device is told only on confirm.
            cb.performClick()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Nothing is sent while the confirm dialog shows.
            assertEquals(null, camera.last(0x8C))
            dialogView(R.id.confirm).performClick()
            // Enabling sends 0x8C with first byte 0 and checks the box.
            assertTrue(run.waitFor { camera.last(0x8C)?.get(0) == 0.toByte() })
            assertTrue(cb.isChecked)
            // Locking goes at once (after the adapter's 200 ms tap guard).
            Thread.sleep(250)
            cb.performClick()
            // Locking sends 0x8C with first byte 1 and unchecks without asking.
            assertTrue(run.waitFor { camera.last(0x8C)?.get(0) == 1.toByte() })
            assertFalse(cb.isChecked)

            // Rebooting an RX sends it 0x64 after a confirm; the box instead gets 100056.
            row(1, R.id.reboot).performClick()
            dialogView(R.id.confirm).performClick()
            assertTrue(run.waitFor { hall.received.any { it.first == 0x64 } })
            row(2, R.id.reboot).performClick()
            dialogView(R.id.confirm).performClick()
            assertTrue(run.waitFor { box.received.any { it.first == 100056 } })
        }
    }

    @Test
    fun languageSwitchRecreatesTheScreenInTheOtherLanguageAndIsKept() {
        MatrixRun(listOf(camera)).use { run ->
            val first = run.activity
            val menu = run.settings()
            assertEquals("Quit", menu.findViewById<TextView>(R.id.quit).text)
            menu.findViewById<View>(R.id.language).performClick()
            // The message is read from the first screen's strings, before the language changes.
            assertEquals(first.getString(R.string.switchLanguage), (dialogView(R.id.message) as TextView).text)
            dialogView(R.id.confirm).performClick()
            // The old activity must be destroyed and replaced within two units.
            assertTrue(run.waitFor(2) { run.activity !== first && first.isDestroyed })
            assertEquals("退出", run.settings().findViewById<TextView>(R.id.quit).text)
            // The destroyed screen keeps the video port, so the new one has the process restarted.
            assertEquals(ProcessPhoenix::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
            // The old screen is released by hand before the run closes.
            first.release()
        }
        // A second run starts a new screen and must still show the chosen language, so the choice
        // is stored rather than held by the old screen.
        MatrixRun(listOf(camera)).use { run ->
            assertEquals("退出", run.settings().findViewById<TextView>(R.id.quit).text)
        }
    }

    @Test
    fun helpCentreShowsTheGuideAndQuickAccessPagesAndReturns() {
        MatrixRun(listOf(camera)).use { run ->
            val a = run.activity
            run.settings().findViewById<View>(R.id.hlepCenter).performClick()
            // The help fragment is placed in R.id.userGuide, and opening it hides the settings
            // view.
            assertTrue(run.waitFor(1) { a.supportFragmentManager.findFragmentById(R.id.userGuide)?.view != null })
            val help = a.supportFragmentManager.findFragmentById(R.id.userGuide)!!.requireView()
            assertEquals(View.GONE, a.findViewById<View>(R.id.setting).visibility)
            val pages = help.findViewById<RecyclerView>(R.id.recycler)
            // The guide has 8 pages and quick access 10, and the first page's picture must load.
            assertEquals(8, pages.adapter!!.itemCount)
            assertTrue(run.waitFor(2) { pages.childCount > 0 && (pages.getChildAt(0).findViewById<ImageView>(R.id.iv).drawable != null) })
            // Opening a new help version clears the picture cache once and stores that version.
            assertTrue(run.waitFor(2) { MMKV.defaultMMKV().getInt("help_version", 0) == 2 })
            help.findViewById<View>(R.id.quickAcces).performClick()
            assertEquals(10, pages.adapter!!.itemCount)
            assertTrue(help.findViewById<View>(R.id.quickAcces).isSelected)

            help.findViewById<View>(R.id.back).performClick()
            assertTrue(run.waitFor(1) { a.supportFragmentManager.findFragmentById(R.id.userGuide) == null })
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.setting).visibility)
        }
    }

    @Test
    fun settingsShowTheVersionAndQuitReleasesEverythingAndExits() {
        MatrixRun(listOf(camera)).use { run ->
            val a = run.activity
            // Waits until the TX's player plays, so quit has playback to stop.
            assertTrue(run.waitFor { PlayerLiveData.get().getPlayer(1)?.isPlay() == true })
            val player = PlayerLiveData.get().getPlayer(1)!!
            val menu = run.settings()
            assertEquals("V1.1.8", menu.findViewById<TextView>(R.id.version).text)
            // System.exit would end the test JVM: a security manager turns it into an exception.
            val exit = object : SecurityManager() {
                // Every other permission is allowed, so only the exit is turned into an exception.
                override fun checkPermission(perm: java.security.Permission) {}
                override fun checkExit(status: Int) = throw SecurityException("exit $status")
            }
            System.setSecurityManager(exit)
            // With no exit the click yields null, which fails the check below.
            val thrown = try {
                menu.findViewById<View>(R.id.quit).performClick(); null
            } catch (e: SecurityException) { e.message } finally { System.setSecurityManager(null) }
            assertEquals("exit 0", thrown)
            assertTrue(a.isFinishing)
            assertFalse(player.isPlay())
            // The scan's reply socket, the video receiver and the multiview channel are closed.
            fun free(port: Int) = runCatching { DatagramSocket(port).close() }.isSuccess
            // The three ports are checked within one unit of the quit.
            assertTrue(run.waitFor(1) { listOf(9199, 5005, 9007).all(::free) })
        }
    }
}
