package com.valvano.matrix

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.LockDeviceUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.valvano.video.model.PlayerInfo
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.comparisons.compareBy

class MatrixActivity : AppCompatActivity(), LifecycleOwner {
    private lateinit var binding: ActivityMatrixBinding

    var stopTime: Long = 0
    var lastAddTime: Long = 0
    private var resumed: Boolean = false

    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    private val rxMultiviewArr: MutableList<DeviceInfo> = ArrayList()

    private val gson = Gson()

    private var playerLiveData = PlayerLiveData.get()

    private var irFragment: IrFragment? = null

    private val previewHelper = PreviewHelper()
    private var dbSyncUtil: DbSyncUtil = DbSyncUtil()


    fun setRxproInfos(data: String, isSend: Boolean, rxProWidth: Int, rxProHeight: Int) {
        val type = object : TypeToken<List<PlayerInfo>>() {}.type  //返回的Type类型
        val fromJson = gson.fromJson<List<PlayerInfo>>(data, type)
        println("isMagnetic setRxproInfos "+fromJson[0].count)
        // Expects at least one entry. The first entry's count sets the span count, and a count of
        // zero falls back to one column.
        if (fromJson[0].count != 0) {
            binding.rxproView.setSpanCount(fromJson[0].count)
        } else {
            binding.rxproView.setSpanCount(1)
        }
        setLayoutSelect()
        // Rescaling happens only when both incoming sizes are nonzero and both differ from the
        // view's current size. If only one of them differs, the positions are kept as received.
        if (rxProWidth != 0 && rxProWidth != binding.rxproView.rxProWidth && rxProHeight != 0 && rxProHeight != binding.rxproView.rxProHeight) {
            // Only the width ratio is used, and it scales x, y, width and height alike. For
            // example, a view width of 1920 against an incoming 960 gives 2, so x 100 becomes 200.
            val scale = binding.rxproView.rxProWidth / rxProWidth
            for (i in fromJson) {
                i.setX(i.x * scale)
                i.setY(i.y * scale)
                i.setWidth(i.width * scale)
                i.setHeight(i.height * scale)
            }
        }
        binding.rxproView.setInfos(fromJson, txDeviceArr)
        if (isSend && rxMultiviewArr.size > 0) {
            MultiviewLiveData.setInfos(binding.rxproView.plyainfos, rxMultiviewArr[0].macStr)
        }
    }

