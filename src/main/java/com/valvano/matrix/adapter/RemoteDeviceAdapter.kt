/*
 * Lists RemoteDevice entries in a RecyclerView and keeps the highlighted one as an index in
 * selectPosition, reporting selection changes through callback. Tapping a row selects it, and
 * long-pressing opens an Edit/Delete menu. Editing and adding share one AddDialog flow that ends
 * in addDevice, which either renames an existing device or inserts a new one through KeyDao and
 * selects it. Deleting removes the device and its keys from the database, then shifts
 * selectPosition so that it still points into the list. When nothing remains, callback receives
 * null.
 */
package com.valvano.matrix.adapter

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.model.RemoteDevice
import com.valvano.matrix.ui.AddDialog
import com.valvano.matrix.ui.MessageDialog

class RemoteDeviceAdapter(
    var deviceList: MutableList<RemoteDevice>,
    val context: Context,
    val callback: (RemoteDevice?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var keyDao: KeyDao = AppDb.getKeyDao(context)
    /**
     * When true, taps still report the device through callback but leave the highlight where it
     * is.
     */
    var isSort = false
    var selectPosition = 0
    /**
     * Copied onto every device created in addDevice.
     */
    var mac = byteArrayOf()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.name)
        val container: View = view.findViewById(R.id.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_remote, parent, false)
            return ViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_add, parent, false)
        // Any non-zero type inflates the add layout and wraps it in KeyAdapter.AddHolder.
        return KeyAdapter.AddHolder(view)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val holder = holder as ViewHolder
            holder.nameTv.text = deviceList[holder.layoutPosition].name
            holder.nameTv.setOnClickListener {
                // Tapping the row that is already selected does nothing.
                if (selectPosition != holder.layoutPosition) {
                    callback.invoke(deviceList[holder.layoutPosition])
                    if (!isSort) {
                        selectPosition = holder.layoutPosition
                        holder.container.isSelected = true
                        notifyDataSetChanged()
                    }
                }
            }
            holder.nameTv.setOnLongClickListener {
                menuDialog(holder.layoutPosition)
                true
            }
            // The highlight is derived again on every bind, so recycled holders don't keep another
            // row's state.
            holder.container.isSelected = holder.layoutPosition == selectPosition
        } else {
            val addHolder = holder as KeyAdapter.AddHolder
            addHolder.add.setOnClickListener {
                deviceDialog(addHolder.layoutPosition)
            }
        }
    }

    /**
     * Appends to the current list instead of replacing it.
     */
    fun setData(deviceList: MutableList<RemoteDevice>) {
        this.deviceList.addAll(deviceList)
        notifyDataSetChanged()
    }

    fun addItem(device: RemoteDevice) {
        deviceList.add(device)
        notifyItemInserted(deviceList.size - 1)
    }

    fun menuDialog(position: Int) {
        val dialog = AlertDialog.Builder(context).setItems(
            arrayOf(
                "Edit",
                "Delete"
            )
        ) { _: DialogInterface?, which: Int ->
            if (which == 0) {
                deviceDialog(position)
            } else {
                MessageDialog(context)
                    .show(
                        "Delete Ground",
                        "Are you sure you want to delete the group and its data?"
                    ) {
                        // Both deletes read deviceList[position], so they must run before
                        // removeAt.
                        keyDao.deleteRemotDevice(deviceList[position])
                        keyDao.deleteKeyWithRemote(deviceList[position].uid)
                        deviceList.removeAt(position)
                        notifyItemRemoved(position)
                        // Move the selection to a remaining item when the selected one was deleted
                        if (position == selectPosition) {
                            // Example: deleting the selected index 2 of four rows moves the
                            // selection to 1. Deleting index 0 keeps 0, which now holds the former
                            // second device.
                            if (selectPosition != 0) {
                                selectPosition--
                            }
                            // If the list became empty, no row is left to select and callback gets
                            // null.
                            if (selectPosition < deviceList.size) {
                                notifyItemChanged(selectPosition)
                                callback.invoke(deviceList[selectPosition])
                            } else {
                                callback.invoke(null)
                            }
                        } else if (position < selectPosition) {
                            // A row above the selection was removed, so the index drops by one to
                            // keep the same device selected.
                            selectPosition--
                        }
                    }
            }
        }
            .setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .create()
        dialog.show()

    }

    fun getSelected(): RemoteDevice? {
        // Only an empty list yields null; otherwise the result is whatever selectPosition indexes.
        if (deviceList.isEmpty()) {
            return null
        }
        return deviceList[selectPosition]
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or beyond the end of deviceList are treated as the add row.
        return if (deviceList.size > position) {
            0
        } else {
            1
        }
    }

    fun deviceDialog() {
        // Passing the list size makes deviceDialog and addDevice treat the entry as a new device.
        deviceDialog(deviceList.size)
    }

    private fun deviceDialog(position: Int) {
        val dialog = AddDialog(context).build()
            .setPositiveButton { d: AlertDialog, text: String ->
                if (text.isNotEmpty()) {
                    addDevice(text, position)
                    d.dismiss()
                }
            }.setTitle("Remote Name:")
        // Editing an existing device pre-fills its current name.
        if (position < deviceList.size)
            dialog.setText(deviceList[position].name)
    }

    private fun addDevice(name: String, position: Int) {
        // A position inside the list edits that RemoteDevice object in place. A position past the
        // end creates a new one.
        val device: RemoteDevice = if (position < deviceList.size) {
            deviceList[position]
        } else {
            RemoteDevice(name)
        }
        if (position < deviceList.size) {
            device.name = name
            keyDao.updateRemotDevice(device)
        } else {
            device.mac = mac
            // The value returned by addRemotDevice is converted with toInt() and stored as the
            // device's uid.
            device.uid = keyDao.addRemotDevice(device).toInt()
            addItem(device)
            // A newly added device becomes the selected one.
            selectPosition = deviceList.size - 1
        }
        Log.e("IrTest", "add device:$device")
        notifyDataSetChanged()
        // After an edit, this reports the currently selected device, which need not be the one
        // just renamed.
        callback.invoke(deviceList[selectPosition])
    }

    fun setSelect(remoteDevice: RemoteDevice?) {
        if (remoteDevice == null) return
        // The lookup uses RemoteDevice equality, and indexOf returns -1 when the device is not in
        // the list.
        selectPosition = deviceList.indexOf(remoteDevice)
        notifyDataSetChanged()
    }
}
