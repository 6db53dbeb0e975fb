package com.valvano.matrix.adapter

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayControll

/**
 * Keeps one PlayControll per position in players, so players[i] matches position i only when
 * positions are first bound in ascending order.
 */
class PlayerAdapter(val data: List<DeviceInfo>) :
    RecyclerView.Adapter<PlayerAdapter.MyHolder>() {
    val players = mutableListOf<PlayControll>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_playview, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Create a player the first time a position is bound, otherwise reuse it for the new stream
        if (position >= players.size) {
            // Later binds of this position hand the player the holder's view and the new group
            // address.
            players.add(PlayControll(holder.playerView, data[position].groupIp))
        } else {
            players[position].addPlayView(holder.playerView)
            players[position].play(data[position].groupIp)
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position not yet bound.
     */
    fun getRtpInfo(position: Int): PlayControll {
        return players[position]
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerView: TextureView = itemView.findViewById(R.id.surfaceView)
    }
}
