package com.valvano.matrix

import android.os.Looper
import com.tencent.mmkv.MMKV
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.stubs.Lan
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import com.valvano.video.CommandUdp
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
        MultiviewLiveData.get().release()
        // a DeviceControl left by another test may listen on another port
        DeviceControl.get().stopScan()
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

    override fun close() {
        activity.release()
        controller.pause().stop().destroy()
        lan.close()
        // let the app's sockets close before the next run binds them
        Thread.sleep(300)
    }
}
