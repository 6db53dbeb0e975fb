/*
 * Shows an IR control screen while keeping a hidden video decoder for each video-capable
 * transmitter that belongs to the current account. onCreate filters DeviceControl.get().txList
 * into deviceArr and starts a DataReceiverUdp, which every player reads from. It then places an
 * IrFragment in R.id.content. Devices found later arrive through the scan callback, are merged
 * with DeviceDiffUtil on the UI thread and forwarded to the fragment, while checkTimeOut polls
 * once a second to drop stale ones. Back press and closeIrFragment release every device, stop the
 * receiver, detach the callback and end the polling loop.
 */
package com.valvano.matrix

import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvano.matrix.databinding.ActivityIr2Binding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.util.DeviceDiffUtil
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.video.DataReceiverUdp
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IrActivity : AppCompatActivity() {

    lateinit var binding: ActivityIr2Binding
    /**
     * Devices this screen knows about; the scan callback and the timeout loop change it only
     * inside runOnUiThread.
     */
    private var deviceArr = mutableListOf<DeviceInfo>()
    lateinit var deviceControl: DeviceControl
    lateinit var dataReceiverUdp: DataReceiverUdp
    var deviceMac = ByteArray(0)
    /**
     * Controls the checkTimeOut loop; back press, closeIrFragment and onDestroy set it to false.
     */
    var isRun = true
    /**
     * Kept so the timeout loop can tell the fragment which device it dropped.
     */
    var mIrFragment:IrFragment ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LOW_PROFILE

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityIr2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceControl = DeviceControl.get()
        deviceArr = mutableListOf()
        val acount = DataCenter().acount
        val mac = intent.getByteArrayExtra("mac")
        // Keeps only transmitters with non-empty icInfo that the stored account contains.
        for (info in DeviceControl.get().txList) {
            if (info.icInfo.isNotEmpty()) {
                if (deviceControl.containsAcount(acount, info)) {
                    deviceArr.add(info)
                }
            }
        }
        // The receiver is started before creatPlayer runs, because each player is created with it.
        dataReceiverUdp = DataReceiverUdp()
        dataReceiverUdp.start()
        backPress()
        // The list index sets each hidden view's x offset, so the views sit 2 px apart.
        for (i in deviceArr.withIndex()) {
            if (i.value.type == 1) {
                if (i.value.featVideo()){
                    creatPlayer(i.value, i.index)
                }
            }
        }

        val irFragment = IrFragment.newInstance("", "")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content, irFragment).commit()
        mIrFragment = irFragment

        // Scan results that fail LkConfig.checkAccount on their crc and account version are
        // ignored. When addDevice returns a negative value, the fragment is not told about the
        // device. A new video-capable tx device gets a player at index 1, which puts its view at x
        // = 2.
        deviceControl.onScanCallback = DeviceControl.ScanCallback { info ->
            if (LkConfig.checkAccount(info.crc, info.acountVersion)) {
                runOnUiThread {
                    if (DeviceDiffUtil.addDevice(deviceArr, info) >= 0) {
                        if (info.isTx) {
                            if (info.featVideo()){
                                creatPlayer(info, 1)
                            }
                        }
                        irFragment.addDevice(info)
                    }
                }
            }
        }
        // 检测超时设备
        checkTimeOut()
    }

    /**
     * Runs on GlobalScope, waits 2 s, then checks every device once a second on the UI thread. It
     * walks the indices from last to first, so removeAt(i) cannot shift entries that have not been
     * visited yet. For example, removing index 3 of 5 leaves indices 0 to 2 in place. isRun is
     * only read between ticks, so a check already posted may still run after the flag turns false.
     */
    fun checkTimeOut(){
        GlobalScope.launch{
            delay(2000L)
            while(isRun) {
                runOnUiThread {
                    for (i in deviceArr.indices.reversed()){
                        val deviceInfo = deviceArr[i]
                        val timeOut = deviceControl.isTimeOut(deviceInfo)
                        if (timeOut){
                            deviceInfo.timeOut = true
                            // 设备超时了，移除设备
                            val removeinfo = deviceArr.removeAt(i)
                            mIrFragment?.removeDevice(removeinfo)
                        }
                    }
                }
                delay(1000L)
            }

        }
    }
    /**
     * Tears the screen down like back press does, except that the players stay registered in
     * PlayerLiveData because removeAll is not called.
     */
    fun closeIrFragment() {
        for (i in deviceArr) {
            i.release()
        }
        dataReceiverUdp.stop()
        deviceControl.onScanCallback = null
        isRun = false
        PlayerLiveData.get().clearScreenShots()
        finish()
    }
    var lastClickTime: Long = 0

    // 创建解码器
    private fun creatPlayer(deviceInfo: DeviceInfo, index: Int) {
        // The player decodes into a 1x1 pixel TextureView added to the root layout; a non-null
        // controller is registered in PlayerLiveData under the device's groupId.
        val textureView = TextureView(this)
        println("VideoPlayer creatPlayer:" + deviceInfo.name + ", " + deviceInfo.groupId + "," + deviceInfo.ipAddr)
        textureView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
        textureView.x = (index * 2).toFloat()
        binding.root.addView(textureView)
        val controll = deviceInfo.createPlayer(textureView, dataReceiverUdp)
        if (controll != null) {
            PlayerLiveData.get().addPlayer(deviceInfo.groupId, controll)
        }
    }


    /**
     * The callback is enabled from the start and bound to this activity's lifecycle; besides
     * releasing devices, it also removes every player from PlayerLiveData before finishing.
     */
    private fun backPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    for (i in deviceArr) {
                        i.release()
                    }
                    dataReceiverUdp.stop()
                    deviceControl.onScanCallback = null
                    isRun = false
                    PlayerLiveData.get().clearScreenShots()
                    PlayerLiveData.get().removeAll()
                    finish()
                }
            }
        )
    }

    /**
     * Stops the receiver and the polling loop even when the activity ends without a back press or
     * closeIrFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataReceiverUdp.stop()
        isRun = false
    }
    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context makes this activity's resources resolve in LocaleHelper's
        // locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
}
