package com.valvano.matrix.util

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.livedata.PlayinfoLiveData
import com.valvano.video.MsgInterface
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.command.DeviceMac
import com.valvano.video.model.Acount
import com.valvano.video.model.BaseMsgMode
import com.valvano.video.model.CaptureIrRsp
import com.valvano.video.model.PlayerInfo
import com.valvano.video.udp.UdpSocketClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The gateway to the multiview boxes (RxPro) over the JSON-over-UDP client udpUtil. It keeps each
 * box's DeviceInfo by IP and its player layout by MAC from the boxes' 100013 replies, posts every
 * message to its observers, the learned IR (100011) and "IR busy" (100026) to IrLiveData, the IP of
 * a box whose layout changed to PlayinfoLiveData, and -100 for a box silent for 5 s.
 */
class MultiviewLiveData private constructor() : LiveData<BaseMsgMode>() {
    val udpUtil = UdpSocketClient()
    val macPlayerInfos: MutableMap<String, List<PlayerInfo>> = ConcurrentHashMap()
    private val deviceInfos = ConcurrentHashMap<String, DeviceInfo>()
    private val gson = Gson()
    private var watching = false

    init {
        udpUtil.callback = object : UdpSocketClient.Callback {
            override fun invoke(ip: String, code: Int, message: String?, bytes: ByteArray?) {
                onMessage(ip, code, message, bytes)
            }
        }
    }

