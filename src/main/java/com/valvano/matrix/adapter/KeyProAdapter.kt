/*
 * Lists stored key presets from KeyDao as buttons and lets the user add, rename, delete, reorder
 * and select them. Two parallel lists are loaded at construction: the KeyProModel rows in data and
 * their KeyProWithItems in keyProWithItems. Every change is applied to both lists at the same
 * index. In edit mode a tap moves the highlight and reports the index through itemClick; outside
 * edit mode a long press opens a menu that leads to keyDialog or to deletion. move and updateKey
 * reorder the lists and renumber seq in memory.
 */
package com.valvano.matrix.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.db.KeyProModel
import com.valvano.matrix.db.KeyProWithItems
import com.valvano.matrix.ui.AddDialog
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo

class KeyProAdapter(
    val context: Activity, val deviceControl: DeviceControl, val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<KeyProAdapter.MyHolder>() {
    /**
     * Declared before data because property initializers run in order, and data is loaded from
     * this DAO.
     */
    val keyDao: KeyDao = AppDb.getKeyDao(context)
    private var irData: ByteArray = byteArrayOf()
    /**
     * menuDialog, keyDialog and move change keyProWithItems and data at the same index, so both
     * lists keep the same length and order.
     */
    val data: MutableList<KeyProModel> = keyDao.getAllKeyPro()
    var keyModel: KeyModel? = null
    var keyProWithItems: MutableList<KeyProWithItems>
    var editMode = false
    var selectPosition = 0
    private var xDevice: DeviceInfo? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyProAdapter.MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_key_pro, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.size == position) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (position < data.size) {
            holder.key.text = (data[position].name)
            holder.key.setOnClickListener {
                if (editMode) {
                    // Tapping the key that is already selected does nothing, so itemClick fires
                    // only when the selection actually changes.
                    if (selectPosition != holder.layoutPosition) {
                        val beforePos = selectPosition
                        selectPosition = holder.layoutPosition
                        notifyItemChanged(beforePos)
                        notifyItemChanged(selectPosition)
                        itemClick.invoke(holder.layoutPosition)
                    }
                } else {
                    xDevice?.let {
                    }
                }
            }
            holder.key.setOnLongClickListener {
                if (!editMode) {
                    menuDialog(holder.layoutPosition)
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
            holder.key.isSelected = editMode && selectPosition == position
        }
    }

    fun setEditmode(editMode: Boolean) {
        this.editMode = editMode
        // The old selection is rebound before selectPosition is reset, so its highlight clears.
        // Entering edit mode reports the current selection, which is 0 at first.
        notifyItemChanged(selectPosition)
        if (editMode) {
            itemClick.invoke(selectPosition)
        } else {
            selectPosition = 0
        }
    }

    init {
        keyProWithItems = keyDao.getKeyProWithItems()
        println("keyProWithItems:" + keyProWithItems.size)
    }

    fun menuDialog(position: Int) {
        val dialog = AlertDialog.Builder(context).setItems(arrayOf("修改", "删除"), { _, which ->
            if (which == 0) {
                keyDialog(position)
            } else {
                // The row is deleted from the database first, then the same index is removed from
                // both lists so they stay aligned.
                keyDao.deleteKeyPro(data[position])
                keyProWithItems.removeAt(position)
                data.removeAt(position)
                notifyItemRemoved(position)
            }
        }).setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }.create()
        dialog.show()
    }

    fun keyDialog() {
        // Passing data.size, one past the last index, makes keyDialog take the add branch.
        keyDialog(data.size)
    }

    fun keyDialog(position: Int) {
        val dialog = AddDialog(context).build().setPositiveButton({ dialog, value ->
            if (position < data.size) {
                data[position].name = value
                keyDao.updateKeyPro(data[position])
                notifyItemChanged(position)
            } else {
                val model = KeyProModel(value, position)
                keyDao.addKeyPro(model)
                keyProWithItems.add(KeyProWithItems(model, ArrayList()))
                data.add(model)
                notifyItemInserted(position)
            }
            dialog.dismiss()
        })
        if (position < data.size) {
            dialog.setText(data[position].name)
            dialog.setTitle("修改按键:")
        } else {
            dialog.setTitle("添加按键:")
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val key: TextView = itemView.findViewById(R.id.btn)
    }

    class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val add: View = itemView.findViewById(R.id.add)
    }

    fun setDevice(deviceInfo: DeviceInfo) {
        xDevice = deviceInfo
    }

    private fun changeKeyItems(itemMap: Map<Int, Boolean>) {}
    fun move(from: Int, to: Int) {
        // A target at or past the end is ignored. Otherwise the item is taken out and reinserted,
        // so moving from 0 to 2 in [A, B, C] gives [B, C, A], and the items list is moved the same
        // way.
        if (to >= data.size) {
            return
        }
        val keyPro = data.removeAt(from)
        data.add(to, keyPro)
        keyProWithItems.add(to, keyProWithItems.removeAt(from))
        println()
        for (model in data) {
            print(model.name + ",")
        }
        println()
        notifyItemMoved(from, to)
    }

    fun updateKey() {
        // Writes each key's list index into seq, so after a move seq runs from 0 to size minus
        // one. Only the in-memory models are changed here.
        for (i in 0 until data.size) {
            data[i].seq = (i)
        }
    }
}
