package com.valvano.matrix

import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayControll
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatrixActivity : AppCompatActivity(), LifecycleOwner {
    private lateinit var binding: ActivityMatrixBinding

    private val txDeviceArr = mutableListOf<DeviceInfo>()
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    private val rxMultiviewArr = mutableListOf<DeviceInfo>()

    private val previewHelper = PreviewHelper()

    private var lastAddTime = 0L
    private lateinit var txScrollAction: Runnable
    private lateinit var textureViews: MutableSet<View>

    private var videoWallFragment: VideoWallFragment? = null

    private var createTime = 0L
    lateinit var deviceControl: DeviceControl
    private var irFragment: IrFragment? = null


    private fun addTx(deviceInfo: DeviceInfo) {
        val index = txDeviceArr.indexOf(deviceInfo)
        if (index >= 0) {
            // 重复不刷新
            if (System.currentTimeMillis() - txDeviceArr[index].scanTime < 1000) {
                return
            }
            txDeviceArr[index].name = deviceInfo.name
            getPlayer(txDeviceArr[index].groupId)?.let {
                it.setNosignal(deviceInfo.state == 1)
                it.setIp(deviceInfo.ip)
            }
            // On a group change the player is re-keyed from the old group to the new one before
            // txMatchRx runs, because txMatchRx looks the player up by the TX's new groupId. The
            // old group's audio is stopped first.
            if (txDeviceArr[index].groupId != deviceInfo.groupId) {
                PlayerLiveData.get().stopAudio(txDeviceArr[index].groupId)

                // Captured before setGroup overwrites the stored group, so rows of both the new
                // and the old group can be refreshed.
                val oldGroup = txDeviceArr[index].groupId
                val player = PlayerLiveData.get().removePlayer(oldGroup)
                player?.let { p ->
                    p.clearImages()
                    p.play(deviceInfo)
                    PlayerLiveData.get().addPlayer(deviceInfo.groupId, p)
                }

                val changedTx = txDeviceArr[index]
                changedTx.setGroup(deviceInfo.groupId)
                rxAdapter.notifyItem(deviceInfo.groupId, oldGroup)

                // The sort uses the new group. It keeps the list ordered by groupId, then
                // deviceId.
                txDeviceArr.sortWith(compareBy<DeviceInfo>({ it.groupId }, { it.deviceId }))
                // 重新匹配新的
                txMatchRx(changedTx)

                txAdapter.notifyDataSetChanged()
                setVisibleTx()
            }
            // 重新打开预览
            deviceInfo.apply {
                if (isMatrixTx && featVideo() && previewHelper.contains(groupId)) {
                    deviceControl.openPreview(mac)
                }
            }
        } else {
            // 添加
            lastAddTime = System.currentTimeMillis()
            txDeviceArr.add(deviceInfo)
            deviceInfo.apply {
                if (deviceInfo.isMatrixTx && deviceInfo.featVideo()) {
                    buildPlayer(groupId)

                    if (deviceInfo.isMatrixTx && deviceInfo.featVideo() && previewHelper.contains(deviceInfo.groupId)) {
                        deviceControl.openPreview(mac)
                    }

                    // 查询预览状态
                    deviceControl.getPreviewStatus(mac)


                    // Removing any pending scroll before posting means a burst of added video TXs
                    // triggers one scroll, 1000 ms after the last one.
                    binding.txRecycler.removeCallbacks(txScrollAction)
                    binding.txRecycler.postDelayed(txScrollAction, 1000)

                    binding.rxproView.setPlayer(deviceInfo)
                }
            }
            txDeviceArr.sortWith(compareBy<DeviceInfo>({ it.groupId }, { it.deviceId }))
            txAdapter.notifyDataSetChanged()
            irFragment?.addDevice(deviceInfo)

            // -1 takes the old-group slot, since a newly added TX had no previous group.
            rxAdapter.notifyItem(deviceInfo.groupId, -1)
        }
    }

    private fun buildPlayer(groupId: Int) {
        // A player is only built when deviceControl knows a TX for the group; otherwise nothing
        // happens.
        deviceControl.getTxDevice(groupId)?.let { deviceInfo ->
            println("createPlayer groupId:$groupId")
            createTime = System.currentTimeMillis()
            val textureView = getTextureView(groupId)
            val playControll = PlayControll(textureView).apply {
                setPlayOnPrepare(true)
                setRecvBuffSize(1000000)
                // Audio starts disabled.
                audioEnable(false)
                setDataReceiverUdp(dataReceiverUdp)

                play(deviceInfo, true)
            }

            PlayerLiveData.get().addPlayer(groupId, playControll)

            // Only the first TX row in the group is refreshed, but every RX row in the group is
            // refreshed below.
            for (it in 0 until txDeviceArr.size) {
                if (txDeviceArr[it].groupId == groupId) {
                    txAdapter.notifyItemChanged(it)
                    break
                }
            }

            // 管理号通知显示
            (0 until rxDeviceArr.size).forEach {
                if (rxDeviceArr[it].groupId == groupId) {
                    rxAdapter.notifyItemChanged(it)
                }
            }

        }
    }

    private fun getPlayer(groupId: Int): PlayControll? {
        return PlayerLiveData.get().getPlayer(groupId)
    }

    fun getTextureView(groupId: Int): TextureView {
        val textureView = TextureView(this).apply {
            // A 3x2 view placed at x = 30 + (groupId % 20) * 30. For example, group 25 gives 30 +
            // 5 * 30 = 180. Groups 20 apart share a position.
            layoutParams = ConstraintLayout.LayoutParams(3, 2)
            x = 30f + groupId % 20 * 30
        }
        binding.playerRoot.addView(textureView)
        // Tracked so releaseAllPlayer can detach every view it added.
        textureViews.add(textureView)
        return textureView
    }

    private fun releaseAllPlayer() {
        println("releaseAllPlayer ")
        PlayerLiveData.get().removeAll()
        textureViews.forEach { textureView ->
            binding.playerRoot.removeView(textureView)
        }
        textureViews.clear()
    }


    /**
     * Returns the first index where a type-0 RX has a deviceId above newId, or the first
     * non-type-0 RX. One is subtracted past oldIndex because removing that item shifts later items
     * back. For example, oldIndex 1 with a match at 4 gives 3. With no match, oldIndex comes back
     * unchanged.
     */
    fun getNewIndex(oldIndex: Int, newId: Int): Int {
        for (i in 0 until rxDeviceArr.size) {
            if (rxDeviceArr[i].type == 0) {
                if (rxDeviceArr[i].deviceId > newId) {
                    return if (i > oldIndex) {
                        i - 1
                    } else i
                }
            } else {
                return if (i > oldIndex) {
                    i - 1
                } else i
            }
        }
        return oldIndex
    }

    /**
     * 删除接收端
     */
    fun removeDevice(device: DeviceInfo) {
        // The list change and the adapter notify run on the UI thread whatever thread calls this.
        // Only type-1 devices are removed.
        runOnUiThread {
            if (device.type == 1) {

                val index = rxDeviceArr.indexOf(device)
                if (index >= 0) {
                    rxDeviceArr.removeAt(index)
                    rxAdapter.notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * 排序 插入指定位置
     */
    fun insert(device: DeviceInfo) {
        // Keeps rxDeviceArr ordered by compare0, then deviceId. A device goes before the first
        // larger entry, so equal keys land after existing equal ones. An empty list appends at 0.
        for (i in 0 until rxDeviceArr.size) {
            if (rxDeviceArr[i].compare0() > device.compare0()) {
                rxDeviceArr.add(i, device)
                rxAdapter.notifyItemInserted(i)
                return
            }
            if (rxDeviceArr[i].compare0() == device.compare0()) {
                if (rxDeviceArr[i].deviceId > device.deviceId) {
                    rxDeviceArr.add(i, device)
                    rxAdapter.notifyItemInserted(i)
                    return
                }
            }
        }
        rxDeviceArr.add(device)
        rxAdapter.notifyItemInserted(rxDeviceArr.size - 1)
    }


    fun txMatchRx(tx: DeviceInfo) {
        // Every RX in the TX's group gets that group's player, which may be null.
        rxDeviceArr.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.groupId == tx.groupId) {
                println("matrix: rx t:${deviceInfo.deviceId}, tx:${tx.groupId},size:${txDeviceArr.size}")
                deviceInfo.setPlayer(getPlayer(tx.groupId))
                rxAdapter.notifyItemChanged(index)
            }
        }

        binding.rxproView.setPlayer(tx)
    }

    fun onActionUp(motionEvent: MotionEvent, device: DeviceInfo) {
        //管理号播放
        if (binding.recycler.isVisible && inArea(motionEvent, binding.recycler)) {
            val item = getItem(motionEvent, binding.recycler)
            if (item in 0 until rxDeviceArr.size) {
                // Drops on non-matrix RX rows are refused.
                if (!rxDeviceArr[item].isMatrix) {
                    Toast.makeText(this, getString(R.string.IsNoSupport), Toast.LENGTH_SHORT).show()
                    return
                }
                val oldGroup = rxDeviceArr[item].groupId
                // 如果没有视频则停止老的音频
                if (!rxDeviceArr[item].featVideo()) {
                    txDeviceArr.find { it.groupId == oldGroup }?.let {
                        if (it.featVideo()) {
                            PlayerLiveData.get().stopAudio(rxDeviceArr[item].groupId)
                        }
                    }
                }
                // An audio-only source may only go to an RX without video. The group is set
                // directly and the player cleared.
                if (device.onlyAudio()) {
                    if (rxDeviceArr[item].featVideo()) {
                        Toast.makeText(
                            this,
                            getString(R.string.IsNoSupport),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    rxDeviceArr[item].groupId = device.groupId
                    deviceControl.setGroupIp(device.groupId, rxDeviceArr[item]) { }
                    rxDeviceArr[item].setPlayer(null)
                } else {

                    // Video sources are tracked in previewHelper for their group.
                    rxDeviceArr[item].setGroupIp(device.groupId)
                    previewHelper.addRx(device.groupId)

                }
                rxDeviceArr[item].scanTime = System.currentTimeMillis()
                rxAdapter.notifyItemChanged(item)
                txAdapter.notifyItemForId(device.groupId)
            }

        }

        //多画面
        if (binding.rxproView.isVisible && inArea(motionEvent, binding.rxproView)) {
            if (!device.featMultiview()) {
                Toast.makeText(this, getString(R.string.IsNoSupport), Toast.LENGTH_SHORT).show()
                return
            }

            // The item under the touch may be null, so setPlayer is skipped then.
            val item = binding.rxproView.getItemView(motionEvent)
            Log.e("rxpro", "3 setPlayer $item ")
            getPlayer(device.groupId)?.let {
                item?.setPlayer(it)
            }

            previewHelper.addTemp(device.groupId)
        }
    }


    fun getItem(event: MotionEvent, recyclerView: RecyclerView): Int {
        (0 until recyclerView.childCount).forEach { index ->
            val view = recyclerView.getChildAt(index)
            if (inArea(event, view)) {
                // Child index plus first visible position gives the adapter position. -1 means no
                // child was hit, which the caller's range check rejects.
                val fv = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val abs = fv + index
                Log.e("rxTest", "getItem:$index,first:$fv,abs:$abs")
                return abs
            }
        }
        return -1
    }

    private fun inArea(ev: MotionEvent, v: View): Boolean {
        return inArea(ev.rawX, ev.rawY, v)
    }

    private fun inArea(x0: Float, y0: Float, v: View): Boolean {
        val rect = IntArray(2)
        v.getLocationInWindow(rect)

        val x = rect[0]
        val y = rect[1]
        val w = v.width
        val h = v.height
        // Edges count as inside.
        if (x0 < x) {
            return false
        }
        if (x0 > x + w) {
            return false
        }

        if (y0 < y) {
            return false
        }

        if (y0 > y + h) {
            return false
        }
        return true
    }


    override fun onBackPressed() {
        // Back closes the video wall first, then the IR fragment, and only then releases
        // everything and ends the process.
        if (videoWallFragment != null) {
            videoWallFragment?.close()
            closeVideoWall()
        } else if (irFragment != null){
            closeIrFragment()
        } else {
            println("finish:${supportFragmentManager.fragments.size}")
            release();
            finish()
            exitProcess(0)
        }

    }

    private var videoWallCloum = 0
    private var videoWallRaw = 0
    fun closeVideoWall() {
        // The wall size is reset to 5x5.
        videoWallCloum = 5
        videoWallRaw = 5
        setClickAble(true)
        // This must only be called while videoWallFragment is set; `!!` throws otherwise.
        supportFragmentManager.beginTransaction().remove(videoWallFragment!!).commit()
        videoWallFragment = null
        refresh()
        binding.layoutVideoWall.isVisible = false
        showMenu()

        GlobalScope.launch {
            // The video wall status is queried 2 s after closing.
            delay(2000)
            deviceControl.getVideoWallStatus()
        }

    }

    private var isRun: Boolean = false
    fun release() {
        // Scanning stops first so no device is added while players are being released.
        deviceControl.stopScan()
        txDeviceArr.forEach {
            it.release()
        }
        rxMultiviewArr.forEach {
            it.stop()
        }
        isRun = false
        binding.rxproView.release()
        PlayerLiveData.get().release()
        MultiviewLiveData.get().release()
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkListener)

        dataReceiverUdp.stop()
    }

}