    var seekBarTouch: Boolean = false
    fun addRxPro(device: DeviceInfo?) {
        // A null device or a crc that differs from LkConfig.crc clears the current multiview.
        if (device == null || device.crc != LkConfig.crc) {
            removeRxPro()
            return
        }
        rxproAdapter.addDevice(device)
        var client = MultiviewLiveData.get().getClient(device.ipAddress)
        if (client == null) {
            removeRxPro()
            return
        }
        binding.rxproView.setPixels(device.windowWidth, device.windowHeight)
        getRxProWidth()
        if (!rxMultiviewArr.isEmpty()) {
            // Only one multiview is kept, at index 0. Seeing the same mac again only refreshes the
            // sender when its ip changed, and returns before the UI is rebound.
            if (Arrays.equals(rxMultiviewArr[0].mac, device.mac)) {
                if (!rxMultiviewArr[0].ipAddr.contentEquals(device.ipAddr)) {
                    binding.rxproView.sender = (client)
                }
                return
            }
            rxMultiviewArr[0] = device
        } else {
            rxMultiviewArr.add(device)
        }
        multiview = device
        Log.e(TAG, "addRxPro " + device.ipAddress)
        binding.rxproView.deviceInfo = device
        runOnUiThread {
            binding.rxProTv.visibility = View.VISIBLE
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                private var isChanged = false
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    isChanged = fromUser
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isChanged = true
                    seekBarTouch = true
                }

                // Volume is sent once, at the end of a drag, and only if the user moved the bar.
                // seekBarTouch stays true for the whole drag.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (isChanged) {
                        // Reads the current multiview when the touch stops, not the device bound
                        // here, so the volume goes to whichever multiview is selected by then.
                        multiview.macStr?.let {
                            binding.rxproView.setInfoVolume(MultiviewLiveData.get().macPlayerInfos[it], seekBar?.progress)
                        }
                    }
                    isChanged = false
                    seekBarTouch = false
                }
            })
            binding.rxProTv.text = device.name
            binding.rxproView.setSender(client)
        }
    }

    private var multiview: DeviceInfo = DeviceInfo()

    fun getSelectedMultiview(): DeviceInfo {
        return multiview
    }

    private var lockDeviceUtil = LockDeviceUtil()
    private var account = Acount()

    override fun onStop() {
        Log.e(TAG, "life onstop")
        super.onStop()
        // Tx devices are released before the list is cleared, otherwise they could no longer be
        // reached.
        for (deviceInfo in txDeviceArr) {
            deviceInfo.release()
        }
        releaseAllPlayer()
        setLockTime()
        stopTime = System.currentTimeMillis()
        txDeviceArr.clear()
        txAdapter.notifyDataSetChanged()
        dbSyncUtil.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        dbSyncUtil.release()
        LocaleHelper.context = null
        Log.e(TAG, "life onDestroy")
    }


    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity reaches STARTED.
     */
    val luancher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }


    private val rxScrollAction: Runnable = Runnable {
        if (binding.drawerLayout.isDrawerVisible(GravityCompat.START)) {
            // A very large position scrolls toward the end of the list. This runs only while the
            // start drawer is visible.
            binding.recycler.layoutManager?.scrollToPosition(100000)
        }
    }

    fun removeRxPro() {
        Log.e(TAG, "remove rx pro")
        binding.rxproView.sender = (null)
        rxOrRxPro(true)
        binding.rxProTv.visibility = View.INVISIBLE
        binding.rxproView.stopAll()
        binding.rxproView.setSpanCount(1)
        if (rxMultiviewArr.isNotEmpty()) {
            Log.e(TAG, "remove rx pro " + rxMultiviewArr[0].name)
            MultiviewLiveData.isConnectWithMac(rxMultiviewArr[0].macStr)
            rxDeviceArr.remove(rxMultiviewArr[0])
            rxMultiviewArr.clear()
            rxAdapter.notifyDataSetChanged()
        }
    }




    fun addDevice(it: DeviceInfo?) {
        if (lockDeviceUtil.isShowLockDialog() == 0) {
            return
        }
        if (!resumed) return
        if (it == null) return
        if (it.isRxPro) {
            addRxPro(it)
        }
        lockDeviceUtil.lock(it)
        if (it.type == 0 && it.uid > 0) return
        // Type 20 devices skip the account check. Type 0 devices with a positive uid never get
        // past here.
        if (it.type != 20 && !deviceControl.containsAcount(account, it)) return
        if (it.type == 20) {
            val rxList = it.rxList
            // A video wall without any member mac is dropped from the rx list
            if (rxList == null || rxList.none { bytes -> bytes.isNotEmpty() }) {
                // Matches by uid and stops after the first removal, so later indices are not read
                // after the shift.
                for (i in 0 until rxDeviceArr.size) {
                    if (rxDeviceArr[i].uid == it.uid) {
                        rxDeviceArr.removeAt(i)
                        rxAdapter.notifyItemRemoved(i)
                        break
                    }
                }
                return
            }
            // Each member mac removes at most one type 0 rx. The break stops iterating over
            // indices after removeAt has shifted them.
            for (bts in it.rxList!!) {
                for (i in rxDeviceArr.indices) {
                    val deviceInfo = rxDeviceArr[i]
                    if (deviceInfo.type == 0) {
                        if (bts.contentToString() == deviceInfo.mac.contentToString()) {
                            println("mac:::" + deviceInfo.mac.contentToString() + "," + bts.contentToString())
                            rxDeviceArr.removeAt(i)
                            rxAdapter.notifyItemRemoved(i)
                            break
                        }
                    }
                }
            }
            val index = rxDeviceArr.indexOf(it)
            if (index >= 0) {
                println("videowall replace " + it.name + "," + it.uid + "," + it.mac.contentToString())
                rxDeviceArr[index] = it
            } else {
                println("videowall add " + it.name + "," + it.uid + "," + it.mac.contentToString())
                rxDeviceArr.add(it)
            }
            // Entries with isMatrixTx false sort first, then by h265_strict_mode.
            rxDeviceArr.sortWith(compareBy(DeviceInfo::isMatrixTx,DeviceInfo::h265_strict_mode))
            previewHelper.addRx(it.groupId)
            rxAdapter.notifyDataSetChanged()
            return
        }
        if (it.isTx) {
            addTx(it)
        } else if (it.isRx) {
            val index2 = rxDeviceArr.indexOf(it)
            if (index2 < 0) {
                // Set before the loop. If an existing rx absorbs the device, this value is never
                // used.
                it.position = rxDeviceArr.size
                var i = 0
                for (rxDeviceInfo in rxDeviceArr) {
                    // If an existing rx absorbs the new one, that entry takes the new group and a
                    // matching player, and the new device is not added.
                    if (rxDeviceInfo.removeUnrx(it)) {
                        rxDeviceInfo.groupId = (it.groupId)
                        rxAdapter.notifyItemChanged(i)
                        for (deviceInfo in txDeviceArr) {
                            if (deviceInfo.isMatrixTx && deviceInfo.groupId == rxDeviceInfo.groupId) {
                                rxDeviceInfo.setPlayer(getPlayer(deviceInfo.groupId))
                                break
                            }
                        }
                        return
                    }
                    ++i
                }
                println("matrix: rx r:" + it + "," + it.deviceId + ",size:" + txDeviceArr.size)
                for (deviceInfo2 in txDeviceArr) {
                    if (deviceInfo2.isMatrixTx && deviceInfo2.groupId == it.groupId) {
                        println("matrix: rx r:" + it + "," + it.deviceId + ", tx:" + deviceInfo2.groupId + ",size:" + txDeviceArr.size)
                        it.setPlayer(getPlayer(deviceInfo2.groupId))
                        break
                    }
                }
                rxDeviceArr.add(it)
                rxDeviceArr.sortWith(compareBy(DeviceInfo::isMatrixTx,DeviceInfo::h265_strict_mode))
                rxAdapter.notifyDataSetChanged()
                irFragment?.addDevice(it)
                // Removing before posting means a burst of adds scrolls only once, 1000 ms after
                // the last one.
                binding.recycler.removeCallbacks(rxScrollAction)
                binding.recycler.postDelayed(rxScrollAction, 1000)
            } else if (rxDeviceArr[index2].groupId != it.groupId) {
                // A group change arriving within 1000 ms of the stored entry's scanTime is
                // ignored.
                if (System.currentTimeMillis() - rxDeviceArr[index2].scanTime < 1000) {
                    return
                }
                if (!rxDeviceArr[index2].featVideo()) playerLiveData.stopAudio(
                    rxDeviceArr[index2].groupId
                )
                // The old player is cleared before the group is reassigned. If no matrix tx
                // matches the new group, the entry is left without a player.
                rxDeviceArr[index2].setPlayer(null)
                rxDeviceArr[index2].groupId = (it.groupId)
                var i = 0
                while (i < txDeviceArr.size) {
                    val txDeviceInfo = txDeviceArr[i]
                    if (txDeviceInfo.isMatrixTx && txDeviceInfo.groupId == it.groupId) {
                        rxDeviceArr[index2].setPlayer(getPlayer(txDeviceInfo.groupId))
                        break
                    }
                    ++i
                }
                println("matrix: rx r2:" + it + "," + it.deviceId + ",size:" + txDeviceArr.size)
                rxAdapter.notifyItemChanged(index2, it.groupId)
                previewHelper.addRx(it.groupId)
            } else if (rxDeviceArr[index2].deviceId != it.deviceId) {
                // A changed deviceId can move the entry, so the adapter is sent a remove and an
                // insert instead of a change.
                val newIndex = getNewIndex(index2, it.deviceId)
                if (newIndex != index2) {
                    val oldRxDeviceInfo = rxDeviceArr.removeAt(index2)
                    rxAdapter.notifyItemRemoved(index2)
                    rxDeviceArr.add(newIndex, oldRxDeviceInfo)
                    rxDeviceArr[newIndex].deviceId = (it.deviceId)
                    rxAdapter.notifyItemInserted(newIndex)
                } else {
                    rxDeviceArr[index2].deviceId = (it.deviceId)
                    var p = newIndex
                    rxAdapter.notifyItemChanged(p, it.deviceId + 1000)
                }
            }
            if (it.type == 20 && index2 >= 0) {
                rxAdapter.notifyItemChanged(index2)
            }
        }
        // The warning is only hidden here and is never shown again by this method.
        if (txDeviceArr.size > 0 || rxDeviceArr.size > 0) {
            binding.warnGroup.visibility = View.GONE
        }
    }

    companion object {
        const val TAG: String = "Matrix"
    }

}
