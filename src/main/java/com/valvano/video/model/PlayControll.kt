/*
 * Receives a device's video or audio stream over UDP through a DataReceiverUdp, feeds the packets
 * to an LkPlayer, and renders frames to a TextureView and to extra views. play or playAudio set
 * the device, group address and port. join then registers the receive callback and starts two
 * main-looper loops: a one-second timeout check and a screenshot tick of about 50 ms. The
 * screenshot tick copies the decoded frame into a shared bitmap and pushes it to every registered
 * RxView, cache view and callback whose group matches. An empty groupIp means stopped: both loops
 * end and incoming data is ignored.
 */
package com.valvano.video.model

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodecInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View

import com.valvano.video.DataReceiverUdp
import com.valvano.video.FrameConfig
import com.valvano.video.LkConfig
import com.valvano.video.LkPlayer
import com.valvano.video.LogUtil
import com.valvano.video.RxView
import com.valvano.video.command.DeviceInfo
import com.valvano.video.command.ipArr
import com.valvano.video.command.previewIpArr
import com.valvano.video.util.WindowSurface

class PlayControll {
    var bitmapWidth: Int = 720
    var bitmapHeight: Int = 480
    var onlyIframe: Boolean = false
    /**
     * Filled black in the constructor; it stands in wherever no decoded frame is available.
     */
    var blackBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565)
    var playVideo = true
    lateinit var surfaceView: View
    var tag: Int = 0
    var viInfo: Byte = 0
    var videoSize : FrameConfig.INPUT_INFO_TAG? = null
    /**
     * Target that lkPlayer.getBitmap fills on each screenshot tick; replaced by a 600x400
     * ARGB_8888 bitmap when LkConfig.windowHeight is 1200 or less.
     */
    var bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
    var hasFrame = false
    /**
     * Empty string is the stopped state checked by isPlay, handScreenShot and the receive
     * callbacks.
     */
    var groupIp: String
    var port: Int
    var name: String
    val lkPlayer = LkPlayer()
    var images = mutableListOf<RxView>()
    var cacheViews = mutableSetOf<View>()
    var mAudioEnable = false
    var screenCallbacks = mutableSetOf<ScreenCallback>()
    var dataReceiverUdp: DataReceiverUdp? = null
    var ipAddr = byteArrayOf()
    var device : DeviceInfo? = null
    var pause = false
    var recvTime: Long = 0
    private val MSG_CHECK_TIME_OUT = 1
    val MSG_SCREEN_SHOT = 2
    var type = 0 // 1 textureview ,0 surfaceview
    var logUtil: LogUtil? = null
    fun interface ScreenCallback {
        operator fun invoke(bp: Bitmap, groupId: Int)
    }

    private var buffSize = 0
    private var groupId = 0
    fun addPlayView(textureView: TextureView) {
        type = 1
        this.surfaceView = textureView
        lkPlayer.setPlayOnPrepare(false)
        lkPlayer.addTextureView(textureView)
    }

    fun getCodecInfo(): MediaCodecInfo? {
        return lkPlayer.codecInfo
    }

    fun getView(): View? {
        if (::surfaceView.isInitialized) {
            return surfaceView
        }
        return null
    }

    /**
     * Clearing groupIp first makes pending handler messages and in-flight receive callbacks do
     * nothing; the receiver registration is removed only when a device has been set.
     */
    fun release() {
        Log.e("playcontrol", "matrix: rx release ,groupIp:$groupIp")
        groupIp = ""
        lkPlayer.release()
        for (imagesView in images) {
            imagesView.setBitmap(blackBitmap)
        }
        images.clear()
        val ip = device?.ip ?: return
        dataReceiverUdp?.removeRecv(ip)
    }

    /**
     * Unlike release, keeps the RxView list and receiver registration, but clearScreen drops all
     * cache views and screen callbacks.
     */
    fun stop() {
        println("playcontrol stop" + groupIp)
        groupIp=""
        lkPlayer.release()
        clearScreen()
    }

    @JvmOverloads constructor(
        groupIp: String = "", port: Int = 5006,
        name: String = "default"
    ) {
        this.groupIp = groupIp
        this.port = port
        this.name = name
        lkPlayer.setName(name)
        blackBitmap.eraseColor(Color.parseColor("#000000"))
        if (LkConfig.windowHeight <= 1200) {
            bitmap = Bitmap.createBitmap(
                600,
                400, Bitmap.Config.ARGB_8888
            );
        }
        // Both loop messages are handled here on the main thread, so frame fan-out and timeout
        // handling never run concurrently.
        handler = Handler(
            Looper.getMainLooper()
        ) { msg ->
            if (msg.what == MSG_CHECK_TIME_OUT) {
                handTimeOut()
            } else if (msg.what == MSG_SCREEN_SHOT) {
                handScreenShot()
            }
            true
        }
    }

    /**
     * Delegates to the primary constructor, so the port stays at its default of 5006.
     */
    constructor(textureView: TextureView, groupIp: String = "", name: String = "default") : this(groupIp,name = name) {
        type = 1
        surfaceView = textureView
        lkPlayer.setPlayOnPrepare(false)
        lkPlayer.addTextureView(textureView)
    }

    fun setPlayOnPrepare(playOnPrepare: Boolean) {
        lkPlayer.setPlayOnPrepare(playOnPrepare)
    }

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    fun getGroupId(): Int {
        // Reads the device's group, not the groupId field written by setGroupId; returns 0 before
        // any device is set.
        return device?.groupId?:0
    }

    fun setRecvBuffSize(buffSize: Int) {
        this.buffSize = buffSize
    }

    var rejoinTime = 3000
    var timeout = false

    /**
     * Backoff example: rejoinTime starts at 3000; the first silence longer than 3 s raises it to
     * 4000, and later ones go up to 10000, where it stops growing. recvTime is reset, so the next
     * timeout is measured from now. onrecvData sets it back to 3000.
     */
    fun handTimeOut() {
        if (!isPlay())return
        val time = System.currentTimeMillis() - recvTime
        if (time > rejoinTime) {
            timeout = true
            if (rejoinTime < 10 * 1000)
                rejoinTime += 1000
            if (rejoinTime > 3000 && nosignal ) {
                lkPlayer.release()
                clearScreen()
            }
            recvTime = System.currentTimeMillis()
        }
        // The loop reschedules itself only while playing, so release or stop ends it.
        if (!isPlay())return
        checkTimeOut()
    }

    var screenShotSucc = false
    fun handScreenShot() {
        if (groupIp.isEmpty())
            return
        // Rescheduling before doing the work keeps the roughly 50 ms tick running even when no
        // frame is available.
        handler.sendEmptyMessageDelayed(MSG_SCREEN_SHOT, 50)
        if (nosignal) {
            screenShotSucc = false
            bitmap.eraseColor(Color.BLACK)
            setImagesBitmap(blackBitmap)
        } else {
            // A null result means no decoded frame, so viewers get the black placeholder.
            val bp = lkPlayer.getBitmap(bitmap)
            if (bp == null)
            {
                screenShotSucc = false
                setImagesBitmap(blackBitmap)
            }
            else
            {
                screenShotSucc = true
                setImagesBitmap(bp)
            }
        }
    }

    val handler: Handler

    /**
     * Cache views must carry an Int tag holding their group id, because the cast fails otherwise.
     */
    private fun setImagesBitmap(bp: Bitmap) {

        images.forEach {
            if (it.getGroupId1() == getGroupId())
                it.setBitmap(bp)
        }
        cacheViews.forEach {
            if ((it.tag as Int) == getGroupId()) {
                it.setBackground(BitmapDrawable(bp));
            }
        }
        screenCallbacks.forEach {
            it.invoke(bp, getGroupId())
        }

    }

    private fun checkTimeOut() {
        if (!isPlay()) return
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME_OUT, 1000)
    }

    /**
     * A device always starts on its low (preview) group address at port 5005.
     */
    fun play(device: DeviceInfo, playVideo: Boolean = true) {
        this.device = device
        this.playVideo = playVideo
        this.ipAddr = device.ip.clone()
        this.groupId = device.groupId

        play(device.getLowGroupIp(), 5005)

    }

    /**
     * Audio-only mode skips play(), so the video surface is never made visible. Port 5028 is what
     * marks audio to addRecv and to audioEnable.
     */
    fun playAudio(device: DeviceInfo, receiverUdp: DataReceiverUdp) {
        this.device = device
        this.groupIp = device.getHightGroupIp()
        this.ipAddr = device.ip.clone()
        playVideo = false
        this.mAudioEnable = true
        this.port = 5028
        this.lkPlayer.startAudio()
        this.dataReceiverUdp = receiverUdp
        join()
    }

    var isPreview = true
    fun play(groupIp: String, port: Int = 5006) {
        // Asking for the current address again is a no-op; stop or release must clear groupIp
        // before the same group can be restarted.
        if (groupIp == this.groupIp) return
        this.groupIp = groupIp
        this.port = port
        play()
    }

    fun play() {
        // surfaceView must have been set through a TextureView path, and ipAddr must be non-empty
        // for the next lines.
        if (!playVideo || groupIp.isEmpty() ) return
        surfaceView.visibility = View.VISIBLE
        lkPlayer.setName(ipAddr[0].toString())
        lkPlayer.start()
        nosignal = false
        join()
    }

    fun join() {
        // Groups whose address contains .36. or .37. are treated as preview streams.
        isPreview = groupIp.contains(".36.") || groupIp.contains(".37.")
        recvTime = System.currentTimeMillis()
        dataReceiverUdp?.addRecv(ipAddr, port == 5028, {
            if (groupIp.isEmpty()) return@addRecv
            onrecvData(it)
        })
        // Pending messages are cleared first so that repeated joins do not stack duplicate timeout
        // or screenshot loops.
        handler.removeMessages(MSG_CHECK_TIME_OUT)
        handler.removeMessages(MSG_SCREEN_SHOT)
        checkTimeOut()
        handler.sendEmptyMessageDelayed(MSG_SCREEN_SHOT, 40)
    }

    /**
     * Both getters index arrays by the device's group id, which must be in range.
     */
    val hightGroupIp: String
        get() = ipArr[getGroupId()]
    val lowGroupIp: String
        get() = previewIpArr[getGroupId()]
    val hightPort: Int
        get() = 5006
    val lowPort: Int
        get() = 5005

    /**
     * Re-registers the receive callback only when the address actually changes, and drops the old
     * registration.
     */
    fun setIp(ip: ByteArray) {
        if (!ip.contentEquals(this.ipAddr)) {
            Log.e("Player", "datarecv setip :" + ip.contentToString())
            this.dataReceiverUdp?.removeRecv(ipAddr)
            this.dataReceiverUdp?.addRecv(ip, port == 5028, { data ->
                if (groupIp.isEmpty()) return@addRecv
                onrecvData(data)
            })
            this.ipAddr = ip.clone()
        }
    }

    /**
     * Any packet counts as a signal, even while paused, so pausing never triggers the timeout
     * backoff. If a timeout had been flagged, the player is restarted before data flows again.
     */
    private fun onrecvData(data: ByteArray) {
        if (timeout) {
            lkPlayer.start()
        }
        timeout = false
        recvTime = System.currentTimeMillis()
        nosignal = false
        rejoinTime = 3000
        if (pause) {
            return
        }
        lkPlayer.addData(data)
        hasFrame = true
    }

    var nosignal = false
    fun isPlay(): Boolean {
        return groupIp != ""
    }

    /**
     * An audio-only controller (port 5028) stops completely when its audio is disabled.
     */
    fun audioEnable(enable: Boolean) {
        mAudioEnable = enable
        lkPlayer.audioEnable(enable)
        if (port == 5028 && !enable) {
            stop()
        }
    }
    fun getSurface() : Surface?{
        return lkPlayer.mSurface
    }

    /**
     * Also drops every cache view and screen callback, so they must be registered again after a
     * restart.
     */
    fun clearScreen() {
        if (lkPlayer.mSurface != null) {
            WindowSurface.setSurfaceBlack(lkPlayer.mSurface)
        }
        hasFrame = false
        setImagesBitmap(blackBitmap)
        cacheViews.clear()
        screenCallbacks.clear()
    }
    /**
     * Hands out the shared bitmap itself, so later screenshot ticks overwrite what the caller
     * received.
     */
    fun screenshot(  outWidth:Int,  outHeight:Int ,callback: (Bitmap)->Unit) {
        if (!screenShotSucc) {
            callback(blackBitmap)
            return
        }
        callback(bitmap)
    }
    fun getScreenShot() : Bitmap {
        if (screenShotSucc){
            return bitmap
        }else{
            return blackBitmap
        }

    }
    fun removeRxView(playerView: RxView) {
        images.remove(playerView)
        playerView.setBitmap(blackBitmap)
        println(" remove rxview :" + playerView.getGroupId1() + "," + getGroupId() + "," + playerView + ",size:" + images.size)
    }

    fun addRxView(playerView: RxView) {
        // A view already in the list is not added a second time, so it receives each frame only
        // once.
        if(images.indexOf(playerView)<0){
            images.add(playerView)
            println(" add rxview :" + playerView.getGroupId1() + "," + getGroupId() + "," + playerView + ",size:" + images.size)
        }
    }

    fun removeCacheView(view: View) {
        cacheViews.remove(view)
    }

    fun clearImages() {
        images.forEach {
            it.setBitmap(blackBitmap)
        }
        images.clear()
    }

    fun addCacheView(view: View) {
        cacheViews.add(view)
    }

    fun clearCacheView() {
        cacheViews.clear()
    }

    fun addScreenCallback(callback: ScreenCallback) {
        screenCallbacks.add(callback)
        println("VideoPlayers screenCallbacks size:" + screenCallbacks.size)
    }

    fun clearScreenCallback() {
        screenCallbacks.clear()
    }

}
