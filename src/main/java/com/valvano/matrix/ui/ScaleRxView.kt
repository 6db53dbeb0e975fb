/*
 * Shows one video window, either as a cell of a grid or free-floating, and mirrors its geometry to
 * a remote player as PlayerInfo messages. setPlayer attaches a PlayControll. setSpanCount and
 * setPosition place the view in a count×count grid, and setInfo applies a layout received from
 * elsewhere. Touches reach onTouch first, which drags the view or resizes one edge, and then
 * onTouchEvent, whose ScaleGestureDetector handles pinches. Each path updates layoutParams and
 * playerInfo together and calls sendMsg, which throttles and encodes the state. A handler loop
 * polls Players every 50 ms and paints the latest frame as the background.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvano.matrix.R
import com.valvano.video.MsgInterface
import com.valvano.video.Players
import com.valvano.video.RxView
import com.valvano.video.model.MsgCode
import com.valvano.video.model.PlayControll
import com.valvano.video.model.PlayerInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Geometry kept in playerInfo is in rxProWindowWidth×rxProWindowHeight units, while layoutParams
 * and x/y are view pixels. Every conversion scales by rxProWindow size over playerInfo.windowWidth
 * or windowHeight, so those window sizes must be set (setMaxSize) before any gesture.
 */
class ScaleRxView : ConstraintLayout, View.OnTouchListener, RxView {
    /**
     * True when the span count is 0, meaning free placement instead of a grid; while set, touch
     * events are fed to mVelocityTracker.
     */
    var roamMode = false
    lateinit var parentView: View
    var rxPro: RxProView? = null
    var callback: OnTouch? = null
    lateinit var surfaceView: ImageView
    lateinit var info: TextView
    /**
     * -1 means no stream is attached; onTouch ignores gestures and isPlay reports false in that
     * state.
     */
    var groupId = -1
    var mPlayControll: PlayControll? = null
    /**
     * Fallback background used whenever no frame is available or the view is emptied; it is filled
     * black in the first constructor.
     */
    var blackBitmap: Bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
    var msgSender: MsgInterface? = null
    private var isSendMsg = true
    private var playerInfo = PlayerInfo()
    /**
     * View size captured in onScaleBegin; each onScale multiplies these by the pinch ratio, so
     * scaling is relative to the size at gesture start rather than compounding per event.
     */
    var mHeight = 1080f
    var mWidth = 1920f
    lateinit var paint: Paint
    /**
     * Time of the last touch; onDraw and the ACTION_DOWN edge test treat the view as "handles
     * shown" for 3000 ms after it. Zero forces the handles off.
     */
    var lastTouchTime = 0L
    /**
     * Time of the last message actually sent, used by sendMsg to throttle.
     */
    var sendTime = 0L
    var density = 2.5f
    /**
     * Size of the remote player's coordinate space that playerInfo positions and sizes are
     * expressed in; changed by setPixels.
     */
    var rxProWindowWidth = 1920
    var rxProWindowHeight = 1080
    lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Upper limit for any dimension as a multiple of the window size, used by both pinch and edge
     * resizing.
     */
    private val maxScale = 10.0f;//10倍缩放
    /**
     * Raw screen coordinates of the ACTION_DOWN, subtracted from later moves to get the drag
     * delta.
     */
    private var startX = 0f
    private var startY: Float = 0f
    /**
     * View size at ACTION_DOWN; edge resizing adds or subtracts the drag delta from these.
     */
    private var startWidth: Int = 0
    private var startHeight: Int = 0
    private val scaleGestureListener: ScaleGestureDetector.OnScaleGestureListener =
        object : ScaleGestureDetector.OnScaleGestureListener {
            // Finger spans at pinch start; their sum is the denominator of the scale ratio.
            var beginX = 0f;
            var beginY = 0f;
            var scale = 1f;
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Stops ACTION_MOVE in onTouch from also dragging the view while a pinch is
                // running; ACTION_UP sets it back.
                isTouch = false;
                // Ratio of current to initial span sums, e.g. initial spans 200 and 100 (sum 300)
                // and current 400 and 200 (sum 600) give scale 2, doubling the size captured at
                // pinch start.
                scale = (detector.currentSpanX + detector.currentSpanY)/(beginX+beginY)
                // 限制缩放范围
                val h = mHeight * scale
                val w = mWidth * scale
                // When either dimension would exceed maxScale times the window, the event is
                // consumed but nothing changes, so the view stays at its last allowed size.
                if (h > playerInfo.windowHeight * maxScale || w > playerInfo.windowWidth * maxScale) {
                    return true
                }
                // Converts pixels to remote units, e.g. w 960 with windowWidth 960 and
                // rxProWindowWidth 1920 gives playerInfo.width 1920.
                playerInfo.height = (h * rxProWindowHeight / playerInfo.windowHeight).toInt()
                playerInfo.width = (w * rxProWindowWidth / playerInfo.windowWidth).toInt()
                playerInfo.front = true
                layoutParams.width = w.toInt()
                layoutParams.height = h.toInt()
                // Zeroing lastTouchTime hides the resize handles and frame while pinching.
                lastTouchTime = 0;
                requestLayout();
                sendMsg();
                return true;
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                lastTouchTime = 0;
                mWidth = width * 1.0f
                mHeight = height * 1.0f
                beginX = detector.currentSpanX;
                beginY = detector.currentSpanY;
                callback?.ontouchBegin(playerInfo.index)
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Sends once more 60 ms after the pinch ends, so the final size still goes out
                // even if the last onScale was throttled by sendMsg.
                postDelayed({ sendMsg() }, 60);
            }

        }

    /**
     * Only this constructor inflates the child views, sets up the paint and starts the frame poll;
     * members such as vol, topView and surfaceView are assigned here.
     */
    constructor(context: Context) : super(context) {
        start(context);
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_rx_view, this, true)
        surfaceView = inflate.findViewById(R.id.surfaceView)
        info = inflate.findViewById(R.id.info)
        vol = inflate.findViewById(R.id.vol)
        topView = inflate.findViewById(R.id.top)
        leftView = inflate.findViewById(R.id.left)
        rightView = inflate.findViewById(R.id.right)
        bottomView = inflate.findViewById(R.id.bottom)
        // Toggles sound for this window; when sound is turned on, rxPro is told which index now
        // owns the audio.
        vol.setOnClickListener {
            enableVoice(!playerInfo.playSound)
            if (playerInfo.playSound) {
                rxPro?.setVoice(playerInfo.index)

            }
        }
        vol.visibility = View.VISIBLE
        // Filled black before pollFrame below can use it as the fallback background.
        blackBitmap.eraseColor(Color.BLACK)
        paint = Paint()
        paint.color = context.resources.getColor(R.color.white33)
        paint.strokeJoin = Paint.Join.ROUND;    // 设置画笔转弯的连接风格
        paint.strokeCap=Paint.Cap.ROUND;        // 设置笔刷的图形样式
        paint.strokeWidth = 3f
        // Screen density used by onDraw to size the frame band in pixels.
        density = context.resources.displayMetrics.density;
        pollFrame()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        start(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, 0) {
        scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
    }

    /**
     * Attaches a stream to this window or, with null, empties it. isSend controls whether the
     * change is broadcast, and front whether the view is raised above its siblings.
     */
    fun setPlayer(playControll: PlayControll?, isSend: Boolean = true, front: Boolean = true) {
        // Re-selecting the stream already shown only makes the view visible and re-sends its state
        // (time 0 bypasses the throttle), keeping the current sound setting.
        if (playControll != null && playControll.getGroupId() == groupId) {
            visibility = View.VISIBLE
            if (isSend)
                sendMsg(0)
            return
        }
        // Switching to a different stream turns sound off unless sending is disabled.
        if (isSendMsg && !(playControll != null && playControll.getGroupId() == groupId)) {
            playerInfo.playSound = false
        }
        // The old controller is detached before the new one is stored, so a view is registered
        // with one controller at a time.
        mPlayControll?.removeRxView(this)
        mPlayControll = playControll
        if (mPlayControll != null) {
            visibility = View.VISIBLE
            playerInfo.gruopIp = playControll!!.hightGroupIp
            playerInfo.gruopId = playControll!!.getGroupId()
            playControll!!.device?.macStr?.let {
                playerInfo.mac = it
            }
            if(front)
                bringToFront()
            playerInfo.front = true
            playerInfo.groupPort = playControll.hightPort

            surfaceView?.visibility = View.VISIBLE
            info?.visibility = View.INVISIBLE
            vol.visibility = View.VISIBLE

        } else {
            groupId = -1
            playerInfo.gruopIp = ""
            playerInfo.mac = ""
            // An emptied window shows the black fallback and hides its surface, label and volume
            // button.
            background = BitmapDrawable(blackBitmap)
            surfaceView?.visibility = View.INVISIBLE
            info?.visibility = View.INVISIBLE
            vol.visibility = View.INVISIBLE
        }
        info?.text = mPlayControll?.device?.nameAndIdStr
        vol.isSelected = playerInfo.playSound
        // Sends immediately and again 60 ms later from a coroutine, both with time 0 so neither is
        // dropped by the throttle.
        if (isSendMsg && isSend) {
            sendMsg(0)
            GlobalScope.launch {
                delay(60)
                sendMsg(0)
            }
        }
        // groupId is updated last, so the early-return check at the top compares against the
        // previous stream throughout this call.
        if (mPlayControll == null) {
            groupId = -1
            rxPro?.bringtoBack(playerInfo.index)
        } else {
            groupId = mPlayControll!!.getGroupId()
        }
    }

    override fun setMoveAble(moveAble: Boolean) {
        this.moveAble = moveAble
    }

    /**
     * Creates the pinch detector and routes this view's touches to onTouch; the two-argument
     * constructors rely on it too.
     */
    fun start(context: Context?) {
        scaleGestureDetector = ScaleGestureDetector(context!!, scaleGestureListener);
        setOnTouchListener(this);
    }

    private lateinit var vol: ImageView
    private lateinit var topView: ImageView
    private lateinit var leftView: ImageView
    private lateinit var rightView: ImageView
    private lateinit var bottomView: ImageView
    /**
     * Changes the sound state only on an actual change; front is cleared because this update is
     * not a reposition.
     */
    fun enableVoice(enable: Boolean) {
        if (enable != playerInfo.playSound) {
            playerInfo.playSound = enable
            vol.isSelected = enable
            playerInfo.front = false
            sendMsg(0)
        }
    }

    /**
     * Shows the four resize handles and a translucent frame only while a stream is playing, rxPro
     * reports this view in front, and the last touch was under 3000 ms ago.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var visibility = View.INVISIBLE
        if (isPlay()) {
            if (rxPro?.inParentFront(this) == true) {
                if (System.currentTimeMillis() - lastTouchTime < 3000)
                    visibility = View.VISIBLE
            }
        }
        topView.visibility = visibility
        leftView.visibility = visibility
        bottomView.visibility = visibility
        rightView.visibility = visibility
        if (visibility == View.VISIBLE) {
            // Width of the frame band, e.g. density 2.5 gives 29 × 2.5 + 0.5 = 73 px.
            val dp = 29 * density + 0.5f
            // Top and bottom bands span the full width; the left and right bands run between them,
            // so the corners are painted once.
            canvas?.drawRect(0f, 0f, width.toFloat(), dp, paint)
            canvas?.drawRect(0f, height.toFloat() - dp, width.toFloat(), height.toFloat(), paint)
            canvas?.drawRect(0f, dp, dp, height.toFloat() - dp, paint)
            canvas?.drawRect(width.toFloat() - dp, dp, width.toFloat(), height.toFloat() - dp, paint)
        }
    }

    /**
     * Records the on-screen window size used for pixel-to-remote conversions. A zero width is
     * ignored, because windowWidth and windowHeight are divisors in every conversion.
     */
    override fun setMaxSize(width: Int, height: Int, x: Int, y: Int) {
        if (width == 0)
            return
        playerInfo.windowHeight = height
        playerInfo.windowWidth = width
    }

    /**
     * onTouch returns false, so each event also reaches here; when moving is allowed, the pinch
     * detector gets it and consumes it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (roamMode) {
            mVelocityTracker.addMovement(event);
        }
        if (moveAble) {
            // Let the ScaleGestureDetector inspect all events.
            if (scaleGestureDetector.onTouchEvent(event!!))
                return true;
        }
        return super.onTouchEvent(event)
    }

    private var isTouch = true;
    /**
     * Handles drag and single-edge resize. It returns false so the same events continue to
     * onTouchEvent for pinch detection.
     */
    override fun onTouch(v: View?, motionEvent: MotionEvent): Boolean {
        if (!moveAble) {

            return false;
        }
        // An empty window cannot be dragged.
        if (groupId == -1)
            return false
         callback?.ontouchBegin(playerInfo.index)
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The gesture's origin: raw finger position, view size and view position, all
                // relative bases for ACTION_MOVE.
                startX = motionEvent.rawX
                startY = motionEvent.rawY
                startWidth = width
                startHeight = height
                location[0] = x.toInt()
                location[1] = y.toInt()
                // 0 = move the whole view, 1 = left, 2 = right, 3 = top, 4 = bottom edge.
                resizeEdge = 0
                // Edge resizing is armed only while the handles are visible. Otherwise resizeEdge
                // stays 0 and the gesture drags the whole view.
                if(rxPro?.inParentFront(this) == true)
                if(System.currentTimeMillis() - lastTouchTime < 3000)
                {
                    var parentLocation = intArrayOf(0, 0)
                    getLocationInWindow(parentLocation)

                    // Touching near an edge resizes from that edge
                    if (abs(startX - parentLocation[0]) < width * 0.2) {
                        resizeEdge = 1
                    }
                    else if (startX < width + parentLocation[0] && width + parentLocation[0] - startX < width * 0.2) {
                        resizeEdge = 2
                    }
                    else if (startY - parentLocation[1] < height * 0.2) {
                        resizeEdge = 3
                    }
                    else if (startY < height + parentLocation[1] && height + parentLocation[1] - startY < height * 0.2) {
                        resizeEdge = 4
                    }
                }

                // Refreshing the touch time keeps the handles visible for another 3000 ms.
                lastTouchTime = System.currentTimeMillis();
                playerInfo.front = true
                println("scale ontouchBegin:" + playerInfo.index)
                callback?.ontouchBegin(playerInfo.index)
                bringToFront()
            }

            MotionEvent.ACTION_UP -> {
                isTouch = true
                // The view is kept if it still overlaps the parent and either an edge resize was
                // under way or the finger lifted inside the parent; a drag released outside the
                // parent empties the window via remove.
                if ((resizeEdge != 0 || inParentArea(motionEvent.rawX, motionEvent.rawY)) && inParentArea()) {

                } else
                    remove()
                // 动作结束时调用回调函数
                callback?.ontouchEnd(playerInfo.index, motionEvent )


                // A delayed send after release delivers the final position even if the last move
                // was throttled.
                postDelayed({ sendMsg() }, 60);
                // Schedules a layout just after the 3000 ms handle window read by onDraw has
                // lapsed.
                postDelayed({ requestLayout() }, 3100);
                lastTouchTime = System.currentTimeMillis();
            }
            // A second finger going down switches the gesture to pinching, so later moves stop
            // dragging.
            MotionEvent.ACTION_POINTER_1_DOWN->{
                isTouch = false;
            }

            MotionEvent.ACTION_MOVE -> {
               if(!isTouch)
                   return false;
                // Deltas are from the ACTION_DOWN origin, not the previous event, so throttled or
                // skipped moves lose nothing.
                val deltaX = motionEvent.rawX - startX
                val deltaY = motionEvent.rawY - startY
                val x1 = location[0] + deltaX
                val y1 = location[1] + deltaY
                when (resizeEdge) {
                    // The left edge moves with the finger, so the width shrinks by deltaX while x
                    // follows it, keeping the right edge fixed.
                    1 -> {
                        val width2 = startWidth - deltaX.toInt()
                        // Width must stay above 15% and below maxScale times the window width;
                        // outside that range the move is ignored.
                        if (width2 > playerInfo.windowWidth * 0.15 && width2 < playerInfo.windowWidth * maxScale) {
                            layoutParams.width = width2
                            x = x1
                            // Float remote x, e.g. x1 300 with windowWidth 960 and
                            // rxProWindowWidth 1920 gives 600.
                            playerInfo.x = x1 * rxProWindowWidth / playerInfo.windowWidth
                            requestLayout()
                            playerInfo.width = width2 * rxProWindowWidth / playerInfo.windowWidth
                        }
                    }
                    // The right edge changes only the width, so x stays put.
                    2 -> {
                        val width2 = startWidth + deltaX.toInt()
                        if (width2 > playerInfo.windowWidth * 0.15 && width2 < playerInfo.windowWidth * maxScale) {
                            layoutParams.width = width2
                            requestLayout()
                            playerInfo.width = width2 * rxProWindowWidth / playerInfo.windowWidth
                        }
                    }
                    // The top edge mirrors the left-edge case vertically, with a 20% minimum
                    // height.
                    3 -> {
                        val height2 = startHeight - deltaY.toInt()
                        if (height2 > playerInfo.windowHeight * 0.2 && height2 < playerInfo.windowHeight * maxScale) {
                            layoutParams.height = height2
                            y = y1
                            playerInfo.y = y1 * rxProWindowHeight / playerInfo.windowHeight
                            requestLayout()
                            playerInfo.height = height2 * rxProWindowHeight / playerInfo.windowHeight
                        }
                    }
                    4 -> {
                        val h = startHeight + deltaY.toInt()
                        if (h > playerInfo.windowHeight * 0.2 && h < playerInfo.windowHeight * maxScale) {
                            println("h:${h},rxProHeight:${rxProWindowHeight},${rxProWindowWidth},playerInfo.height:${height * rxProWindowWidth / playerInfo.windowWidth}")
                            layoutParams.height = h
                            requestLayout()
                            playerInfo.height =  h * rxProWindowHeight / playerInfo.windowHeight
                        }
                    }
                    else -> {
                        x = x1
                        y = y1
                        playerInfo.x = x1 * rxProWindowWidth / playerInfo.windowWidth
                        playerInfo.y = y1 * rxProWindowHeight / playerInfo.windowHeight
                    }
                }
                lastTouchTime = System.currentTimeMillis()
                // Sent with the default 40 ms throttle, so fast drags produce at most about 25
                // messages per second.
                sendMsg()
            }
        }
        return false
    }

    /**
     * The index is also the default grid position and is part of the message tag in sendMsg.
     */
    override fun setIndex(index: Int) {
        playerInfo.index = index
        playerInfo.position = index
    }


    override fun getGroupId1(): Int {
        return groupId
    }

    fun setOnTouchListener(onItemtouch: OnTouch) {
        callback = onItemtouch
    }

    private var resizeEdge = 0

    private var moveAble = false
    private val location = intArrayOf(0, 0)

    /**
     * Playing means a stream is attached and the view is visible.
     */
    fun isPlay(): Boolean {
        return groupId != -1 && visibility == View.VISIBLE
    }

    /**
     * Detaches the stream, remembers its address in oldGroupIp, zeroes the remote geometry and
     * collapses the view to 0×0, which setLayout turns into invisible and broadcasts.
     */
    fun hide() {
        mPlayControll?.removeRxView(this)
        mPlayControll = null
        groupId = -1
        oldGroupIp = playerInfo.gruopIp
        playerInfo.gruopIp = ""
        playerInfo.x = 0f
        playerInfo.y = 0f
        playerInfo.height = 0
        playerInfo.width = 0
        println("rxpro hide")
        setLayout(0, 0, 0f, 0f)
    }

    /**
     * Broadcasts the current playerInfo unless sending is disabled or fewer than time ms have
     * passed since the last send; time 0 effectively disables the throttle.
     */
    fun sendMsg(time: Int = 40) {
        if (!isSendMsg)
            return
        if (System.currentTimeMillis() - sendTime < time)
            return
        sendTime = System.currentTimeMillis()
        println(" sendMsg groupId:${playerInfo.gruopId},ip:${playerInfo.gruopIp},$time")
        playerInfo.version = 1
        msgSender?.sendText(
            MsgCode.addCode2(
                playerInfo,
                MsgCode.PlayerInfo
            ), 100 * (playerInfo.index + 1) + MsgCode.PlayerInfo
        )
    }

    /**
     * Pins the view to the parent's top-left corner at the given size and then offsets it with x
     * and y. A non-positive width hides it.
     */
    override fun setLayout(width: Int, height: Int, left: Float, top: Float) {
        Log.e(
            "scalePlayer",
            "setLayout index " + playerInfo.index + " :" + width + "," + height + "," + left + "," + top
        )
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        setLayoutParams(layoutParams)
        if (width <= 0)
            visibility = View.INVISIBLE
        else
            visibility = View.VISIBLE
        x = left
        y = top
        // With no stream address, the child views are hidden even though the view itself may be
        // visible.
        if (playerInfo.gruopIp.length == 0) {
            info?.visibility = View.INVISIBLE
            surfaceView?.visibility = View.INVISIBLE
        }
        sendMsg()

    }

    /**
     * Places the view in cell position of a count×count grid, both in remote units and in window
     * pixels.
     */
    fun setPosition(position: Int) {
        val count = playerInfo.count
        if (count == 0) return
        // Remote cell geometry, e.g. count 3 with 1920×1080 gives 640×360 cells, and position 4
        // (column 1, row 1) sits at 640, 360.
        val width = rxProWindowWidth / count;
        val height = rxProWindowHeight / count;
        val right: Int
        var left = 0
        var bottom: Int
        var top = 0
        playerInfo.x = (position % count * width).toFloat()
        playerInfo.y = (position / count * height).toFloat()
        playerInfo.width = width
        playerInfo.height = height
        var w = 0
        var h = 0
        //不能整除的情况下，对齐tv的宽度
        left = playerInfo.windowWidth / count * (position % count)
        if (position % count > 0)
            left += 1
        right = playerInfo.windowWidth / count * (position % count + 1)
        w = if (position % count < count - 1)
            right - left - 1
        else
            right - left;
        // Rows follow the same rule, e.g. windowHeight 600, row 1 gives top 201, bottom 400 and h
        // 198.
        top = playerInfo.windowHeight / count * (position / count)
        if (position / count > 0)
            top += 1
        bottom = playerInfo.windowHeight / count * (position / count + 1)
        h = if (position / count < count - 1)
            bottom - top - 1
        else
            bottom - top
        setLayout(w, h, left.toFloat(), top.toFloat())
    }

    fun getPosition(): Int {
        return playerInfo.index
    }

    override fun getPlayer(): PlayControll? {
        return mPlayControll
    }

    /**
     * With count 0 this answers only whether the view is invisible; otherwise it tests the point
     * against the view's window rectangle, edges included.
     */
    override fun containsPoint(x: Float, y: Float): Boolean {
        val count = playerInfo.count
        if (count == 0) {

            return this.visibility == View.INVISIBLE
        }
        val parentArea = intArrayOf(0, 0)
        getLocationInWindow(parentArea)
        if (x < parentArea[0])
            return false
        if (x > parentArea[0] + width)
            return false

        if (y < parentArea[1])
            return false
        if (y > parentArea[1] + height)
            return false
        return true
    }

    /**
     *
     * 親のエリアないかどうか判断
     */
    private fun inParentArea(x: Float, y: Float): Boolean {
        val parentArea = intArrayOf(0, 0)
        parentView.getLocationInWindow(parentArea)
        val left = parentArea[0]
        val top = parentArea[1]
        val right = parentView.width + left
        val bottom = parentView.height + top
        if (x < left)
            return false
        if (x > right)
            return false
        if (y < top)
            return false
        if (y > bottom)
            return false
        return true
    }

    /**
     * 親のエリアないかどうか判断
     */
    private fun inParentArea(): Boolean {
        val location = intArrayOf(0, 0)
        getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        parentView.getLocationInWindow(location)
        val parentLeft = location[0]
        val parentTop = location[1]
        val parentRight = parentLeft + parentView.width
        val parentBottom = parentTop + parentView.height
        val right = left + width
        val bottom = top + height
        if (right < parentLeft)
            return false
        if (left > parentRight)
            return false
        if (bottom < parentTop)
            return false
        if (top > parentBottom)
            return false
        return true
    }

    fun stopPlay() {
        setPlayer(null)
    }

    /**
     * Adopts a layout sent from elsewhere. The local window size is copied into it first, because
     * those fields describe this screen and must survive the replacement.
     */
    override fun setInfo(playerInfo: PlayerInfo) {

        println("rxpro set position ${this.playerInfo.position},,${playerInfo.position},group ip:${playerInfo.gruopIp}w:${playerInfo.width},h:${playerInfo.height},l:${playerInfo.x},t:${playerInfo.y},sound${playerInfo.playSound}")
        // Count 0 means free placement, so the velocity tracking used in roam mode is switched on.
        roamMode = playerInfo.count == 0
        playerInfo.windowWidth = this.playerInfo.windowWidth
        playerInfo.windowHeight = this.playerInfo.windowHeight
        this.playerInfo = playerInfo
        // Converts the incoming remote-unit geometry to window pixels before laying out.
        val info = playerInfo.transePx(
            playerInfo.windowWidth, playerInfo.windowHeight,
            rxProWindowWidth, rxProWindowHeight
        )
        setLayout(info.width, info.height, info.x, info.y)
        vol.isSelected = playerInfo.playSound
        // An empty address marks the slot as unused, so the view is hidden and its groupId
        // cleared.
        if (playerInfo.gruopIp.length == 0) {
            surfaceView.visibility = View.INVISIBLE
            visibility = View.INVISIBLE
            groupId = -1
            vol.visibility = View.INVISIBLE
        } else {
            surfaceView.visibility = View.VISIBLE
            visibility = View.VISIBLE
            groupId = playerInfo.gruopId
            vol.visibility = View.VISIBLE
        }
    }

    fun setPixels(width: Int, height: Int) {
        rxProWindowWidth = width
        rxProWindowHeight = height
    }

    override fun setSender(sender: MsgInterface?) {
        msgSender = sender
    }

    override fun setParent(parent: View) {
        parentView = parent
    }

    var oldGroupIp = ""
    override fun toFront() {

        playerInfo.front = true
        bringToFront()
    }

    /**
     * Switches between free placement (count 0) and a count×count grid; this also enables touch
     * moving.
     */
    override fun setSpanCount(count: Int) {
        moveAble = true
        isTouch = true;
        playerInfo.count = count
        playerInfo.front = false
        roamMode = count == 0
        // In free mode a window without a stream is hidden, and one that is playing keeps its
        // place and re-broadcasts.
        if (count == 0) {
            if (!isPlay())
                hide()
            else
                sendMsg()
            return
        }


        // Grid mode resets position to the index; a slot without a stream is emptied without
        // sending.
        playerInfo.position = playerInfo.index
        if (playerInfo.gruopIp.length == 0)
            setPlayer(null, false)

        // Only indices below count² get a cell, e.g. count 2 places indices 0–3 and hides the
        // rest.
        if (playerInfo.index < count * count) {
            setPosition(playerInfo.index)
            sendMsg()
        } else
            hide()


    }

    /**
     * Empties the window but keeps its geometry, unlike hide, and sends it behind the others
     * through rxPro.
     */
    fun remove() {
        mPlayControll?.removeRxView(this)
        oldGroupIp = playerInfo.gruopIp
        playerInfo.gruopIp = ""
        groupId = -1
        mPlayControll = null
        background = BitmapDrawable(blackBitmap)
        rxPro?.bringtoBack(playerInfo.index)
        visibility = View.INVISIBLE
        vol.visibility = View.INVISIBLE
    }

    /**
     * Frames are shown only while a controller is attached.
     */
    override fun setBitmap(bitmap: Bitmap) {
        if (mPlayControll != null) {
            println("mPlayControll groupId:${mPlayControll?.getGroupId()},this groupId:$groupId")
            surfaceView.visibility = View.INVISIBLE
            info?.visibility = View.INVISIBLE
            background = BitmapDrawable(bitmap)
        }
    }

    override fun setIp(ip: String) {
    }


    /**
     * Message 1 on the main looper drives the polling loop.
     */
    val bitmapHandler: Handler = Handler(Looper.getMainLooper()) {
        pollFrame()
        true
    }

    /**
     * Paints the latest successful screenshot from Players for this groupId, otherwise black, and
     * re-posts itself every 50 ms, so exactly one poll message is kept pending.
     */
    private fun pollFrame() {
        val player = Players.getPlayer(groupId)
        if (player != null && player?.screenShotSucc == true) {
            surfaceView.visibility = View.INVISIBLE
            info?.visibility = View.INVISIBLE
            background = BitmapDrawable(player.bitmap)
        } else {
            background = BitmapDrawable(blackBitmap)
        }
        bitmapHandler.sendEmptyMessageDelayed(1, 50)
    }

    /** Set when the view is detached with its poll running, so attaching it starts again. */
    private var pollStopped = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pollStopped) {
            pollStopped = false
            pollFrame()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view stops its poll, which would otherwise keep it and its context alive.
        pollStopped = bitmapHandler.hasMessages(1)
        bitmapHandler.removeMessages(1)
    }

    fun setRxProView(rxProView: RxProView) {
        rxPro = rxProView
    }

    var divide = 1;
    fun setSendMsg(send: Boolean) { isSendMsg = send }
    fun getPlayerInfo() = playerInfo

    private val mVelocityTracker = VelocityTracker.obtain()

    /**
     * Receives touch notifications keyed by the window's index; ontouchBegin fires on every
     * handled event, not only at gesture start.
     */
    interface OnTouch {
        fun ontouch(v: View?, motionEvent: MotionEvent, index: Int): Boolean
        fun ontouchEnd(index: Int, motionEvent: MotionEvent)
        fun ontouchBegin(index: Int)

    }
}
