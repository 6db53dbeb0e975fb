/*
 * An image view that paints frames from a shared video player as its background and, when movable,
 * lets the user drag or pinch it, copying its position and size into a PlayerInfo that is sent as
 * Gson JSON through a MsgInterface. A main-looper Handler runs pollFrame every 50 ms; the loop
 * starts in start(), stops on detach and restarts on attach. setSpanCount either sets the view
 * into a grid cell from its index (count above zero) or turns on roam mode (count zero), where
 * dragging and pinching move and resize it. setPlayer registers the view with a PlayControll and
 * takes the group id that pollFrame uses to look up the frame source.
 */
package com.valvano.matrix.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.valvano.matrix.R
import com.valvano.video.MsgInterface
import com.valvano.video.Players
import com.valvano.video.RxView
import com.valvano.video.model.PlayControll
import com.valvano.video.model.PlayerInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScalePlayerView : AppCompatImageView, View.OnTouchListener, RxView {
    /**
     * 设置超时黑屏显示
     */
    var isTimeOut = false
        set(timeout) {
            // Only true paints black; setting false leaves the black until pollFrame next replaces
            // the background.
            field = timeout
            if (timeout) {
                setBackgroundColor(context.getColor(R.color.black))
            }
        }
    var mPlayControll: PlayControll? = null
    private var moveAble = false
    var msgSender: MsgInterface? = null
    lateinit var parentView: View
    var roamMode = false
    lateinit var scaleGestureDetector: ScaleGestureDetector
    var sendTime: Long = 0
    private var startX = 0f
    private var startY = 0f
    var position = -1
    var groupId = -1
    var mIp = ""
    var playVideo = true
    var gson = Gson()
    /**
     * Base size captured in onScaleBegin, so each pinch scales the size the view had when the
     * gesture began, not the previous step.
     */
    var mHeight = 1080.0f
    var mWidth = 1920.0f
    var playerInfo = PlayerInfo()
    private val mVelocityTracker = VelocityTracker.obtain()
    private val scaleGestureListener: ScaleGestureDetector.OnScaleGestureListener =
        object : ScaleGestureDetector.OnScaleGestureListener {
            var beginX = 0.0f
            var beginY = 0.0f
            var scale = 1.0f
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Blocks ACTION_MOVE dragging for the rest of the gesture; onTouch resets it only
                // on ACTION_UP.
                isTouch = false
                // Ratio of current to starting finger spans, e.g. begin spans 200+100=300 and
                // current 400+200=600 give 2, turning a 960x540 view into 1920x1080.
                scale =
                    (detector.currentSpanX + detector.currentSpanY) / (beginX + beginY)
                val height = scale * mHeight
                val width = scale * mWidth
                playerInfo.height = height.toInt()
                playerInfo.width = width.toInt()
                playerInfo.front = true
                layoutParams.width = width.toInt()
                layoutParams.height = height.toInt()
                requestLayout()
                sendMsg()
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Returning false outside roam mode makes the detector ignore the rest of this
                // gesture, so onScale never runs.
                if (!roamMode) {
                    return false
                }
                mWidth = width.toFloat()
                mHeight = height.toFloat()
                beginX = detector.currentSpanX
                beginY = detector.currentSpanY
                if (callback != null) {
                    callback!!.ontouchBegin(playerInfo.index)
                }
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // sendMsg drops calls within 60 ms of the last send, so the final size is sent 80
                // ms later, after that window has passed.
                postDelayed({ sendMsg() }, 80)
            }
        }

    interface OnTouch {
        fun ontouch(v: View?, event: MotionEvent, index: Int): Boolean
        fun ontouchBegin(index: Int)
        fun ontouchEnd(index: Int)
    }

    private var isTouch = true
    private val location = IntArray(2)
    var callback: OnTouch? = null
    /**
     * Each message runs pollFrame, which posts message 1 again, forming the 50 ms refresh loop.
     */
    val handle: Handler = Handler(Looper.getMainLooper()) {
        pollFrame()
        true
    }

    constructor(context: Context) : super(context) {
        video = true
        start(context)

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        video = true
        start(context)
    }

    /**
     * Property initializers run before the secondary constructor bodies, so the true set in those
     * bodies is kept.
     */
    private var video = false

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs) {
        video = true
        // Unlike the other constructors this one neither starts the frame loop nor sets the touch
        // listener.
        scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
    }

    fun setPlayer(controll: PlayControll?) {
        // Clears the image so the background, where frames are drawn, is what shows.
        setImageResource(R.color.transparent)
        if (mPlayControll != controll) {
            mPlayControll?.removeRxView(this)
        }
        mPlayControll = controll
        // An empty group address counts as no stream; groupId -1 marks that case.
        if (controll == null || controll.groupIp.length <= 0) {
            groupId = -1
            setBackgroundColor(context.getColor(R.color.black))
        } else {
            groupId = controll.getGroupId()
            mPlayControll?.addRxView(this)
        }
        // The controller's high-stream address and port go into playerInfo so the receiver of
        // sendMsg knows what to play; onTouch refuses to drag while this address is empty.
        if (controll != null) {
            println("matrix: rx PlayerControll:$groupId")
            playerInfo.gruopIp = controll.hightGroupIp
            playerInfo.groupPort = controll.hightPort
        } else if (playVideo) {
            playerInfo.gruopIp = ""
        }
    }

    fun pollFrame() {
        // When hidden or not in video mode nothing is drawn, but the next poll is still scheduled
        // below.
        if (isShown && video) {
            val player = Players.getPlayer(groupId)
            // A missing player or a failed screenshot falls back to black instead of a stale
            // frame.
            if (player == null || !player.screenShotSucc) {
                setBackgroundColor(context.getColor(R.color.black))
            } else {
                background = BitmapDrawable(player.bitmap)
            }
        }
        handle.sendEmptyMessageDelayed(1, 50)


    }

    /** Set when the view is detached with its refresh running, so attaching it starts again. */
    private var refreshStopped = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (refreshStopped) {
            refreshStopped = false
            pollFrame()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view stops its refresh, which would otherwise keep it and its context alive.
        refreshStopped = handle.hasMessages(1)
        handle.removeMessages(1)
    }

    fun start(context: Context) {
        scaleType = ImageView.ScaleType.FIT_XY
        scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
        pollFrame()
        setOnTouchListener(this)
    }

    override fun setMaxSize(w: Int, h: Int, x: Int, y: Int) {
        // A zero width is ignored, keeping the previous window size.
        if (w == 0) {
            return
        }
        playerInfo.windowHeight = h
        playerInfo.windowWidth = w
    }

    /**
     * onTouch returns false on nearly every path, so events also reach here and feed the scale
     * detector.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (roamMode) {
            mVelocityTracker.addMovement(event)
        }
        if (moveAble) {
            // When the detector reports it handled the event, the view's default touch handling is
            // skipped.
            if (scaleGestureDetector.onTouchEvent(event!!)) {
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onTouch(v: View?, motionEvent: MotionEvent): Boolean {
        if (!moveAble) {
            return false
        }
        if (playerInfo.gruopIp.length == 0) {
            return false
        }
        val newx: Float
        val newy: Float
        // Outside roam mode the callback handles touches entirely and no drag happens here.
        if (!roamMode && callback != null) {
            return callback!!.ontouch(v, motionEvent, playerInfo.index)
        }
        val offsetx: Float
        val offsety: Float
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Moves are offsets from this raw start added to the view's start position: down
                // at raw 100 with x at 50, then a move to raw 130, puts x at 80.
                startX = motionEvent.rawX
                startY = motionEvent.rawY
                location[0] = x.toInt()
                location[1] = y.toInt()
                playerInfo.front = true
                callback?.ontouchBegin(playerInfo.index)
                bringToFront()
            }

            MotionEvent.ACTION_UP -> {
                isTouch = true
                newx = motionEvent.rawX
                newy = motionEvent.rawY
                // Releasing outside the parent's bounds removes the view: its stream is cleared
                // and it collapses to 0x0.
                if (!inParentArea(newx, newy)) {
                    remove()
                }
                if (callback != null) {
                    callback!!.ontouchEnd(playerInfo.index)
                }
                postDelayed({ sendMsg() }, 80)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger stops dragging until ACTION_UP so pinching does not also move
                // the view.
                isTouch = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isTouch) {
                    return false
                }
                newx = motionEvent.rawX
                newy = motionEvent.rawY
                offsetx = newx - startX
                offsety = newy - startY
                val x1 = offsetx + location[0]
                val y1 = offsety + location[1]
                x = x1
                y = y1
                playerInfo.x = x1
                playerInfo.y = y1
                sendMsg()
            }
        }
        return false
    }

    private fun inParentArea(x: Float, y: Float): Boolean {
        val locations = IntArray(2)
        parentView.getLocationInWindow(locations)
        val startX = locations[0]
        val startY = locations[1]
        val width = parentView.width
        val height = parentView.height
        // Both edges count as inside.
        if (x < startX || x > startX + width) {
            return false
        }
        return if (y < startY || y > startY + height) {
            false
        } else true
    }

    /**
     * Unlike remove and hide, keeps the controller reference and the layout, only clearing the
     * group address and sending it.
     */
    fun stopPlay() {
        mPlayControll?.removeRxView(this)
        playerInfo.gruopIp = ""
        sendMsg()
    }

    fun remove() {
        mPlayControll?.removeRxView(this)
        playerInfo.gruopIp = ""
        mPlayControll = null
        setLayout(0, 0, 0f, 0f)
    }

    override fun setIndex(index: Int) {
        playerInfo.index = index
    }

    override fun getGroupId1(): Int {
        return groupId
    }

    val isPlay: Boolean
        get() = mPlayControll != null

    fun hide() {
        mPlayControll?.removeRxView(this)
        mPlayControll = null
        playerInfo.gruopIp = ""
        setLayout(0, 0, 0f, 0f)
    }

    /**
     * Needs a target address and allows one send per 60 ms; extra calls are dropped, not queued,
     * and sendTime is updated even when no sender is set.
     */
    fun sendMsg() {
        if (mIp.length == 0) {
            return
        }
        if (System.currentTimeMillis() - sendTime < 60) {
            return
        }
        sendTime = System.currentTimeMillis()
        // Serialization and sending run off the main thread.
        GlobalScope.launch {
            if (msgSender != null) {
                val pinfo = gson.toJson(playerInfo)
                msgSender!!.sendText(pinfo)
            }
        }
    }

    fun setOnTouchListener(callback: OnTouch) {
        this.callback = callback
    }

    override fun setLayout(w: Int, h: Int, newx: Float, newy: Float) {
        Log.e(
            "scalePlayer",
            "setLayout index " + playerInfo.index + " :" + w + "," + h + "," + newx + "," + newy
        )
        val layoutParams = ConstraintLayout.LayoutParams(w, h)
        // Zero is the parent id, anchoring the view to the parent's top-left so x and y below
        // place it.
        layoutParams.leftToLeft = 0
        layoutParams.topToTop = 0
        setLayoutParams(layoutParams)
        // A zero width hides the view; remove and hide depend on this when they call setLayout(0,
        // 0, 0f, 0f).
        if (w == 0) {
            visibility = INVISIBLE
        } else {
            visibility = VISIBLE
        }
        x = newx
        y = newy
        playerInfo.x = newx
        playerInfo.y = newy
        playerInfo.width = w
        playerInfo.height = h
        sendMsg()
    }

    override fun getPlayer(): PlayControll? {
        return mPlayControll
    }

    override fun containsPoint(x: Float, y: Float): Boolean {
        // In roam mode only an invisible, free view claims a point, so any point finds an empty
        // view.
        if (playerInfo.count == 0) {
            if (visibility == INVISIBLE) {
                return true
            }
            return false
        }
        val location = IntArray(2)
        getLocationInWindow(location)
        var startx = location[0]
        val starty = location[1]
        // Otherwise this is a bounds test against the view's window position, inclusive on all
        // edges.
        if (x < startx || x > startx + width) {
            return false
        }
        return if (y < starty || y > starty + height) {
            false
        } else true

    }

    override fun toFront() {
        playerInfo.front = true
        bringToFront()
    }

    override fun setIp(ip: String) {
        mIp = ip
    }

    override fun setInfo(playerInfo: PlayerInfo) {
        // Replaces the whole object, and setLayout then applies and sends it back out.
        this.playerInfo = playerInfo
        setLayout(playerInfo.width, playerInfo.height, playerInfo.x, playerInfo.y)
        if (playerInfo.front) {
            bringToFront()
        }

    }

    override fun setSender(sendInterface: MsgInterface?) {
        msgSender = sendInterface
    }

    override fun setParent(parent: View) {
        parentView = parent
    }

    override fun setSpanCount(count: Int) {
        playerInfo.count = count
        // A span count of zero means free roaming, which enables pinching in onScaleBegin and drag
        // handling in onTouch.
        roamMode = count == 0
        if (count == 0) {
            if (!isPlay) {
                hide()
            } else {
                sendMsg()
            }
        } else {
            // Grids show count² cells; indices beyond that are hidden.
            if (playerInfo.index >= count * count) {
                hide()
            } else {
                // Cells leave a 1 px gap: parent 1920x1080 with count 2 gives w=(1920-2+1)/2=959
                // and h=539, so index 3 sits at x=1*960=960 and y=1*540=540.
                val w = (parentView.width - count + 1) / count
                val h = (parentView.height - count + 1) / count
                val x = playerInfo.index % count * (w + 1)
                val y = playerInfo.index / count * (h + 1)
                setLayout(w, h, x.toFloat(), y.toFloat())
            }
        }
    }

    override fun setMoveAble(moveAble: Boolean) {
        this.moveAble = moveAble
    }

    override fun setBitmap(bp: Bitmap) {
        background = BitmapDrawable(bp)
    }

    fun getVideo(): Boolean {
        return video
    }

    fun setVideo(video: Boolean) {
        // False only stops pollFrame from drawing; the 50 ms loop keeps running.
        this.video = video
    }
}
