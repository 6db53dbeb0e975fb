package com.valvano.matrix

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.ui.MyCanvas
import com.valvano.matrix.ui.ScalePlayerView
import com.valvano.video.command.DeviceInfo
import java.util.Arrays

class MatrixActivity : AppCompatActivity() , LifecycleOwner {

    private lateinit var binding: ActivityMatrixBinding

    // Drags a preview of a transmitter item horizontally out of the list.
    inner class OnItemTouch(val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
        var isHorizontalMove = false
        var mFirstX = 0f
        var mFirstY = 0f
        val location = IntArray(2)
        var index = -1
        var moveXMin = 150

        init {
            // The drag threshold is one twentieth of point.x. For example, 1080 gives 54 pixels.
            moveXMin = point.x / 20
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isHorizontalMove = false
                    index = -1
                    mFirstX = e.rawX
                    mFirstY = e.rawY

                    // On every down, the preview is sized to the first attached child so it
                    // matches an item before any drag starts.
                    binding.iv.layoutParams.width = recyclerView.getChildAt(0).width
                    binding.iv.layoutParams.height = recyclerView.getChildAt(0).height
                    binding.iv.requestLayout()
                }

                MotionEvent.ACTION_MOVE -> {
                    // No drag can start while mClickAble is false.
                    if (!mClickAble) return false
                    if (!isHorizontalMove) {
                        // Only rightward movement counts, because the difference is signed.
                        // Leftward or vertical motion never starts a drag, so the list keeps
                        // scrolling normally.
                        isHorizontalMove = e.rawX - mFirstX > moveXMin//如果是横向移动
                        if (isHorizontalMove) {//如果是横向移动
                            // Reset the origin to where the drag began. The offsets in
                            // onTouchEvent then move the preview from the item's own window
                            // position.
                            mFirstX = e.rawX
                            mFirstY = e.rawY
                            index = getItem(e, recyclerView)
                            if (index >= 0) {
                                val firstPos =
                                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                // getItem yields an adapter position, while getChildAt takes an
                                // index among attached children. For example, position 7 with
                                // first visible 5 is child 2.
                                val view: View =
                                    recyclerView.getChildAt(index - firstPos) ?: return false
                                if (index > txDeviceArr.size) {
                                    index = -1
                                    return false
                                }
                                val deviceInfo = txDeviceArr[index]
                                // Only items that pass both isMatrixTx and isMatrix can be
                                // dragged. Any other item clears index, so nothing fires on
                                // release.
                                if (deviceInfo.isMatrixTx().not()) {
                                    index = -1
                                    return false
                                }
                                if (deviceInfo.isMatrix().not()) {
                                    index = -1
                                    return false
                                }

                                view.getLocationInWindow(location)

                                // Audio-only items show an audio icon on gray instead of a
                                // screenshot. No preview is started while rxproView is visible.
                                if (deviceInfo.onlyAudio()) {
                                    if (binding.rxproView.isVisible) {
                                        return false
                                    }
                                    binding.iv.run {
                                        layoutParams.width = view.width
                                        layoutParams.height = view.height
                                        requestLayout()
                                        x = location[0].toFloat()
                                        y = location[1].toFloat()
                                        setBackgroundColor(getColor(R.color.play_back_gray))
                                        setImageResource(R.mipmap.audio_start)
                                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    }
                                    binding.iv.visibility = View.VISIBLE
                                }
                                val playControll = getPlayer(deviceInfo.groupId)
                                Log.e("Matrix", "index:$index,playControll:$playControll")
                                if (playControll == null) {
                                    return false
                                }
                                binding.iv.run {
                                    x = location[0].toFloat()
                                    y = location[1].toFloat()
                                    scaleType = ImageView.ScaleType.FIT_XY
                                }
                                binding.iv.visibility = View.VISIBLE
                                view.getLocationInWindow(location)
                                val screenShot = playControll.screenShot

                                binding.iv.setImageBitmap(screenShot)
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    binding.iv.visibility = View.INVISIBLE
                    isHorizontalMove = false
                    index = -1
                }
            }

            // Once a horizontal drag has begun, returning true routes the rest of the gesture to
            // onTouchEvent instead of the children or scrolling.
            return isHorizontalMove
        }


        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            when (e.action) {
                MotionEvent.ACTION_UP -> {
                    // index stays -1 unless a drag started on a valid matrix item, so onActionUp
                    // only runs for a real drop.
                    if (index in 0 until txDeviceArr.size) {
                        val deviceInfo = txDeviceArr[index]
                        onActionUp(e, deviceInfo)
                    }
                    binding.iv.visibility = View.INVISIBLE


                    isHorizontalMove = false
                    index = -1
                }

                MotionEvent.ACTION_MOVE -> {
                    val dY = e.rawY - mFirstY
                    val dX = e.rawX - mFirstX
                    // The preview follows the finger, offset from the item's window location
                    // captured when the drag began.
                    binding.iv.x = location[0] + dX
                    binding.iv.y = location[1] + dY
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            Log.e("event", "disallowIntercept$disallowIntercept")
        }
    }

    inner class TxAdapter(val context: Context) : RecyclerView.Adapter<MyHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val holder = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playview, parent, false)
            return MyHolder(holder)
        }

