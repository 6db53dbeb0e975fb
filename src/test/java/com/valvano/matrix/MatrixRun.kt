package com.valvano.matrix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.Lan
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import com.valvano.video.CommandUdp
import com.valvano.video.LkConfig
import com.valvano.video.MsgUdp
import com.valvano.video.command.DeviceControl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The matrix screen as the user reaches it after the first start (guide seen, the key-lock prompt
 * answered with [autoLock] unless [lockAnswered] is false), with the stand-in LAN running on the
 * app's own ports. Jobs' tests drive the screen through it; close() quits as the app does.
 */
class MatrixRun(
    devices: List<MatrixDevice>,
    boxes: List<MultiviewBox> = emptyList(),
    autoLock: Boolean = false,
    lockAnswered: Boolean = true,
) : AutoCloseable {
    val lan: Lan
    val controller: ActivityController<MatrixActivity>
    val activity: MatrixActivity get() = controller.get()

    init {
        CommandUdp.MULTICAST_PORT = 9199
        MsgUdp.PORT = 9007
        MsgUdp.DB_PORT = 9006
        // the statics as a new process has them, whatever an earlier test's run left
        LkConfig.crc = 0
        LkConfig.accountVersion = 0
        LkConfig.windowWidth = 2800
        LkConfig.windowHeight = 1080
        MultiviewLiveData.get().release()
        // a DeviceControl that another test left listens on that test's port: quit it as the app does
        DeviceControl::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .let { (it.get(null) as DeviceControl?)?.stopScan() }
        forgetDevices()
        lan = Lan(devices, boxes)
        MultiviewLiveData.get().udpUtil.host = lan.scanHost ?: "127.0.0.1"
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MMKV.defaultMMKV().putInt("firstStart", 1)
        if (lockAnswered) MMKV.defaultMMKV().putInt("showLockDialog", 1).putBoolean("autoLock", autoLock)
        controller = Robolectric.buildActivity(MatrixActivity::class.java).setup()
    }

    /** Runs the main looper in real time, with the app's threads, until [check] holds. */
    fun waitFor(seconds: Long = 8, check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (check()) return true
            Thread.sleep(50)
        }
        return check()
    }

    /** A finger's [action] at window point (x, y), dispatched to [view] as Android does. */
    fun touch(view: View, action: Int, x: Float, y: Float): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(t, t, action, x, y, 0)
        e.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
        return view.dispatchTouchEvent(e).also { e.recycle() }
    }

    /** The window point at the middle of [view]. */
    fun middle(view: View): Pair<Float, Float> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.width / 2f to at[1] + view.height / 2f
    }

    override fun close() {
        activity.release()
        controller.pause().stop().destroy()
        lan.close()
        // the app's singletons outlive the activity: the next test starts without this run's
        // database or its hourly version ping (release() drops DeviceControl itself)
        AppDb::class.java.getDeclaredField("db").run {
            isAccessible = true
            (get(null) as AppDb?)?.close()
            set(null, null)
        }
        FeedBackHttp.lastSendTime = 0
        // let the app's sockets close before the next run binds them
        Thread.sleep(300)
    }

    /** Devices that an earlier test handed to DeviceControl are not on this LAN. */
    private fun forgetDevices() = DeviceControl.get().run {
        deviceMap.clear()
        videowallList.clear()
        recvMsgTimeMap.clear()
        txList.clear()
        rxList.clear()
    }
}
