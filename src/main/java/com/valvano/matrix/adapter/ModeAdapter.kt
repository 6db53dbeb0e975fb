/*
 * Shows a list of RxMode rows in a RecyclerView, where each item's type field picks either a
 * tappable mode row or a plain title row. Tapping a mode name opens a confirmation MessageDialog.
 * Confirming stores the row position in select and passes the mode's groupUid to the OnItemClick
 * callback. The edit view instead asks to delete the mode. Confirming removes it from modeList,
 * deletes it through KeyDao by groupUid and notifies the adapter.
 */
package com.valvano.matrix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.RxMode
import com.valvano.matrix.ui.MessageDialog

class ModeAdapter(
    val modeList: MutableList<RxMode>,
    val context: Context,
    val callback: OnItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set to the bound position when the user confirms a mode selection.
     */
    var select = 0
    val keydao: KeyDao = AppDb.getKeyDao(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the mode layout; any other type value falls through to the title layout.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rxmode, parent, false)
            return MyHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mode_title, parent, false)
        return TitleHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is read from the data itself, so modeList decides which rows are titles.
        return modeList[position].type
    }

    override fun getItemCount(): Int {
        return modeList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Mode rows get both dialogs wired up on each bind; other rows only show groupName as a
        // heading.
        if (getItemViewType(position) == 0) {
            val mholder = holder as MyHolder
            mholder.nameTv.text = modeList[position].groupName
            mholder.nameTv.setOnClickListener { v: View? ->
                MessageDialog(context).show(
                    context.getString(R.string.SelectModeTitle),
                    context.getString(R.string.select_mode)
                ) {
                    select = position
                    // The uid is read at the holder's current layout position when the dialog is
                    // confirmed.
                    callback.invoke(modeList[mholder.layoutPosition].groupUid)
                }
            }
            mholder.edit.setOnClickListener { v ->
                MessageDialog(context).show(
                    context.getString(R.string.DeleteModeTitle),
                    context.getString(R.string.delete_mode)
                ) {
                    // The list is shrunk before the database delete, so the removed RxMode
                    // supplies the groupUid.
                    val mode = modeList.removeAt(mholder.layoutPosition)
                    keydao.deleteRxMode(mode.groupUid)
                    notifyItemRemoved(mholder.layoutPosition)
                }
            }
        } else {
            val titleHolder = holder as TitleHolder
            titleHolder.title.text = modeList[position].groupName
        }
    }

    fun interface OnItemClick {
        operator fun invoke(groupUid: Int)
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.name)
        val edit: View = view.findViewById(R.id.edit)

    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)

    }

}
