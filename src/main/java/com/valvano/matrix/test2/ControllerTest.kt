/*
 * Shows a three-column grid of buttons, one per entry in A.names, and sends the entry of datas at
 * the same position over UART to a scanned device when a button is tapped. onCreate builds the
 * grid and then calls scan, which writes each reported DeviceInfo into deviceArr[0]. A tap reads
 * that slot at click time, so a tap before any scan result goes to the placeholder DeviceInfo.
 * onDestroy stops the scan.
 */
package com.valvano.matrix.test2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ControllerTest : AppCompatActivity() {
    /**
     * A single slot that starts with an empty DeviceInfo, so deviceArr[0].mac can be read before
     * the scan reports anything.
     */
    var deviceArr = arrayOf<DeviceInfo>(DeviceInfo())
    var deviceInfo = DeviceInfo()
    /**
     * Read once at construction. It is indexed by adapter position up to A.names.size, so datas
     * and A.types need at least that many entries.
     */
    val datas = A.datas();
    /**
     * Passed unchanged as the third argument of every sendUart call.
     */
    var rate = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.controll_test)
        findViewById<RecyclerView>(R.id.keyRv).apply {
            layoutManager = GridLayoutManager(this@ControllerTest, 3)
            adapter = KeyAdapter()
        }
        scan()
    }

    fun scan() {
        GlobalScope.launch {
            DeviceControl.get().scan {
                // Each reported device overwrites slot 0, so sends go to the last device reported.
                // The write happens inside the coroutine, not on the main thread.
                deviceArr[0] = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the scan that onCreate started.
        DeviceControl.get().stopScan()
    }

    var i = 0
    var groupId = 0

    inner class KeyAdapter : RecyclerView.Adapter<KeyHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): KeyHolder {
            return KeyHolder(
                LayoutInflater.from(this@ControllerTest).inflate(R.layout.item_key_test, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return A.names.size
        }

        override fun onBindViewHolder(holder: KeyHolder, position: Int) {
            // The listener captures position at bind time to pick the data and type. The toast
            // instead reads holder.layoutPosition when the callback fires.
            holder.btn.setOnClickListener {
                DeviceControl.get().sendUart(
                    deviceArr[0].mac,
                    datas[position],
                    rate,
                    A.types[position]
                ) {
                    // Posting through runOnUiThread creates the Toast on the main thread,
                    // whichever thread the send callback arrives on.
                    runOnUiThread {
                        Toast.makeText(
                            this@ControllerTest,
                            "发送成功：" + A.names.get(holder.layoutPosition),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            holder.btn.setText(A.names[position])
        }
    }

    inner class KeyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btn = itemView.findViewById<Button>(R.id.btn)
    }
}
