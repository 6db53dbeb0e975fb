/*
 * Lists devices by name and tells the callback which row was tapped. A tap records the row in
 * select, reports the holder's current layout position, then asks the list to rebind every row.
 */
package com.valvano.matrix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R
import com.valvano.video.command.DeviceInfo

class DeviceAdapter(val deviceList: List<DeviceInfo>, val callback: OnItemClick) :
    RecyclerView.Adapter<DeviceAdapter.ViewHolder>() {
    /**
     * Index of the last tapped row, taken from the position captured when that row was bound; 0
     * before any tap.
     */
    var select = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTv.text = deviceList[position].name
        holder.nameTv.setOnClickListener {
            select = position
            callback.invoke(holder.layoutPosition)
            // Rebinding all rows gives every click listener a freshly captured position.
            notifyDataSetChanged()
        }
    }

    interface OnItemClick {
        operator fun invoke(index: Int)
    }

}
