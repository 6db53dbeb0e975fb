package com.valvano.video

/**
 * An outgoing text channel to a multiview RX (UDP or websocket).
 */
interface MsgInterface {
    fun sendText(text: String, code: Int)

    fun sendText(ip: String, text: String)

    fun sendText(text: String)

    fun stop()
}
