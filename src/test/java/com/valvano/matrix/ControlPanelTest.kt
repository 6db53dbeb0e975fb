/*
 * Drives the control panel of the matrix screen with keys that are either stored straight through
 * the KeyDao or made in its key dialog. The first test sends each key type and checks what reaches
 * the devices: IR under 0x72, serial under 0x9E, and GPIO as pin levels on a MatrixDevice or,
 * mirrored, on a MultiviewBox. The second test learns, saves, edits, deletes and reorders keys and
 * checks the stored rows; the third covers the dialog's refusals and a learn that is cancelled or
 * times out. The helpers look views up afresh in the list or in the latest dialog, so they always
 * act on what is shown now.
 */
package com.valvano.matrix

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceMac
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.tencent.mmkv.MMKV
import java.time.Duration

/** J11: the control panel lists the devices with their keys, and a tapped key is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ControlPanelTest {

    /**
     * Sets only the name, code, rate, type and device mac; every other KeyModel field is left zero
     * or empty.
     */
    private fun key(name: String, mac: ByteArray, type: Int, code: ByteArray, rate: Int = 0) =
        KeyModel(name, code, rate, 0, 0, "", type, 0, 0, 0, 0, mac, "")

    /**
     * Joins the text of whichever of the ids a row has, so a device header and a key button, which
     * have different views, each give one string.
     */
    private fun rows(list: RecyclerView, vararg ids: Int): List<String> = (0 until list.childCount).map { i ->
        ids.toList().mapNotNull { list.getChildAt(i).findViewById<TextView?>(it)?.text }.joinToString(" ")
    }

    /**
     * Gives the first shown key button with this exact text; if none is shown, first throws and
     * the test fails there.
     */
    private fun keyView(keys: RecyclerView, name: String): View = (0 until keys.childCount)
        .mapNotNull { keys.getChildAt(it).findViewById<TextView?>(R.id.btn) }.first { it.text == name }

    /** Taps the key with this name, past the adapter's guards against double taps (100/200 ms). */
    private fun tap(keys: RecyclerView, name: String) {
        Thread.sleep(210)
        keyView(keys, name).performClick()
    }

    /** The control panel of [run], opened from the matrix screen, once its device list shows. */
    private fun openPanel(run: MatrixRun, devices: Int): RecyclerView {
        // The panel fills its device list from what is online, so the caller waits for the
        // expected count before using the key list.
        run.activity.findViewById<View>(R.id.deviceManagerClick).performClick()
        assertTrue(run.waitFor { run.activity.findViewById<RecyclerView>(R.id.recyclerDevice)?.childCount == devices })
        return run.activity.findViewById(R.id.keyRv)
    }

    /** Lets the views lay out, so that a spinner reports its new selection. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * The dialog shown most recently, so after a menu closes and an edit dialog opens, the helpers
     * below act on the new one.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun <T : View> inDialog(id: Int): T = dialog().findViewById(id)

    /** Fills the open key dialog: name, type (spinner position) and what [fill] sets; then Save. */
    private fun save(run: MatrixRun, name: String, type: Int, fill: () -> Unit = {}) {
        inDialog<EditText>(R.id.nameEt).setText(name)
        // The type is chosen first and the views settle, so the fields of that type exist before
        // fill sets them; the second settle lets fill's spinner choices register before Save.
        inDialog<Spinner>(R.id.typeSpinner).setSelection(type)
        settle()
        fill()
        settle()
        inDialog<View>(R.id.ok).performClick()
    }

    @Test
    fun tappedKeysGoOutAsIrSerialGpioOrBoxJsonAndAnOfflineDeviceSendsNothing() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        // The box is a second kind of device; its keys go out as JSON rather than as device
        // frames.
        val box = MultiviewBox("02:00:00:00:03:01", "127.0.0.2", "Multiview")
        MatrixRun(listOf(camera), listOf(box)).use { run ->
            val wave = ByteArray(40) { it.toByte() }
            val dao = AppDb.getKeyDao(run.activity)
            // Six keys: IR (type 0), serial types 1, 2 and 4, and GPIO (type 3) on the camera and
            // on the box.
            listOf(
                key("Power", camera.mac, 0, wave),
                key("Play", camera.mac, 1, byteArrayOf(0x50, 0x4C), rate = 2),
                key("Stop", camera.mac, 2, byteArrayOf(0x53), rate = 3),
                key("Lift", camera.mac, 4, byteArrayOf(0x4C)),
                key("Lamp", camera.mac, 3, byteArrayOf(1, 1, 3, 0)),
                key("BoxLamp", box.mac, 3, byteArrayOf(1, 1, 3, 0)),
            ).forEach { dao.addKey(it) }
            // the box joins the device list on a refresh, once it has answered the scan
            assertTrue(run.waitFor { MultiviewLiveData.get().getDeviceInfo("") != null })
            run.activity.findViewById<View>(R.id.refreshClick).performClick()
            // The device map is keyed by DeviceMac, so lookups wrap the raw mac bytes in one.
            val devices = DeviceControl.get().deviceMap
            assertTrue(run.waitFor { devices.containsKey(DeviceMac(camera.mac)) && devices.containsKey(DeviceMac(box.mac)) })
            run.activity.findViewById<View>(R.id.deviceManagerClick).performClick()
            // Eight rows: a header for each of the two devices plus the six keys.
            assertTrue(run.waitFor { run.activity.findViewById<RecyclerView>(R.id.keyRv)?.childCount == 8 })
            val keys = run.activity.findViewById<RecyclerView>(R.id.keyRv)
            assertEquals(
                listOf("Camera TX ID : 01 IR/RS232/RS485/GPIO", "Multiview ID : 00 IR/RS232/RS485/GPIO"),
                rows(run.activity.findViewById(R.id.recyclerDevice), R.id.name, R.id.deviceId, R.id.feature)
            )
            // Each device's header is followed by its keys in the order they were added.
            assertEquals(
                listOf("TX ID : 01 (Camera)", "Power", "Play", "Stop", "Lift", "Lamp", "RX ID : 00 (Multiview)", "BoxLamp"),
                rows(keys, R.id.title, R.id.btn)
            )

            tap(keys, "Power")
            assertTrue(run.waitFor { camera.last(0x72) != null })
            // The IR frame is two bytes, 0 and 40, followed by the 40-byte code; 40 is the code's
            // length.
            assertArrayEquals(byteArrayOf(0, 40) + wave, camera.last(0x72))
            // serial: RS232 goes as uart type 2, RS485 as 0, RS422 as 1, with the baud index
            tap(keys, "Play")
            tap(keys, "Stop")
            tap(keys, "Lift")
            // Waits for all three serial frames; they are compared as a set because their order is
            // not checked.
            assertTrue(run.waitFor { camera.received.count { it.first == 0x9E } == 3 })
            // Worked through for Play (type 1, rate 2, two data bytes): 2, the rate 2, five zeros,
            // a byte equal to the data length (2), then 0x50 0x4C; Stop gives 0, 3, zeros, 1,
            // 0x53.
            assertEquals(
                setOf(listOf(2, 2, 0, 0, 0, 0, 0, 2, 0x50, 0x4C), listOf(0, 3, 0, 0, 0, 0, 0, 1, 0x53), listOf(1, 0, 0, 0, 0, 0, 0, 1, 0x4C)),
                camera.received.filter { it.first == 0x9E }.map { it.second.map { b -> b.toInt() } }.toSet()
            )
            tap(keys, "Lamp")
            // The GPIO code is read as pin and level pairs: 1, 1, 3, 0 sets pin 1 to 1 and pin 3
            // to 0.
            assertTrue(run.waitFor { camera.gpio == mapOf(1 to 1, 3 to 0) })
            // through the box: its JSON with the pins mirrored (4 - pin)
            tap(keys, "BoxLamp")
            // Mirrored as 4 - pin: pin 1 becomes 3 and pin 3 becomes 1, so the same code gives 3
            // to 1 and 1 to 0.
            assertTrue(run.waitFor { box.gpio == mapOf(3 to 1, 1 to 0) })

            // with a key's menu open the panel keeps an offline device's keys
            keyView(keys, "Power").performLongClick()
            // The camera stops answering and then drops out of the device map, while its key list
            // stays on screen.
            camera.silent = true
            assertTrue(run.waitFor(10) { !devices.containsKey(DeviceMac(camera.mac)) })
            inDialog<View>(R.id.cancel).performClick()
            // Tapping a key of a device no longer in the map gives the offline toast.
            tap(keys, "Power")
            assertEquals(run.activity.getString(R.string.deviceIsOffline), ShadowToast.getTextOfLatestToast())
            run.waitFor(1) { false }
            // Only the 0x72 from the first Power tap ever reached the camera.
            assertEquals(1, camera.received.count { it.first == 0x72 })
        }
    }

    @Test
    fun keysAreLearnedOrEnteredTestedSavedEditedDeletedAndResorted() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        MatrixRun(listOf(camera)).use { run ->
            val keys = openPanel(run, 1)
            // Selecting the device row gives Add Key its target; without it the third test shows
            // the selectDevice toast.
            val device = run.activity.findViewById<RecyclerView>(R.id.recyclerDevice).getChildAt(0)
            device.findViewById<View>(R.id.container).performClick()

            // IR: learned from the device's receiver, tested, saved
            run.activity.findViewById<View>(R.id.addKey).performClick()
            // Learning sends the camera a 0x70 payload of the single byte 10, and the button's
            // text turns to Success once the code has arrived.
            inDialog<View>(R.id.learn).performClick()
            assertTrue(run.waitFor { inDialog<TextView>(R.id.learn).text == run.activity.getString(R.string.Success) })
            assertArrayEquals(byteArrayOf(10), camera.last(0x70))
            // Test sends the learned code as a 0x72 frame, which is kept to compare with what Save
            // stores.
            inDialog<View>(R.id.test).performClick()
            assertTrue(run.waitFor { camera.last(0x72) != null })
            val wave = camera.last(0x72)!!
            save(run, "Power", 0)
            // serial: hex data, baud index 3
            Thread.sleep(210)
            run.activity.findViewById<View>(R.id.addKey).performClick()
            save(run, "Play", 1) {
                inDialog<Spinner>(R.id.format).setSelection(1)
                inDialog<Spinner>(R.id.rate).setSelection(3)
                settle()
                inDialog<EditText>(R.id.rs232).setText("504c")
            }
            // GPIO: pin 1 high, pin 3 low
            Thread.sleep(210)
            run.activity.findViewById<View>(R.id.addKey).performClick()
            save(run, "Lamp", 3) {
                inDialog<Spinner>(R.id.gpio1).setSelection(2)
                inDialog<Spinner>(R.id.gpio3).setSelection(1)
            }
            // The new keys show under the header in the order they were saved.
            assertTrue(run.waitFor { rows(keys, R.id.title, R.id.btn) == listOf("TX ID : 01 (Camera)", "Power", "Play", "Lamp") })
            val dao = AppDb.getKeyDao(run.activity)
            val stored = dao.getAllKeysForMac(camera.mac)
            assertEquals(listOf("Power", "Play", "Lamp"), stored.map { it.name })
            assertEquals(listOf(0, 1, 3), stored.map { it.cmdType })
            // The stored IR code is the 0x72 payload without its two leading bytes.
            assertArrayEquals(wave.copyOfRange(2, wave.size), stored[0].keyCode)
            // The hex text 504c was saved as the bytes 0x50 0x4C, and rate spinner position 3 as
            // rate 3.
            assertArrayEquals(byteArrayOf(0x50, 0x4C), stored[1].keyCode)
            assertEquals(3, stored[1].rate)
            // Spinner position 2 for pin 1 was stored as level 1 and position 1 for pin 3 as level
            // 0, giving 1, 1, 3, 0.
            assertArrayEquals(byteArrayOf(1, 1, 3, 0), stored[2].keyCode)
            // After these saves, the key database version in MMKV's default store reads 1.
            assertEquals(1, MMKV.defaultMMKV().getInt("currentDbVersion", 0))

            // edit: long press, Edit, the dialog shows the key; a new name is saved
            keyView(keys, "Play").performLongClick()
            // The pause gets past the adapter's tap guard before Edit is pressed in the key menu.
            Thread.sleep(210)
            inDialog<View>(R.id.edit).performClick()
            settle()
            // The edit dialog shows the stored bytes as upper-case hex pairs separated by spaces.
            assertEquals("50 4C", inDialog<EditText>(R.id.rs232).text.toString())
            inDialog<EditText>(R.id.nameEt).setText("Play2")
            // Only the name changes; the rate of 3 set earlier is still stored afterwards.
            inDialog<View>(R.id.ok).performClick()
            // delete: long press, Delete, confirm
            keyView(keys, "Lamp").performLongClick()
            inDialog<View>(R.id.delete).performClick()
            // Delete asks for confirmation first; only after confirm is the row gone from both the
            // list and the database.
            inDialog<View>(R.id.confirm).performClick()
            assertTrue(run.waitFor { rows(keys, R.id.title, R.id.btn) == listOf("TX ID : 01 (Camera)", "Power", "Play2") })
            assertEquals(listOf("Power", "Play2"), dao.getAllKeysForMac(camera.mac).map { it.name })
            assertEquals(3, dao.getAllKeysForMac(camera.mac)[1].rate)

            // sort: drag Play2 onto Power, then save the order
            val save = run.activity.findViewById<View>(R.id.ir).findViewById<TextView>(R.id.save)
            save.performClick()
            assertEquals("Save", save.text)
            // The new order shows on screen right after the drag, but it reaches the database only
            // on the second click.
            drag(keys, keyView(keys, "Play2"), keyView(keys, "Power"))
            assertTrue(run.waitFor { rows(keys, R.id.title, R.id.btn) == listOf("TX ID : 01 (Camera)", "Play2", "Power") })
            save.performClick()
            assertEquals("Sorting", save.text)
            assertEquals(listOf("Play2", "Power"), dao.getAllKeysForMac(camera.mac).map { it.name })

            // a serial key switched to IR and learned is stored as an IR key
            keyView(keys, "Play2").performLongClick()
            Thread.sleep(210)
            inDialog<View>(R.id.edit).performClick()
            settle()
            // Switching the edited serial key to IR (spinner position 0) brings up the learn
            // button for it.
            inDialog<Spinner>(R.id.typeSpinner).setSelection(0)
            settle()
            inDialog<View>(R.id.learn).performClick()
            assertTrue(run.waitFor { inDialog<TextView>(R.id.learn).text == run.activity.getString(R.string.Success) })
            inDialog<View>(R.id.ok).performClick()
            // Both keys are now stored as type 0.
            assertEquals(listOf(0, 0), dao.getAllKeysForMac(camera.mac).map { it.cmdType })

            // a device that goes offline leaves the panel with its keys
            camera.silent = true
            // Once the camera is gone, the key list empties, header and all.
            assertTrue(run.waitFor(10) { keys.childCount == 0 })
        }
    }

    @Test
    fun keyDialogRefusesMissingDeviceNameOrDataAndLearningIsCancelledOrTimesOut() {
        val camera = MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "Camera", groupId = 1)
        MatrixRun(listOf(camera)).use { run ->
            openPanel(run, 1)
            val addKey = run.activity.findViewById<View>(R.id.addKey)
            fun toast() = ShadowToast.getTextOfLatestToast()
            // With no device selected, Add Key only shows a toast and opens no dialog.
            addKey.performClick()
            assertEquals(run.activity.getString(R.string.selectDevice), toast())
            assertEquals(null, ShadowDialog.getLatestDialog())

            run.activity.findViewById<RecyclerView>(R.id.recyclerDevice).getChildAt(0)
                .findViewById<View>(R.id.container).performClick()
            Thread.sleep(510)
            addKey.performClick()
            // An empty name is refused before anything else is checked.
            save(run, "", 0)
            assertEquals(run.activity.getString(R.string.NameIsEmpty), toast())
            // IR with nothing learned, and serial with no data, are both refused with SaveFailed.
            save(run, "Power", 0)
            assertEquals(run.activity.getString(R.string.SaveFailed), toast())
            save(run, "Play", 1)
            assertEquals(run.activity.getString(R.string.SaveFailed), toast())
            save(run, "Play", 1) {
                inDialog<Spinner>(R.id.format).setSelection(1)
                settle()
                // The letter x is not hex: the field reformats the text to 50 4, Save gives
                // SaveFailedInvalid, and the dialog stays open with nothing stored.
                inDialog<EditText>(R.id.rs232).setText("50x4")
            }
            assertEquals("50 4", inDialog<EditText>(R.id.rs232).text.toString())
            assertEquals(run.activity.getString(R.string.SaveFailedInvalid), toast())
            assertTrue(dialog().isShowing)
            assertTrue(AppDb.getKeyDao(run.activity).allKey.isEmpty())

            // cancelling while learning stops the capture on the device
            inDialog<Spinner>(R.id.typeSpinner).setSelection(0)
            settle()
            inDialog<View>(R.id.learn).performClick()
            assertTrue(run.waitFor { camera.last(0x70) != null })
            // Cancelling during a learn sends the camera 0xAA and closes the dialog.
            inDialog<View>(R.id.cancel).performClick()
            assertTrue(run.waitFor { camera.last(0xAA) != null })
            assertTrue(!dialog().isShowing)

            // a device that never sends the waveform: after 10 s the button says so
            Thread.sleep(210)
            addKey.performClick()
            // Silenced before learning, so no waveform can ever arrive.
            camera.silent = true
            inDialog<View>(R.id.learn).performClick()
            run.waitFor(1) { false }
            // Advances the main looper ten seconds of looper time, which is enough to reach the
            // learn timeout without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            assertEquals(run.activity.getString(R.string.irLearnTimeout), inDialog<TextView>(R.id.learn).text)
            // After a timeout there is nothing to test, so the Test button stays invisible.
            assertEquals(View.INVISIBLE, inDialog<View>(R.id.test).visibility)
        }
    }

    /** Long-presses [from] and drags it by touch to the place of [to]. */
    private fun drag(list: RecyclerView, from: View, to: View) {
        // Positions are taken relative to the list, because a touch event dispatched to the list
        // is read in the list's own coordinates.
        fun center(v: View): Pair<Float, Float> {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            val base = IntArray(2).also { list.getLocationInWindow(it) }
            return (at[0] - base[0] + v.width / 2f) to (at[1] - base[1] + v.height / 2f)
        }
        val (x0, y0) = center(from)
        val (x1, y1) = center(to)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // Held long enough before moving that the press counts as a long press and the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        for (i in 1..10) {
            // Moves in ten steps at the target's height toward the target's left edge. Example:
            // from x0 = 300 to x1 = 100 with a width of 200, each step subtracts 30, ending at 0.
            val x = x0 + (x1 - x0 - to.width / 2f) * i / 10
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y1, 0))
            // Each short idle lets the list process one move before the next one is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Released at the target's center, so the dragged key takes the target's place.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0))
    }
}
