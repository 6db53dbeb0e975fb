/*
 * Shows devices as selectable tiles with a name, an ID line, chip info and a live preview image.
 * The selection is remembered both as an index and as the device's MAC bytes. A tap finds the old
 * row by its MAC, stores the new index and MAC, reports the index to OnItemClick, and refreshes
 * both rows with a payload so only the highlight is rebound. Each bound holder registers its
 * screenshot callback with PlayerLiveData, and that callback paints a bitmap only when its groupId
 * equals the tag stored on the preview.
 */
package com.valvano.matrix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayControll

class IrDeviceAdapter(val deviceList: List<DeviceInfo>, val callback: OnItemClick) :
    RecyclerView.Adapter<IrDeviceAdapter.ViewHolder>() {
    /**
     * Index of the selected row, -1 until the first tap; it is updated together with selectMac.
     */
    var select: Int = -1
    var selectMac = byteArrayOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IrDeviceAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ir_device, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return deviceList.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = deviceList[position]
        holder.nameTv.text = info.name
        holder.container.setOnClickListener {
            // Position of the previously selected device, -1 if none
            var lastPosition = -1
            // While select is still -1 no row has been highlighted yet, so the MAC scan is
            // skipped.
            if (select >= 0) {
                for ((index, value) in deviceList.withIndex()) {
                    if (value.mac.contentEquals(selectMac)) {
                        lastPosition = index
                        break
                    }
                }
            }
            select = holder.layoutPosition
            selectMac = deviceList[select].mac
            callback.invoke(holder.layoutPosition)
            // Payload 1 makes RecyclerView call the three-argument onBindViewHolder, which only
            // toggles isSelected instead of rebinding text and preview.
            notifyItemChanged(lastPosition, 1)
            notifyItemChanged(select, 1)
        }
        println("ir onBindViewHolder:$position")
        holder.container.isSelected = (selectMac.contentEquals(deviceList[position].mac))
        // Passes the selected state down to the tile's child views so their selected appearance
        // follows the container.
        holder.container.dispatchSetSelected(holder.container.isSelected)
        // Type 1 is labelled TX and type 0 RX, and any other type gets a plain label; for example
        // type 1 with deviceId2 7 shows "TX ID : 7".
        val txt = if (info.type == 1) {
            "TX ID : "
        } else if (info.type == 0) {
            "RX ID : "
        } else {
            "ID : "
        }
        holder.idTv.text = txt + info.deviceId2
        holder.featureTv.text = info.icInfo

        if (deviceList[position].onlyControl() || deviceList[position].type == 10) {
            // Tag -1 marks control-only tiles so screenshot callbacks leave the static icon in
            // place. Other tiles store their groupId and stay black until a matching frame
            // arrives.
            holder.preview.tag = -1
            holder.preview.setImageResource(R.mipmap.control_icon)
            holder.preview.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            holder.preview.tag = deviceList[position].groupId
            holder.preview.setImageResource(R.color.black)
            holder.preview.scaleType = ImageView.ScaleType.FIT_XY
        }
        PlayerLiveData.get().addScreenShot(holder.callback)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // An empty payload list means a full bind; any payload means only the selection changed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.container.isSelected = (selectMac.contentEquals(deviceList[position].mac))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val preview: ImageView = view.findViewById(R.id.preview)
        var callback: PlayControll.ScreenCallback = PlayControll.ScreenCallback { bp, groupId ->
            if (preview.tag as Int == groupId) {
                preview.setImageBitmap(bp)
            }
        }
        val nameTv: TextView = view.findViewById(R.id.name)
        val idTv: TextView = view.findViewById(R.id.deviceId)
        val featureTv: TextView = view.findViewById(R.id.feature)
    }

    fun interface OnItemClick {
        operator fun invoke(index: Int)
    }
}
