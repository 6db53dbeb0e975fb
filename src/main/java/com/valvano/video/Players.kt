/*
 * Process-wide map from groupId to the PlayControll playing that TX; adding an existing id
 * replaces its player, and a missing id gives null.
 */
package com.valvano.video

import com.valvano.video.model.PlayControll
import java.util.concurrent.ConcurrentHashMap

/**
 * The players of the TXs, by groupId.
 */
object Players {
    private val players = ConcurrentHashMap<Int, PlayControll>()

    @JvmStatic
    fun addPlayer(id: Int, player: PlayControll) {
        players[id] = player
    }

    @JvmStatic
    fun removePlayer(id: Int) {
        players.remove(id)
    }

    @JvmStatic
    fun getPlayer(groupId: Int): PlayControll? = players[groupId]
}
