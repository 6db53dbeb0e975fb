/*
 * Binds a list of DeviceInfo records to item_device_manager rows. Each row shows the name, an
 * RX/TX label, a two-digit group number, the IP address and a two-digit device number. A tap on a
 * row is passed to the OnItemClick callback with the row's current position, and the adapter keeps
 * no selection logic of its own.
 */
package com.valvano.matrix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.video.command.DeviceInfo

class DeviceMangerAdapter(val deviceList: List<DeviceInfo>, type: Int, val callback: OnItemClick) :
    RecyclerView.Adapter<DeviceMangerAdapter.ViewHolder>() {
    var select: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceMangerAdapter.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_device_manager, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = deviceList[position]
        holder.name.text = info.name
        // The RX/TX label is read from isRx, while the rxId column below is chosen from type, so
        // these two columns depend on different fields.
        holder.type.text = if (info.isRx) "RX" else "TX"
        holder.deviceId.text = getTxId(info)
        holder.ip.text = info.ipAddress
        holder.rxId.text = getDeviceRxId(info)

        holder.root.setOnClickListener {
            // layoutPosition is read when the tap happens rather than captured at bind time, so
            // the reported index still matches the row after rows move.
            callback.invoke(holder.layoutPosition)
        }
    }

    private fun getTxId(deviceInfo: DeviceInfo): String {
        // Pads the value to two digits, so groupId 5 becomes "05" and 12 stays "12".
        return if (deviceInfo.groupId < 10) {
            "0" + deviceInfo.groupId
        } else {
            "" + deviceInfo.groupId
        }
    }

    private fun getDeviceRxId(deviceInfo: DeviceInfo): String {
        // Devices with type 1 show "-" instead of a number; all others get the same two-digit
        // padding, so deviceId 3 gives "03".
        return if (deviceInfo.type == 1) {
            "-"
        } else {
            if (deviceInfo.deviceId < 10) {
                "0" + deviceInfo.deviceId
            } else {
                "" + deviceInfo.deviceId
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val ip: TextView = view.findViewById(R.id.deviceIP)
        val type: TextView = view.findViewById(R.id.type)
        val deviceId: TextView = view.findViewById(R.id.deviceId)
        val rxId: TextView = view.findViewById(R.id.rxId)
        val root: View = view.findViewById(R.id.root)
    }

    fun interface OnItemClick {
        operator fun invoke(index: Int)
    }
}