    private fun onMessage(ip: String, code: Int, message: String?, bytes: ByteArray?) {
        if (message == null) {
            // the learned IR comes as raw bytes
            if (code == 100011 && bytes != null) {
                IrLiveData.get().setNewMsg(CaptureIrRsp().apply {
                    success = 1
                    irdata = bytes
                })
            }
            return
        }
        val mode = try {
            gson.fromJson(message, BaseMsgMode::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (mode?.data == null) return
        if (code == 100013) {
            val info = gson.fromJson(mode.data, DeviceInfo::class.java) ?: return
            // a box newly heard from is asked for its accounts: udpUtil stores its 100017 reply
            if (deviceInfos.put(ip, info) == null) udpUtil.getAccounts(ip)
            // a box is a device of the scan too: DeviceControl hands it to the screen's scan
            // callback (MatrixActivity.addDevice -> addRxPro, the multiview tab)
            DeviceControl.get().addDevice(info)
            val infos: List<PlayerInfo>? = info.playerInfos
            if (!infos.isNullOrEmpty() && gson.toJson(infos) != getPlayInfo(ip)) {
                macPlayerInfos[info.macStr] = infos
                PlayinfoLiveData.get().setNewMsg(ip)
            }
        } else if (code == 100026) {
            IrLiveData.get().setNewMsg(CaptureIrRsp().apply { type = 100026 })
        }
        postValue(mode)
    }

    /** The channel to the box at ip, or null while no box answers from there. */
    fun getClient(ip: String): MsgInterface? = if (deviceInfos.containsKey(ip)) Client(ip) else null

    /** The box at ip; "" gives the first box found. */
    fun getDeviceInfo(ip: String): DeviceInfo? =
        if (ip.isEmpty()) deviceInfos.values.firstOrNull() else deviceInfos[ip]

    /** The JSON list of the player windows of the box at ip, or null when none is known. */
    fun getPlayInfo(ip: String): String? {
        val infos = macPlayerInfos[deviceInfos[ip]?.macStr ?: return null]
        return if (infos.isNullOrEmpty()) null else gson.toJson(infos)
    }

    fun startScan() {
        udpUtil.startScan()
        if (watching) return
        watching = true
        GlobalScope.launch {
            while (watching) {
                delay(1000)
                for ((ip, info) in deviceInfos) {
                    if (udpUtil.checkTimeOut(DeviceMac(info.mac))) {
                        deviceInfos.remove(ip)
                        postValue(BaseMsgMode().apply {
                            code = -100
                            data = gson.toJson(info)
                        })
                    }
                }
            }
        }
    }

    fun reboot(device: DeviceInfo) {
        udpUtil.reboot(device.ipAddress)
    }

    /** Closes the socket; the next get() starts anew. */
    fun release() {
        watching = false
        udpUtil.stop()
        synchronized(Companion) {
            if (instance === this) instance = null
        }
    }

    private fun ipOf(macStr: String): String? =
        deviceInfos.entries.firstOrNull { it.value.macStr == macStr }?.key

    /** A box's channel: each text goes as a UdpSocketClient frame with its code to the box. */
    private inner class Client(private val ip: String) : MsgInterface {
        override fun sendText(text: String, code: Int) {
            udpUtil.sendText(code, text, ip)
        }

        override fun sendText(ip: String, text: String) {
            udpUtil.sendText(codeOf(text), text, ip)
        }

        override fun sendText(text: String) {
            sendText(text, codeOf(text))
        }

        /** Drops what is still queued for the box. */
        override fun stop() {
            udpUtil.closeIp(ip)
        }

        private fun codeOf(text: String): Int = try {
            gson.fromJson(text, BaseMsgMode::class.java)?.code ?: 0
        } catch (e: JsonSyntaxException) {
            0
        }
    }

    companion object {
        @Volatile
        private var instance: MultiviewLiveData? = null

        @JvmStatic
        fun get(): MultiviewLiveData = instance ?: synchronized(this) {
            instance ?: MultiviewLiveData().also { instance = it }
        }

        @JvmStatic
        fun sendIr(code: ByteArray?, macStr: String) {
            val ip = get().ipOf(macStr) ?: return
            if (code != null) get().udpUtil.sendIr(ip, code)
        }

        @JvmStatic
        fun sendMsgForMac(json: String, macStr: String, code: Int) {
            val ip = get().ipOf(macStr) ?: return
            get().udpUtil.sendText(code, json, ip)
        }

        /** Adds the account to every box. */
        @JvmStatic
        fun addDeviceAccount(acount: Acount) {
            get().deviceInfos.keys.forEach { get().udpUtil.addAccount(acount, it) }
        }

        @JvmStatic
        fun addDeviceAccount(acount: Acount, macStr: String) {
            get().ipOf(macStr)?.let { get().udpUtil.addAccount(acount, it) }
        }

        /** Deletes the account on every box. */
        @JvmStatic
        fun delDeviceAccount(acount: Acount) {
            get().deviceInfos.keys.forEach { get().udpUtil.deleteAccount(acount, it) }
        }

        @JvmStatic
        fun delDeviceAccount(acount: Acount, macStr: String) {
            get().ipOf(macStr)?.let { get().udpUtil.deleteAccount(acount, it) }
        }

        /** Makes the account the box's managing one. */
        @JvmStatic
        fun setDeviceAccount(acount: Acount, macStr: String) {
            get().ipOf(macStr)?.let { get().udpUtil.setAdminAccount(acount, it) }
        }

        /** Asks the box for its DeviceInfo; the 100013 reply reaches the observers. */
        @JvmStatic
        fun getDeviceInfoFromRxPro(macStr: String) {
            get().ipOf(macStr)?.let { get().udpUtil.getDeviceInfo(it) }
        }

        @JvmStatic
        fun setInfos(infos: List<PlayerInfo>, macStr: String) {
            val ip = get().ipOf(macStr) ?: return
            get().macPlayerInfos[macStr] = infos
            get().udpUtil.setPlayerInfos(infos, ip)
        }

        /** True while the box has been heard from in the last 5 s. */
        @JvmStatic
        fun isConnectWithMac(macStr: String): Boolean {
            val info = get().deviceInfos.values.firstOrNull { it.macStr == macStr } ?: return false
            return !get().udpUtil.checkTimeOut(DeviceMac(info.mac))
        }
    }
}
