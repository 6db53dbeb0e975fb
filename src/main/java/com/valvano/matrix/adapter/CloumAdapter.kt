/*
 * Shows a fixed list of five numbers as clickable text rows and hands the tapped number itself,
 * not its position, to the callback. The listener looks the number up only when tapped, through
 * the holder's current layout position.
 */
package com.valvano.matrix.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R

class CloumAdapter(
    val callback: OnItemClick
) :
    RecyclerView.Adapter<CloumAdapter.ViewHolder>() {
    var data = arrayOf(1, 2, 3, 4, 5)
    var select = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_colum, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTv.text = data[position].toString()
        holder.nameTv.setOnClickListener {
            // Reading layoutPosition at tap time, not the position captured at bind, keeps the
            // reported value matched to where the row now sits.
            callback.invoke(data[holder.layoutPosition])
        }
    }

    fun interface OnItemClick {
        operator fun invoke(value: Int)
    }

}
