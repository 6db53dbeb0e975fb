/*
 * The start: plays the Android host's part under Robolectric. It launches the activity that the
 * manifest names as MAIN/LAUNCHER, lets the main looper run in real time, follows every activity
 * that the running one starts, prints the texts each screen shows and writes a PNG of it to
 * target/start/. Like the device, it keeps the app's data (shared_prefs, databases) between runs,
 * in target/start/data, so a second run is a later start. A process restart that the app asks
 * for (ProcessPhoenix) ends the run: the next run is the restarted process. Run it with the
 * README's start command; it is not part of `mvn test`.
 */
package com.valvano.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.Lan
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class Start {

    private val seconds = (System.getProperty("start.seconds") ?: "8").toLong()
    private val saved = File("target/start/data")
    /** Views the user taps, by id name, in order: -Dstart.taps=confirm,... */
    private val taps = (System.getProperty("start.taps") ?: "").split(",").filter { it.isNotBlank() }.toMutableList()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (saved.exists()) saved.copyRecursively(app.dataDir, overwrite = true)
        // A small LAN: two TX, three RX and a multiview box.
        val lan = Lan(
            listOf(
                MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1),
                MatrixDevice("02:00:00:00:01:02", "127.0.0.12", 1, "Player", groupId = 2),
                MatrixDevice("02:00:00:00:02:01", "127.0.0.21", 0, "Hall", groupId = 1, deviceId = 1),
                MatrixDevice("02:00:00:00:02:02", "127.0.0.22", 0, "Office", groupId = 2, deviceId = 2),
                MatrixDevice("02:00:00:00:02:03", "127.0.0.23", 0, "Lobby", groupId = 1, deviceId = 3),
            ),
            listOf(MultiviewBox("02:00:00:00:03:01", "127.0.0.2", "Multiview")),
        )
        MultiviewLiveData.get().udpUtil.host = lan.scanHost!!
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null && intent.component!!.className != ProcessPhoenix::class.java.name) {
            val activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
            println("== ${activity.javaClass.simpleName}")
            run(seconds)
            while (taps.isNotEmpty() && tap(activity, taps.first())) {
                taps.removeAt(0)
                run(seconds)
            }
            show(activity)
            intent = shadowOf(app).nextStartedActivity
            if (intent == null && swipe(activity.window.decorView)) {
                run(seconds)
                intent = shadowOf(app).nextStartedActivity
            }
        }
        if (intent != null) println("== the app restarts its process: run the start again")
        lan.close()
        saved.deleteRecursively()
        listOf("shared_prefs", "databases").map { File(app.dataDir, it) }.filter { it.exists() }
            .forEach { it.copyRecursively(File(saved, it.name)) }
    }

    /** As a user would, taps the shown view with this id name, in a dialog first. */
    private fun tap(activity: Activity, name: String): Boolean {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)
            ?: activity.findViewById<View>(id)
        if (view == null || !view.isShown) return false
        println("  (tap $name)")
        return view.performClick()
    }

    /** As a user would, pages through the first ViewPager on the screen to its last page. */
    private fun swipe(view: View): Boolean {
        if (view is ViewPager && view.isShown) {
            for (page in view.currentItem + 1 until (view.adapter?.count ?: 0)) {
                view.currentItem = page
                shadowOf(Looper.getMainLooper()).idle()
            }
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { swipe(view.getChildAt(it)) }
    }

    /** Lets the main looper and the app's own threads run for the given time. */
    private fun run(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("  dialog:")
            texts(dialog).forEach { println("    $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
