package com.valvano.matrix

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatrixActivity : AppCompatActivity(), LifecycleOwner {

    companion object {
        private const val TAG = "Matrix"
    }

    private lateinit var binding: ActivityMatrixBinding
    lateinit var deviceControl: DeviceControl
    var firstResume = false
    var resumed = false

    val txDeviceArr = mutableListOf<DeviceInfo>()
    val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    private val rxMultiviewArr = mutableListOf<DeviceInfo>()

    var irFragment: IrFragment? = null

    private var videoWallFragment: VideoWallFragment? = null

    private val viewArr = mutableListOf<View>()

    private var account = Acount()

    private var dbSyncUtil = DbSyncUtil()

    private val previewHelper = PreviewHelper()

    var isRun = false

    fun setLayoutSelect() {
        if (binding.rxName.isSelected) {
            val gridLayoutManager = binding.recycler.layoutManager as GridLayoutManager
            // In this branch, viewArr entries 1 to 3 match grid span counts 1 to 3, so viewArr
            // needs at least four entries.
            for (i in 1..3) {
                viewArr[i].isSelected = gridLayoutManager.spanCount == i
            }
        } else {
            for ((i, view) in viewArr.withIndex()) {
                view.isSelected = binding.rxproView.spanCount == i
            }
        }
    }

    var localIp: String = ""


    override fun onResume() {
        super.onResume()
        println("matrix life onresume")
        if (MMKV.defaultMMKV().getBoolean("showIrMain", false)) {
            // The showIrMain flag makes every resume release and restart the process; the return
            // skips the rest of the resume work.
            release()
            ProcessPhoenix.triggerRebirth(this)
            return
        }

        if (needReboot()) {
            ProcessPhoenix.triggerRebirth(this)
            return
        }

        dbSyncUtil.checkDbVersion()
        stopTime = 0
        // The lock time is cleared here, so only a lock set after this point can trigger the
        // three-minute restart.
        clearLockTime()
        resumed = true
        refresh()
        // firstResume is set after refresh, so on the first resume refresh only updates the video
        // wall button and returns before rebuilding the lists.
        firstResume = true
        startScan()
        previewHelper.setTempDevices(binding.rxproView.groupIds)
        dbSyncUtil.start()
    }

    private fun getLockTime(): Long {
        return MMKV.defaultMMKV().getLong("LockTime", 0)
    }

    private fun setLockTime() {
        MMKV.defaultMMKV().putLong("LockTime", System.currentTimeMillis())
    }

    private fun clearLockTime() {
        MMKV.defaultMMKV().putLong("LockTime", 0)
    }

    // A restart is needed once more than three minutes have passed since the stored lock time
    private fun needReboot(): Boolean {
        val lockTime = getLockTime()
        // A stored value of 0 means no lock is pending.
        if (lockTime == 0L) {
            return false
        }

        // 3 * 60 * 1000 = 180000 ms, so a lock stored at t=0 gives true from t=180001 onward.
        return System.currentTimeMillis() - lockTime > 3 * 60 * 1000
    }

    private var stopTime = 0L


    override fun onPause() {
        super.onPause()
        println("matrix life onpause")
        resumed = false
        binding.iv.visibility = View.INVISIBLE
        PlayerLiveData.get().stopAllAudio()
        PlayerLiveData.get().clearScreenShots()
        PlayerLiveData.get().clearViews()
    }

    private fun clearData() {
        // DeviceControl is refreshed only after at least one resume has completed.
        if (firstResume) {
            DeviceControl.get().refresh()
        }
        releaseAllPlayer()
        txDeviceArr.clear()
        rxDeviceArr.clear()
        val device = MultiviewLiveData.get().getDeviceInfo("")
        if (device != null) {
            DeviceControl.get().addDevice(device)
        }
        addRxPro(MultiviewLiveData.get().getDeviceInfo(""))
        val macStr = binding.rxproView.deviceInfo?.macStr
        if (macStr != null) {
            MultiviewLiveData.getDeviceInfoFromRxPro(macStr)
        }
        Log.e(TAG, "refresh,txDeviceArr size:${txDeviceArr.size}")
        txAdapter.notifyDataSetChanged()
        rxAdapter.notifyDataSetChanged()
    }


    fun setAddVideoWallVisible() {
        // The button stays hidden while the rxpro view is showing or a video wall fragment exists;
        // otherwise only a named non-manager account hides it.
        if (binding.rxproView.visibility != View.VISIBLE && videoWallFragment == null) {
            if (account.name != "" && !account.isManager) {
                binding.addVideoWall.visibility = View.GONE
            } else {
                binding.addVideoWall.visibility = View.VISIBLE
            }
        } else {
            binding.addVideoWall.visibility = View.GONE
        }
    }


    fun checkTimeOut() {
        GlobalScope.launch {
            // The first IP read happens two seconds after launch; the loop then runs about once a
            // second for as long as isRun stays true.
            delay(2000)
            var ipAddress = NetworkUtils.getIPAddress(true)
            localIp = ipAddress
            var i = 0
            while (isRun) {
                runOnUiThread {
                    // Walks the list backwards so that removeAt only shifts entries already
                    // visited, and each notifyItemRemoved gets the same index that was just
                    // removed.
                    for (aDevice in rxDeviceArr.indices.reversed()) {
                        val device = rxDeviceArr[aDevice]
                        if (deviceControl.isTimeOut(device)) {
                            if (device.type == 20) {
                                // A type 20 device that has timed out is dropped only when its
                                // rxList is null, empty, or holds nothing but empty entries; if
                                // any entry is non-empty, its row is only refreshed.
                                if (device.rxList?.isNotEmpty() == true) {
                                    var isDisconnect = true
                                    device.rxList!!.forEach {
                                        if (it.isNotEmpty()) isDisconnect = false
                                    }
                                    if (isDisconnect) {
                                        device.timeOut = true
                                        val device = rxDeviceArr.removeAt(aDevice)
                                        rxAdapter.notifyItemRemoved(aDevice)
                                    } else {
                                        rxAdapter.notifyItemChanged(aDevice)
                                    }
                                } else {
                                    device.timeOut = true
                                    val device = rxDeviceArr.removeAt(aDevice)
                                    rxAdapter.notifyItemRemoved(aDevice)
                                }
                            } else {
                                device.timeOut = true
                                val device = rxDeviceArr.removeAt(aDevice)
                                rxAdapter.notifyItemRemoved(aDevice)
                                irFragment?.removeDevice(device)
                            }

                        }
                    }
                    // Also backwards, for the same removeAt and notify index reasons; this runs
                    // inside the same UI-thread block as the rx pass.
                    for (aDevice in txDeviceArr.indices.reversed()) {
                        val device = txDeviceArr[aDevice]
                        if (deviceControl.isTimeOut(device)) {
                            if (device.surfaceView != null) {
                                binding.playerRoot.removeView(device.surfaceView)
                            }
                            device.timeOut = true
                            // Before the adapter is told, the device's surface view and its player
                            // are detached from playerRoot and the player is released.
                            val device = txDeviceArr.removeAt(aDevice)
                            val controll = PlayerLiveData.get().removePlayer(device.groupId)
                            if (controll != null) {
                                binding.playerRoot.removeView(controll.surfaceView)
                                controll.release()
                            }
                            txAdapter.notifyItemRemoved(aDevice)
                            irFragment?.removeDevice(device)
                            // Rx rows showing this group are notified with -1 after the source
                            // goes away.
                            rxAdapter.notifyItem(-1, device.groupId)

                        }
                    }
                    hideSystemUi()
                }
                delay(1000)
                // Check the IP address every ten rounds
                if (++i % 10 == 0) {
                    ipAddress = NetworkUtils.getIPAddress(true)
                    if (localIp != ipAddress) {
                        wifiChanged(ipAddress)
                        localIp = ipAddress
                    }
                    println("ipAddress:$ipAddress")
                    // Resetting i keeps the counter small, so the check still fires every tenth
                    // round, roughly every ten seconds.
                    i = 0
                }
            }
        }

    }

    private fun refresh() {
        setAddVideoWallVisible()
        if (!firstResume) return
        rxDeviceArr.clear()
        deviceControl.refreshVideoWall()
        DeviceControl.get().deviceMap.forEach {
            if (isRemoveDevice(it.value)) return@forEach
            // Type 1 devices are always listed; other devices are skipped when they belong to a
            // video wall, and the walls themselves are added below.
            if (it.value.type == 1) {
                addDevice(it.value)
            } else if (!it.value.isVideoWallChild) {
                addDevice(it.value)
            }
        }
        DeviceControl.get().videowallList.forEach {
            addDevice(it)
        }

        // An iterator is used so that tx devices the account may not access can be released and
        // removed during the scan.
        val iterator = txDeviceArr.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!deviceControl.containsAcount(account, next.mac)) {
                if (next.surfaceView != null) {
                    binding.root.removeView(next.surfaceView)
                }
                next.release()
                iterator.remove()
            }
        }

        txMarchRx()
        addRxPro(MultiviewLiveData.get().getDeviceInfo(""))
        // Only the first multiview device is looked up, and only when there is one.
        if (rxMultiviewArr.size > 0) {
            MultiviewLiveData.getDeviceInfoFromRxPro(rxMultiviewArr[0].macStr)
        }
    }
}
