package com.valvano.matrix.util

import com.tencent.mmkv.MMKV
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo

/**
 * The first-run choice to lock the devices' front-panel keys. MatrixActivity creates this before
 * MMKV is initialised, so MMKV is read only when a member is called.
 */
class LockDeviceUtil {
    private var islock = true
    private val handled = mutableSetOf<String>()

    /** 0 until the lock dialog has been confirmed once. */
    fun isShowLockDialog(): Int = MMKV.defaultMMKV().getInt(KEY_SHOWN, 0)

    fun getIslock(): Boolean = islock

    fun setIslock(lock: Boolean) {
        islock = lock
    }

    /** Keeps the dialog's choice; the dialog is not shown again. */
    fun setAutoLock() {
        MMKV.defaultMMKV().putBoolean(KEY_AUTO_LOCK, islock)
        MMKV.defaultMMKV().putInt(KEY_SHOWN, 1)
    }

    /**
     * Locks the keys of a device seen for the first time in this run when the choice was to lock.
     * Scans report a device again and again, so keys unlocked by hand later stay unlocked. A video
     * wall (type 20) is made up by DeviceControl and has no keys.
     */
    fun lock(device: DeviceInfo) {
        if (device.type == 20) return
        if (!handled.add(device.mac.contentToString())) return
        if (!MMKV.defaultMMKV().getBoolean(KEY_AUTO_LOCK, false)) return
        if (device.keyStatus == 0) DeviceControl.get().setDeviceKey(device, 1)
    }

    companion object {
        private const val KEY_SHOWN = "showLockDialog"
        private const val KEY_AUTO_LOCK = "autoLock"
    }
}
