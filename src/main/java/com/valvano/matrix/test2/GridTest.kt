/*
 * Runs a full-screen screen that hides the system bars, collects transmitter devices from a device
 * scan and plays a video file in the layout's VideoView. onCreate applies the immersive flags and
 * starts the scan before setContentView. The scan callback appends only devices whose isTx is true
 * to txList. onDestroy stops that scan and releases each PlayControll in playControllArr.
 * MyAdapter always reports one row, which shows the first receiver's group IP and lost frame count
 * when receivers is not empty.
 */
package com.valvano.matrix.test2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.video.DataReceiver
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayControll
import android.os.Bundle

class GridTest : AppCompatActivity() {
    /**
     * Grows by one entry per scan callback with isTx true. There is no duplicate check, so a
     * device reported twice is added twice.
     */
    var txList: MutableList<DeviceInfo> = mutableListOf()
    var receivers: MutableList<DataReceiver> = mutableListOf()
    var task = Runnable { refresh() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IMMERSIVE_STICKY keeps the bars hidden; a swipe shows them only briefly before they hide
        // again.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LOW_PROFILE
        // The flag and the mask have the same value, so only FLAG_FULLSCREEN is set and other
        // window flags are untouched.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        DeviceControl.get().scan {
            if (it.isTx) {
                txList.add(it)
            }
        }
        setContentView(R.layout.test_grid)
        // Gives the tv view initial focus once the layout is set.
        findViewById<View>(R.id.tv).requestFocus()
        findViewById<VideoView>(R.id.video).apply {
            setVideoPath("/storage/emulated/0/Download/1713144951download/94250304b141de9b533b5d7cc371fae5.mp4")
            // start() below asks for playback at once. This listener starts the MediaPlayer again
            // when it becomes prepared.
            setOnPreparedListener { player ->
                player.start()
            }
            start()
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Defers to the default handling unchanged.
        return super.onTouchEvent(event)
    }

    override fun onBackPressed() {
        // Closes the activity directly rather than through the default back handling.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the scan started from onCreate and releases every player held in playControllArr
        // when the screen is destroyed.
        DeviceControl.get().stopScan()
        for (i in playControllArr) {
            i.release()
        }

    }

    inner class MyAdapter constructor(val context: Context) :
        RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_playview2, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            Log.e("adapter", "add surface view")
            // The guard keeps an empty receivers list from throwing. In that case the text stays
            // as inflated.
            if (position < receivers.size) {
                holder.info.text =
                    receivers[position].mGroupIp + ",lost pack:" + receivers[position].lostFrameCount;
            }
        }

        override fun getItemCount(): Int {
            // Always a single row, so only receivers[0] is ever shown.
            return 1
        }
    }

    fun refresh() {}
    val playControllArr = mutableListOf<PlayControll>()

    /**
     * Declared nested, not inner, so a holder keeps no reference to the activity.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val surfaceView: SurfaceView = itemView.findViewById(R.id.surfaceView)
        val info: TextView = itemView.findViewById(R.id.info)
    }
}