        override fun getItemCount(): Int {
            return txDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val deviceInfo: DeviceInfo = txDeviceArr[position]
            setAdapterView(holder, deviceInfo)
        }

        /**
         * MACs are compared by content, not reference. Only the first matching item is refreshed.
         */
        fun notifyItem(mac: ByteArray) {
            txDeviceArr.forEachIndexed { index, deviceInfo ->
                if (Arrays.equals(deviceInfo.mac, mac)) {
                    notifyItemChanged(index)
                    return
                }
            }
        }

        /**
         * The search stops at the first item with this group id. That item is refreshed only if it
         * is audio-only.
         */
        fun notifyItemForId(groupId: Int) {
            txDeviceArr.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.groupId == groupId) {
                    if (deviceInfo.onlyAudio()) {
                        notifyItemChanged(index)
                    }
                    return
                }
            }
        }

    }

    inner class RxAdapter(val context: Context) :
        RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val holder = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playview, parent, false)
            return MyHolder(holder)
        }

        override fun getItemCount(): Int {
            println("rxDeviceArr.size" + rxDeviceArr.size)
            return rxDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val deviceInfo = rxDeviceArr[position]
            setAdapterView(holder, deviceInfo)
        }

        /**
         * Empty payloads fall back to a full bind. Otherwise only the player view, note and, for
         * some payloads, the id and name are updated.
         */
        override fun onBindViewHolder(
            holder: MyHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            Log.d("PayloadAdapter", "onBindViewHolder payload: $payloads")
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val deviceInfo = rxDeviceArr[position]

                holder.surfaceView.setGroupId(deviceInfo.groupId)
                if (deviceInfo.isVideoDevice() && deviceInfo.featVideo()) {
                    Log.e(
                        "Matrix",
                        "matrix: rx device $deviceInfo,id:${deviceInfo.deviceId},device type:${deviceInfo.type}"

                    )
                    holder.surfaceView.setVideo(true)
                } else if (deviceInfo.onlyAudio()) {
                    holder.surfaceView.run {
                        setVideo(false)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setBackgroundColor(getColor(R.color.play_back_gray))
                    }
                    // The icon offers stop while this group's audio is playing, and start
                    // otherwise.
                    if (playerLiveData.audioIsPlay(deviceInfo.groupId)) {
                        holder.surfaceView.setImageResource(R.mipmap.audio_stop)
                    } else {
                        holder.surfaceView.setImageResource(R.mipmap.audio_start)
                    }
                } else {
                    // Devices with neither video nor audio are detached from any group and player
                    // and show the control icon.
                    holder.surfaceView.setGroupId(-1)
                    holder.surfaceView.setPlayer(null)
                    holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
                    holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    holder.surfaceView.setImageResource(R.mipmap.control_icon)

                }


                holder.note.text = getDeviceId(deviceInfo)

                for (payload in payloads) {
                    // Every payload must be an Int, or this cast throws. Values of 1000 or more
                    // also refresh the id field and the name.
                    if (payload as Int >= 1000) {
                        holder.etId.setText(deviceInfo.deviceId2)
                        holder.info.text = getDeviceName(deviceInfo)
                    }
                }
            }
        }

        fun notifyItem(mac: ByteArray) {

            rxDeviceArr.forEachIndexed { index, deviceInfo ->
                if (Arrays.equals(deviceInfo.mac, mac)) {
                    notifyItemChanged(index)
                    return
                }
            }
        }

        /**
         * Rebinds matrix, non-Pro receivers tied to either the new or the old transmitter id. The
         * group id is passed as the payload so the partial bind path runs.
         */
        fun notifyItem(txid: Int, oldId: Int) {
            rxDeviceArr.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.featMatrix() && !deviceInfo.isRxPro()) {
                    if (deviceInfo.groupId == txid || deviceInfo.groupId == oldId) {
                        notifyItemChanged(index, deviceInfo.groupId)
                    }
                }

            }
        }

    }

    /**
     * Holds the views of item_playview. Both adapters share this holder and fill it through
     * setAdapterView.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val etName: EditText = itemView.findViewById(R.id.etName)
        val tvVersion: TextView = itemView.findViewById(R.id.version)
        val etId: EditText = itemView.findViewById(R.id.etId)
        val etIp: EditText = itemView.findViewById(R.id.etIp)
        val infoC = itemView.findViewById<View>(R.id.infoC)
        val control = itemView.findViewById<TextView>(R.id.control)
        val close = itemView.findViewById<View>(R.id.close)
        val save = itemView.findViewById<TextView>(R.id.save)
        val dhcp = itemView.findViewById<CheckBox>(R.id.dhcp)
        val frature = itemView.findViewById<TextView>(R.id.frature)
        val grid = itemView.findViewById<MyCanvas>(R.id.grid)
        val surfaceView = itemView.findViewById<ScalePlayerView>(R.id.surfaceView)
        val info = itemView.findViewById<TextView>(R.id.info)
        val note = itemView.findViewById<TextView>(R.id.note)
    }

}
