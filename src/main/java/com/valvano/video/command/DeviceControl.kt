package com.valvano.video.command

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public class DeviceControl {
    public fun send485(
        data: ByteArray,
        mac: ByteArray,
        uart_type: Int,
        rate: Int,
        callback: Callback? = null
    ) {
        // This runs on the IO dispatcher in GlobalScope, so send485 returns before the frame is
        // sent.
        GlobalScope.launch(Dispatchers.IO) {
            println("发送 uart:${data.contentToString()}")
            // The payload is the MAC, uart type, a one-byte rate, four zero bytes, the data length
            // as 16 bits big-endian, then the data.
            val cmd = Command.getCommand(Command.cmdsend485,
                *(mac+ byteArrayOf(uart_type.toByte(), rate.toByte(),0,0,0,0,(data.size shr 8).toByte(),data.size.toByte()) + data)
            )
            if (callback != null) reliableSend(cmd, callback)
            else {
                reliableSend(cmd, { resp ->
                    if (resp.size > 20) println("send uart resp:${resp[20].toInt()}")
                })
            }
        }
    }
}
