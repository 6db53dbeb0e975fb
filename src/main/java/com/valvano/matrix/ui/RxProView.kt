/*
 * Lays out nine ScaleRxView tiles over a multiview output and keeps them in step with a device's
 * player list. initView must run first, because it creates the nine tiles and most methods index
 * them 0..8. setInfos pushes PlayerInfo records into the tiles (player, geometry and stacking),
 * while playerInfos and groupIds read that state back. setSendMsg(false)/(true) brackets each
 * batch of changes to a tile. spanCount picks the layout (0 free roaming, 1 full, 2 or 3 a grid of
 * that many columns and rows), and the snap helpers map tiles and touches onto cells sized from
 * windowW and windowH.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.MsgInterface
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayerInfo

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RxProView : ConstraintLayout {
    /**
     * Holds the tiles in creation order, so list position equals each tile's index. The layout's
     * child order changes separately, through bringToFront, and is what serves as z.
     */
    val rxViews: MutableList<ScaleRxView> = ArrayList()
    var previewHelper: PreviewHelper?=null
    /**
     * Besides storing the value, the setter forwards it to rxProBack. setFull, setQuarter, setNine
     * and setRoma set it and then call refresh.
     */
    var spanCount = 0
        set(value) {
            println("isMagnetic spanCount:$value")
            field = value
            roamMode()
            rxProBack?.setSpanCount(field)
        }
    var deviceInfo: DeviceInfo? = null
    /**
     * Set by OnItemtouch.ontouchBegin and cleared on release. While it is true, setInfos ignores
     * incoming data, so a drag in progress is not overwritten.
     */
    var touchBegin = false
    var rxProBack: RxProBack? = null
    var volumeSeekBar: SeekBar? = null
    var mIp:String = ""
    var mHeight:Float  = 1080f
    var  mWidth:Float =1920f
    var version:Int = 0
        private set
    var touchCallback: OnItemtouch = OnItemtouch()
    var parentView: ViewGroup? = null
    var msgSender:MsgInterface? = null
    /**
     * Resolution of the device's output in pixels, used by setInfos to convert PlayerInfo
     * geometry; set by setPixels.
     */
    var rxProWidth = 1920
    var rxProHeight = 1080
     /**
      * On-screen size of the output area, from setChildViewMaxSize. Grid cells are
      * windowW/spanCount by windowH/spanCount, and the snap helpers return -1 while windowW is 0.
      */
     var windowW = 1920;
     var windowH = 1080;


    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        0
    ) {


    }

    /**
     * Creates the nine tiles with messaging off, so the setup setters send nothing, then
     * re-enables it. Each tile gets its index, the shared touch handler and this view as parent.
     */
    fun initView() {

        for (x in 0..8) {

            var rxView: ScaleRxView = ScaleRxView(context)

            rxView.setSendMsg(false)
            rxView.setIndex(x)
            rxView.visibility= INVISIBLE
            rxView.setSpanCount(spanCount)
            rxView.setMoveAble(true)
            rxView.setParent(this)
            rxView.setOnTouchListener(touchCallback)

            rxView.setRxProView(this)
            Log.e("rxproView","add player")
            rxViews.add(rxView)
            addView(rxView)
            rxView.setSendMsg(true)
        }
        roamMode()
    }

    fun clear(){
        for (x in 0..8) {

            rxViews.get(x).stopPlay()
        }
    }


    /**
     * Removes each tile's content with messaging suspended, so the removal itself sends no
     * messages.
     */
    fun removeAll() {
        for (x in 0..8) {
            rxViews.get(x).setSendMsg(false)
            rxViews.get(x).remove()
            rxViews.get(x).setSendMsg(true)
        }
    }

    /**
     * Mutes every tile whose PlayerInfo index differs from postion. The matching tile's voice is
     * left as it is, not turned on.
     */
    fun setVoice(postion: Int) {
            for (i in rxViews) {
                if(i.getPlayerInfo().getIndex() != postion){
                    i.enableVoice(false)
                }
            }
    }

    fun setFull() {
        spanCount = 1
        refresh()
    }

    fun setQuarter() {

        spanCount = 2
        refresh()

    }

    fun setNine() {
        spanCount = 3
        refresh()
    }

    fun setRoma() {

        spanCount = 0
        refresh()
    }

    /**
     * Applies window records from the device. Each record's index selects the tile. Its group IP
     * is matched against the high or low group IP of each transmitter in txArr to pick a player
     * from PlayerLiveData; an empty IP means no player and group id -1. Returns the count of the
     * last record, or 0 when infos is empty or a drag is in progress.
     */
    fun setInfos(infos: List<PlayerInfo>, txArr:List<DeviceInfo>): Int {


        if (touchBegin) return 0

        // Messaging stays off for all tiles until every record is applied, so intermediate states
        // are not sent.
        for (i in rxViews) {
            i.setSendMsg(false)
        }
        var lastSpanCount = 0
        for (playerinfo in infos) {
            lastSpanCount = playerinfo.getCount()
            if (playerinfo.getGruopIp().length == 0) {
                playerinfo.setGruopId(-1)
            }
            var itemView = rxViews.get(playerinfo.getIndex())
            if(playerinfo.getGruopIp().length != 0) {
                for (tx in txArr) {
                    if (playerinfo.getGruopIp() == tx.getHightGroupIp() || playerinfo.getGruopIp() == tx.getLowGroupIp()) {
                        Log.e("rxpro", "setPlayer index:" + playerinfo.getIndex() + ",groupId:" + playerinfo.getGruopId())

                        itemView.setPlayer(
                            PlayerLiveData.get().getPlayer(tx.groupId),
                            false
                        )

                        // Only the first matching transmitter is used.
                        break
                    }
                }
            }else{
                itemView.setPlayer(null,false)
            }

            itemView.setInfo(playerinfo)
            if (playerinfo.getWidth() > 0) {

                // Converts the record's geometry from its window size to the device resolution,
                // then checks whether that rectangle fits a grid cell. If it does, the tile is
                // moved to that cell.
                val info =playerinfo.transePx(playerinfo.getWindowWidth(),playerinfo.getWindowHeight(),rxProWidth,rxProHeight);

                var magnetic =   isMagnetic(  info.getWidth(),info.getHeight(),info.getX(),info.getY())
                println("setinfos isMagnetic $magnetic ")
                if(magnetic>=0) {
                    itemView.setPosition(magnetic)
                }
            }
        }

        // Sorting by ascending z and then raising tiles in that order leaves the highest z on top.
        // For example, z values 4, 0, 2 are raised as 0, 2, 4. Collections.sort reorders the
        // caller's list in place.
        Collections.sort(infos,object: Comparator<PlayerInfo>{
            override fun compare(first: PlayerInfo?, second: PlayerInfo?): Int {
                return first!!.getZ()-second!!.getZ()
            }
        })


        for (i in infos) {
            var item =  rxViews.get(i.getIndex());
            item.bringToFront()

        }

        bringToFront()
        for (i in rxViews) {
            i.setSendMsg(true)
        }
        // Hands the group ids now shown to the preview helper; the set is empty if this view is
        // not visible.
        previewHelper?.setTempDevices(groupIds)
        return lastSpanCount
    }



    /**
     * Moves a tile to child index 0, the bottom of the drawing order, which also makes it the
     * lowest z that playerInfos reports.
     */
    fun bringtoBack(position:Int) {
        removeView(rxViews.get(position))
        addView(rxViews.get(position),0)
    }

    /**
     * Re-binds every tile showing this transmitter's high group IP to the transmitter's current
     * player. Tiles matching only its low group IP are not touched here.
     */
    fun setPlayer(tx: DeviceInfo){

        for (x in rxViews) {

            if(x.getPlayerInfo().getGruopIp() == tx.getHightGroupIp()){
                x.setSendMsg(false)
                x.getPlayerInfo().setFront(false)
                Log.e("rxpro","2 setPlayer index:"+x.getPlayerInfo().getIndex()+",groupId:"+x.getPlayerInfo().getGruopId())

                x.setPlayer(  PlayerLiveData.get().getPlayer(tx.groupId),false,false)
                x.setSendMsg(true)
            }
        }
    }



    /**
     * For spanCount 0 or 1, keeps one tile: the first playing tile, or tile 0 if none plays, goes
     * to position 0 and all others are hidden, each with count 1. For larger values, every tile
     * receives the new span count.
     */
    fun refresh() {
        if( rxViews.size == 0){
            return
        }
        if (spanCount < 2) {
            var frontIndex = 0
            for (x in 0..8) {
                  if(rxViews.get(x).isPlay()) {
                      rxViews.get(x).getPlayerInfo().setCount(1)
                      rxViews.get(x).setPosition(0)
                      frontIndex = x
                      break
                  }
            }
            for (i in 0..8) {
                if(i!= frontIndex) {
                    rxViews.get(i).getPlayerInfo().setCount(1)
                    rxViews.get(i).hide()
                }else{
                    rxViews.get(i).getPlayerInfo().setCount(1)
                    rxViews.get(i).setPosition(0)
                }
            }
            return
        }

        for (x in rxViews) {
            x.setSpanCount(spanCount)
        }
    }

    fun roamMode() {
        Log.e("rxPro view","count"+spanCount);
    }


    /**
     * Stops every tile and also hides those in roam mode, with messaging suspended for each tile.
     */
    fun stopAll() {
        for (x in rxViews) {
         x.setSendMsg(false)
            x.stopPlay()
            if(x.roamMode){
                x.hide()
            }
            x.setSendMsg(true)
        }
    }
    /**
     * Stores the sender and gives the same instance to every tile, so all tiles share one device
     * connection.
     */
    fun setSender(tcpServer:MsgInterface?)
    {
        Log.e("RXPRO","set Sender:"+tcpServer);
        msgSender =tcpServer;
        for (x in rxViews) {
            x.setSender(msgSender);
        }
    }

    /**
     * Records the on-screen output size and passes it, together with this view's window origin, to
     * each tile.
     */
    fun setChildViewMaxSize(width: Int, height: Int) {
        windowW = width
        windowH = height
        val location = IntArray(2)
        getLocationInWindow(location)
        rxViews.forEachIndexed(){
             index, view ->  view.setMaxSize(width,height,location[0],location[1])
        }
    }

    /**
     * Picks the tile that a drop at this touch should fill. In roam or full mode, if no tile is
     * playing, tile 0 fills the whole view; otherwise the first idle tile gets a half-size window
     * centred on the touch. In grid mode it returns the tile already snapped to the touched cell,
     * else the first idle tile moved there, else null.
     */
    fun getItemView(event: MotionEvent): ScaleRxView? {
        if(spanCount == 1 || spanCount ==0){
            val location = IntArray(2)
            getLocationInWindow(location)
            var first = true
            for (x in rxViews) {
                if(x.isPlay()){
                    first = false
                    break
                }
            }
            if(first){
                rxViews.get(0).setLayout(width,height,0f,0f)
                rxViews.get(0).toFront()
                var rx = rxViews.get(0)
                rx.getPlayerInfo().setX(0f)
                rx.getPlayerInfo().setY(0f)
                // The PlayerInfo keeps device-window units, not screen pixels.
                rx.getPlayerInfo().setWidth(rx.rxProWindowWidth)
                rx.getPlayerInfo().setHeight(rx.rxProWindowHeight)
                return  rxViews.get(0)
            }else{
                val newWidth = windowW / 2
                val newHeight = windowH / 2
                for (i in 0..8) {
                    if(!rxViews.get(i).isPlay()){

                        // Centres the window on the touch in this view's coordinates. Example:
                        // windowW 1920 gives newWidth 960; a touch at rawX 1000 with origin 0
                        // gives left 520. With rxProWindowWidth 3840, the stored X is
                        // 520*3840/1920 = 1040 and the stored width is 1920.
                        val left = event.rawX - location[0] -  (newWidth / 2)
                        val top = event.rawY - location[1] - (newHeight / 2)

                        rxViews.get(i).setLayout(newWidth,newHeight,left,top)
                        var rx = rxViews.get(i)
                        rx.getPlayerInfo().setX(left*rx.rxProWindowWidth/windowW)
                        rx.getPlayerInfo().setY(top*rx.rxProWindowHeight/windowH)
                        rx.getPlayerInfo().setWidth(newWidth*rx.rxProWindowWidth/windowW)
                        rx.getPlayerInfo().setHeight(newHeight*rx.rxProWindowHeight/windowH)

                        rxViews.get(i).toFront()
                        //出现第一个消失的ScaleRxView
                        rxViews.get(i).visibility = VISIBLE
                        return rxViews.get(i)
                    }
                }
            }
            return  null
         }
        // Grid mode: this is the touched cell index, or -1 when the touch is outside the grid or
        // the layout size is still unknown.
        val position: Int = getPosition(event.rawX, event.rawY)
        println("rxproview getitemview  position: $position");
        if (position < 0) {
            return null
        }

        // A tile already sitting in that cell takes the drop and is raised to the front; messaging
        // is paused while its position is reapplied.
        for (i in 0..8) {
            if(isMagnetic(i) == position){
                rxViews.get(i).getPlayerInfo().setFront(true)

                rxViews.get(i).setSendMsg(false)
                rxViews.get(i).setPosition(position)
                rxViews.get(i).bringToFront()
                rxViews.get(i).setSendMsg(true)
                return rxViews.get(i)
            }
        }

        // Otherwise the first idle tile is moved into the cell; the result is null when all nine
        // are playing.
        for (i in 0..8) {
            if(!rxViews.get(i).isPlay()){
                rxViews.get(i).setPosition(position)
                return rxViews.get(i)
            }
        }
        return  null
    }


    fun isTouching(): Boolean {
        return touchBegin
    }

    /**
     * 视图占满一个格子时，清除并隐藏与其位置重叠的其他视图
     */
    private fun stopOther(index: Int):ScaleRxView? {
        // Returns null on every path. It acts only when the tile is within 2% of one cell in both
        // width and height. In that case, any other tile whose top-left lies within 30 px in both
        // x and y loses its player and is hidden. Example: with span 2 on 1920x1080, a 950x540
        // tile is off by 10 px, under the 19 px limit, so it counts.
        if(windowW == 0)
            return  null


        if(spanCount == 0) return  null;
        val it = rxViews.get(index)

        val w = windowW /spanCount
        val  h  = windowH /spanCount

        if(Math.abs(it.width - w) > it.width*0.02 ||(Math.abs(it.height-h) > it.height*0.02)){
            return  null
        }
        for (i in rxViews) {
            val ix = i.x
            val iy = i.y
            if (i.getPlayerInfo().getIndex() != index) {


                if (Math.abs(it.x - ix) < 30) {
                    if (Math.abs(it.y - iy) < 30) {
                        i.setPlayer(null)
                        i.hide()
                    }
                }

            }
        }
        return  null
    }

    /**
     * 判断大小变换是否吸附
     */
    private fun isMagnetic(index: Int):Int {

        // Returns the cell the tile snaps to, or -1. The size must be within 1% of a cell, and the
        // top-left within 1.2% of windowW and 2% of windowH of a cell origin. Example: 1920x1080
        // with span 2 gives 960x540 cells, a position tolerance of 23.04 by 21.6 px, and a tile at
        // (965, 3) returns 1.
        if(windowW == 0)
            return  -1


        if(spanCount == 0) return  -1
        val it = rxViews.get(index)


        val  w  = windowW /spanCount
        val  h  = windowH /spanCount

        val  ww  = windowW *0.012
        val  hh  = windowH *0.02
        println("--rxpro isMagnetic $w,${it.width}")

        if(Math.abs(it.width - w) > w*0.01 ||(Math.abs(it.height-h) > h*0.01)){
            return  -1
        }


        var interval = 0;
        // interval always equals i, and cell i has its origin at (w*(i%spanCount),
        // h*(i/spanCount)), so cells are numbered row by row.
        for (i in 0..rxViews.size - 1) {
                val x: Int = windowW / spanCount * (interval % spanCount)
                val y: Int = windowH / spanCount * (interval / spanCount)
                if (Math.abs(it.x - x) < ww) {
                    if (Math.abs(it.y - y) < hh) {
                        return i
                    }
                }
                interval++
        }

        //如果不能吸附
        return -1
    }



    /**
     * Same test as isMagnetic(index), applied to a given rectangle, with a tighter position
     * tolerance of 0.8% and 1%. Example: 1920x1080 with span 3 gives 640x360 cells and a tolerance
     * of 15.36 by 10.8 px, so a 640x360 rectangle at (1285, 365) returns 5.
     */
    private fun isMagnetic(width:Int,height:Int,xx:Float,yy:Float):Int {

        if(windowW == 0)
            return  -1


        if(spanCount == 0) return  -1


        val  w  = windowW /spanCount
        val  h  = windowH /spanCount

        val  ww  = windowW *0.008
        val  hh  = windowH *0.01
        println("rxpro isMagnetic spanCount:$spanCount, $w,${width},${height},$h")

        if(Math.abs(width - w) > w*0.01 ||(Math.abs(height-h) > h*0.01)){
            return  -1
        }


        var interval = 0;
        for (i in 0..rxViews.size - 1) {
            val x: Int = windowW / spanCount * (interval % spanCount)
            val y: Int = windowH / spanCount * (interval / spanCount)
            if (Math.abs(xx - x) < ww) {
                if (Math.abs(yy - y) < hh) {
                    return i
                }
            }
            interval++
        }

        //如果不能吸附
        return -1
    }

    /**
     * 获取处于哪一下个格子上
     */
    private fun getPosition(x: Float, y: Float): Int {
        // Maps a raw point to the cell under it, with the grid shifted by this view's window
        // origin. Each cell is widened by 1 px on every side so boundary points still hit, and the
        // lower-numbered cell wins on overlap. Example: span 3, width 1920, origin 0: x 700 falls
        // in (639, 1281), giving column 1; y 100 gives row 0; the result is 1.
        if(windowW == 0)
            return  -1

        if(spanCount == 0) return  -1

        // 获取当前View在整个窗口中的位置
        val location = IntArray(2)
        getLocationInWindow(location)
        val originX = location[0].toFloat()
        val originY = location[1].toFloat()
        val w = windowW /spanCount
        val  h = windowH /spanCount

        for (i in 0..rxViews.size - 1) {
            val px = (i % spanCount)
            val py = (i / spanCount)
            if (x > ( w * px) - 1+originX && x < (w * (px + 1)) + 1+originX) {
                if (y > (h * py) - 1+originY && y < (h * (py + 1)) + 1+originY) {
                    return i
                }
            }
        }
        //如果不能吸附
        return -1
    }

    /**
     * Compares the point with v's rectangle from getLocationInWindow, with the edges counted as
     * inside.
     */
    private fun inArea(x0: Float, y0: Float, v: View): Boolean {
        // 获取当前View的位置和尺寸
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val width = v.width
        val height = v.height

        // 检查坐标是否在View的范围内
        if (x0 < x || x0 > x + width) {
            return false
        }

        return if (y0 < y || y0 > y + height) {
            false
        } else true
    }


    /**
     * Clears the stored IP and stops the current sender.
     */
    fun release() {

        mIp = "";
       msgSender?.stop()
    }

    /**
     * Stores the device resolution and forwards it to each tile.
     */
    fun setPixels(width: Int, height: Int) {

        rxProWidth = width
        rxProHeight = height
        for (x in rxViews) {
            x.setPixels(width, height)
        }
    }

    fun setDivide(divide: Int) {
        for (x in rxViews) {
            x.divide = divide
        }
    }

    /**
     * Returns false without any change while version is 0. Otherwise it adopts the device's window
     * size as the pixel resolution. When MultiviewLiveData has a client for the device's IP, every
     * tile is switched to it. The device's volume range and level are loaded into the seek bar.
     */
    fun setDevice(device: DeviceInfo): Boolean {
        if(version == 0)return  false
        println( "setDeviceInfo:"+ device.name)
        setPixels(device.windowWidth,device.windowHeight)
        deviceInfo = device

        var client =MultiviewLiveData.get().getClient(device.ipAddress)
        println( "setDeviceInfo client:$client")
        if(client!= null) {
            setSender(client)
        }
        volumeSeekBar?.max = device.volMax
        volumeSeekBar?.progress = device.volNum
        volumeSeekBar?.invalidate()
        return  true
    }

    /**
     * Sends the volume picked on the seek bar to the multiview box shown here. The box has one
     * volume for its windows (infos, its player list), so it goes as one setVol to its IP.
     */
    fun setInfoVolume(infos: List<PlayerInfo>?, volume: Int?) {
        val ip = deviceInfo?.ipAddress ?: return
        // Does nothing until setDevice has stored a device, or when no volume is given.
        if (volume == null) return
        MultiviewLiveData.get().udpUtil.setVol(volume, ip)
    }

    /**
     * Refreshes only the seek bar, leaving the stored device and sender unchanged.
     */
    fun setVolume(device: DeviceInfo) {
        volumeSeekBar?.max = device.volMax
        volumeSeekBar?.progress = device.volNum
        volumeSeekBar?.invalidate()
    }

    /**
     * After a 70 ms delay, asks each of the first nine children to send its state.
     * GlobalScope.launch without a dispatcher runs on Dispatchers.Default, off the main thread.
     * Children are read by layout index, which follows stacking order, so they go out bottom to
     * top rather than by tile index.
     */
    fun sendInfos(){
         GlobalScope.launch {
             delay(70)
             for (i in 0..8) {

                 var item = getChildAt(i) as ScaleRxView
                 item.sendMsg()
             }
          }
    }
    /**
     * Shared drag handler for all tiles. startX/startY and location hold the raw touch point and
     * the tile's position at ACTION_DOWN. isTouch turns false when a second finger lands, and
     * moves are then ignored until ACTION_UP.
     */
    inner class OnItemtouch: ScaleRxView.OnTouch {

        var startX = 0f
        var startY = 0f
        var isTouch = true
        val location = IntArray(2)

        override fun ontouch(view: View?, event: MotionEvent, index: Int): Boolean {

            if (view == null) return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    Log.e("rxproview", "ACTION_DOWN")
                    // 记录初始触摸点坐标
                    startX = event.rawX
                    startY = event.rawY

                    // 记录初始View坐标
                    location[0] = view.x.toInt()
                   location[1] = view.y.toInt()
                    rxViews.get(index).toFront()
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    Log.e("rxproview", "ACTION_POINTER_DOWN")
                    isTouch = false
                }

                // The tile follows the finger by the raw offset from the down point. For example,
                // a tile at x 100 dragged from rawX 500 to 560 moves to 160.
                MotionEvent.ACTION_MOVE -> {

                    if (!isTouch) {
                        return false
                    }

                    // 计算触摸点的偏移量
                    var offsetX = event.rawX - startX
                    var offsetY = event.rawY - startY

                    var x = location[0] + offsetX;
                    var y = location[1] + offsetY;

                    view.x = x;
                    view.y = y;
                }

                // ontouchEnd runs first and may snap the tile to a cell; the drop logic below then
                // uses the tile's resulting position.
                MotionEvent.ACTION_UP -> {
                    isTouch = true

                    ontouchEnd(index,event)
                    if (parentView != null) {
                        parentView?.setMotionEventSplittingEnabled(true)
                    }
                    if (inArea(event.rawX, event.rawY, this@RxProView)) {

                       val  position = rxViews.get(index).getPosition()
                        var f = false

                        // Dropped onto another tile: the two swap positions, and the first other
                        // tile containing the point wins.
                        for (i in 0..rxViews.size-1) {

                            if(i != index) {
                                if (rxViews.get(i).containsPoint(event.rawX, event.rawY)) {
                                    rxViews.get(index).setPosition(rxViews.get(i).getPosition())
                                    rxViews.get(i).setPosition(position)
                                    f = true
                                    break
                                }
                            }
                        }

                        if(!f){
                            rxViews.get(index).setPosition(position)
                        }


                    } else {
                        // Released outside this view: the tile loses its player and its position
                        // is reapplied.
                        Log.e("rxpro","4 setPlayer ")
                        rxViews.get(index).setPlayer(null)
                        rxViews.get(index).setPosition(rxViews.get(index).getPosition())
                    }
                    touchBegin = false

                }
            }
            return false
        }

        /**
         * Locks every other tile in place for the duration of the drag; a second call before
         * release does nothing.
         */
        override fun ontouchBegin(index:Int) {
            if (touchBegin) return
            println("ontouchBegin--"+index)
            touchBegin = true
            for (i in 0..rxViews.size - 1) {
                if (i != index) {
                    rxViews.get(i).setMoveAble(false)
                }
            }
        }

        /**
         * Unlocks all tiles, clears any tiles this one covers when it fills a cell, then moves it
         * to the matching cell when it is close enough.
         */
        override fun ontouchEnd(index: Int, event: MotionEvent) {
            println("ontouchEnd")
            for (i in 0..rxViews.size - 1) {
                rxViews.get(i).setMoveAble(true)
            }
            touchBegin = false

            stopOther(index)

            var im = isMagnetic(index)
            if (im < 0) return

            rxViews.get(index).setPosition(im)
        }

    }


    /**
     * Re-enables dragging for every tile, lifting ontouchBegin's lock without clearing touchBegin.
     */
    fun touchAble(){
        for (i in 0..rxViews.size-1) {
            rxViews.get(i).setMoveAble(true)
        }
    }

    /**
     * True when view is the last child, the one drawn on top.
     */
    fun inParentFront(view: View): Boolean {
        return getChildAt(childCount - 1) == view
    }

    /**
     * Builds the nine records in tile order. Each record's z is set to the tile's layout index, 0
     * at the bottom, which matches the order setInfos uses when restacking. Tiles with a group IP
     * are marked front.
     */
    val playerInfos: List<PlayerInfo> get() {
        val list = java.util.ArrayList<PlayerInfo>(9)
        for (i in 0..8) {

           var z = indexOfChild(rxViews.get(i));
            rxViews.get(i).getPlayerInfo().setZ(z)

             if(rxViews.get(i).getPlayerInfo().getGruopIp().length > 0 ){
                 rxViews.get(i).getPlayerInfo().setFront(true)
             }
            list.add(rxViews.get(i).getPlayerInfo())
        }
        return list
    }

    /**
     * Returns the distinct group ids of the tiles, in tile order. Negative ids are skipped, such
     * as the -1 that setInfos assigns to empty IPs. A view that is not visible reports none.
     */
    val groupIds: MutableSet<Int> get() {
        val set = LinkedHashSet<Int>()
        if (this.visibility != View.VISIBLE){
            return  set
        }
        for (i in rxViews) {
            if (i.getPlayerInfo().getGruopId() >= 0) {
                set.add(i.getPlayerInfo().getGruopId())
            }
        }
        return set
    }


}
