package com.valvano.video.command

import android.util.Log
import com.valvano.video.model.Acount
import com.valvano.video.model.IpModel
import com.valvano.video.model.VideoWallMode
import com.valvano.video.udp.UdpSocketClient

/**
 * Where the decoded device replies of both transports (binary commands and RxPro JSON) end up.
 * Nothing in the app listens for them, so each one is logged with its MAC and command id.
 */
object LkCommand {
    private const val TAG = "LkCommand"
    private var socketClient: UdpSocketClient? = null

    fun setSocketClient(client: UdpSocketClient) {
        socketClient = client
    }

    private fun log(mac: ByteArray, cmdId: Int, value: Any?) {
        Log.i(TAG, "mac:${mac.contentToString()}, cmd:0x${Integer.toHexString(cmdId)}, resp:$value")
    }

    fun onResponse(mac: ByteArray, cmdId: Int, code: Byte) = log(mac, cmdId, code)

    fun onIntResonse(mac: ByteArray, cmdId: Int, value: Int) = log(mac, cmdId, value)

    fun onStringResonse(mac: ByteArray, cmdId: Int, value: String) = log(mac, cmdId, value)

    fun onIpResonse(mac: ByteArray, cmdId: Int, ip: IpModel) = log(mac, cmdId, "${ip.ip}/${ip.mask} gw ${ip.gate}")

    fun onIrResonse(mac: ByteArray, irData: ByteArray?, error: String?, code: Byte) =
        log(mac, Command.cmd_captrue_ir, if (irData != null) "ir ${irData.size} bytes" else "$error, code $code")

    fun onAccountResonse(mac: ByteArray, cmdId: Int, account: Acount) = log(mac, cmdId, account)

    fun onAccountResonse(mac: ByteArray, cmdId: Int, accounts: List<Acount>?) = log(mac, cmdId, accounts)

    fun onVideoWallResonse(mac: ByteArray, mode: VideoWallMode) =
        log(mac, Command.cmdGET_Video_Wall, "uid ${mode.groupid}, ${mode.row}/${mode.maxRow} x ${mode.column}/${mode.maxColumn}")
}
