/*
 * Shows a list of DeviceInfo entries as text rows, with at most one device marked selected, and
 * reports a newly picked device through OnItemClick. The selection is held as the device object in
 * selectDevice rather than as a position, and each bind compares the row's device against it to
 * set the selected state. Tapping a row redraws the previous row through notifyItemChanged and
 * marks the tapped row directly. addDevice, removeDevice, removeAll and cancelSelect change the
 * list or selection and send the matching RecyclerView notification.
 */
package com.valvano.matrix.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.video.command.DeviceInfo

class RxProAdapter(val callback: OnItemClick) :
    RecyclerView.Adapter<RxProAdapter.ViewHolder>() {
    var selectDevice: DeviceInfo? = null
    var deviceList = mutableListOf<DeviceInfo>()
    var select = -1
    var textSize = 20f
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rxpro, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTv.text = deviceList[position].name
        // Tapping the device that is already selected skips the callback and only re-marks the
        // row. Tapping a different device moves the selection, redraws the old row as unselected
        // and then calls back.
        holder.nameTv.setOnClickListener { v: View? ->
            val device = deviceList[holder.layoutPosition]
            if (device != selectDevice) {
                var preIndex = -1
                if (selectDevice != null) {
                    preIndex = deviceList.indexOf(selectDevice)
                }
                selectDevice = device
                if (preIndex >= 0) {
                    notifyItemChanged(preIndex)
                }
                callback.invoke(deviceList[holder.layoutPosition])
            }
            holder.nameTv.isSelected = true
        }
        if (deviceList[position] == selectDevice) {
            holder.nameTv.isSelected = true
        } else {
            holder.nameTv.isSelected = false
        }
        // textSize is read only here, so a new value shows only on rows bound afterwards.
        holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun interface OnItemClick {
        fun invoke(device: DeviceInfo)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.name)
    }

    /**
     * Duplicates, judged by DeviceInfo equality, are ignored. A new device goes at the end, so a
     * list of three reports an insertion at index 3.
     */
    fun addDevice(device: DeviceInfo) {
        if (deviceList.contains(device)) {
            return
        }
        deviceList.add(device)
        notifyItemInserted(deviceList.size - 1)
    }

    fun removeDevice(device: DeviceInfo): Boolean {
        val index = deviceList.indexOf(device)
        if (index >= 0) {
            deviceList.removeAt(index)
            notifyItemRemoved(index)
            return true
        }
        return false
    }

    fun removeAll() {
        deviceList.clear()
        notifyDataSetChanged()
    }

    fun cancelSelect() {
        val current = selectDevice
        if (current != null) {
            val position = deviceList.indexOf(current)
            selectDevice = null
            notifyItemChanged(position)
        }
        selectDevice = null
    }
}
