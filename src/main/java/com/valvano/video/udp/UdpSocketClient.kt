/*
 * Talks to devices on the LAN over UDP through the MsgUdp singleton. Each outgoing command is
 * built as a Data packet, sent, and usually parked in a per-IP queue keyed by its code. A
 * background loop resends queued packets until a received packet with that code clears them or
 * their retry byte passes 10. Each incoming packet updates a last-seen time, clears matching queue
 * entries and is answered if it is a request. Requests that are not stale are then dispatched to
 * device bookkeeping, one-shot callbacks, the db callback, the account sink or the general
 * callback. The constructor starts the receive thread and the resend loop, startScan adds a 2 s
 * broadcast loop, and stop ends all of them.
 */
package com.valvano.video.udp

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valvano.video.MsgUdp
import com.valvano.video.command.DeviceInfo
import com.valvano.video.command.DeviceMac
import com.valvano.video.command.LkCommand
import com.valvano.video.model.Acount
import com.valvano.video.model.BaseMsgMode
import com.valvano.video.model.CaptrueIr
import com.valvano.video.model.DbVersion
import com.valvano.video.model.IpModel
import com.valvano.video.model.MsgCode
import com.valvano.video.model.PlayerInfo
import com.valvano.video.model.PortMode
import com.valvano.video.model.UartDataModel
import com.valvano.video.util.AcountInterface
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UdpSocketClient {

    /**
     * Unacknowledged commands per IP, keyed by code, so a new send with the same code replaces the
     * earlier pending one. Entries leave through remove on a matching reply, through resend after
     * too many retries, or through closeIp.
     */
    private val commandQueueMap = ConcurrentHashMap<String, ConcurrentHashMap<Int, Data>>()
    /**
     * Per IP, the highest seq seen so far for each incoming request code; checkRequst uses it to
     * drop older requests.
     */
    private val recvMap = ConcurrentHashMap<String, ConcurrentHashMap<Int, Long>>()
    /**
     * Millisecond time of the last packet of any kind from each IP, written before parsing, so
     * even unparsable packets count as signs of life.
     */
    private val recvTimeMap = ConcurrentHashMap<String, Long>()
    /**
     * Filled only from parsed 100013 replies; deviceMacIp maps the MAC back to the IP for
     * checkTimeOut.
     */
    private val deviceInfos = HashMap<String, DeviceInfo>()
    private val deviceMacIp = HashMap<DeviceMac, String>()
    private val gson = Gson()
    /**
     * Ends the resend loop; only stop clears it, and resend is started only from init, so a
     * stopped instance never resends again.
     */
    private var isRun = true
    var seqNo = 1L
    var isStart = false
    // where scans and setPlayInfo go: the LAN broadcast, 127.0.0.1 in runs and tests
    var host = "255.255.255.255"

    /**
     * One-shot callbacks keyed by code alone: the first incoming request with that code, from any
     * IP, takes and removes it.
     */
    val callbackMap = HashMap<Int, Callback>()
    var callback : Callback? = null
    var dbCallback : Callback? = null
    var acountUtil: AcountInterface? = null

    /**
     * Starts the MsgUdp thread, then registers the listener. For each packet the order is:
     * last-seen time, queue clearing, response, dispatch. JSON errors are dropped silently, and
     * other exceptions are printed.
     */
    init {
        val thread = Thread(MsgUdp.getInstance())
        thread.start()

        MsgUdp.getInstance().setOnRecvMsgListener { msg, ip ->
            try {
                recvTimeMap[ip] = System.currentTimeMillis()
                val recvData = RecvData(msg)
                println("recvData:" + recvData.code)
                // Runs before checkRequst so a reply clears its pending command even when
                // checkRequst later ignores it.
                remove(ip, recvData)
                // Answers before the stale check, so a repeated request is acknowledged again even
                // though checkRequst ignores it.
                sendResp(recvData, ip)

                checkRequst(recvData, ip)

            } catch (e: JsonSyntaxException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        resend()
    }

    /**
     * Idempotent while running. The loop checks isStart only between scans, so after stop one more
     * scan can go out up to 2 s later.
     */
    fun startScan() {
        if (isStart) {
            return
        }
        isStart = true
        GlobalScope.launch {
            while (isStart) {
                scan()
                delay(2000)
            }
        }
    }

    /**
     * True when the MAC was never seen in a 100013 reply, its IP never sent anything, or the last
     * packet is older than 5000 ms. Example: last packet at 10000 and now 15001 gives 5001 > 5000,
     * so true, while at 15000 it is false.
     */
    fun checkTimeOut(mac: DeviceMac): Boolean {
        var ip = deviceMacIp[mac] ?: return true
        var recvTime = recvTimeMap[ip] ?: return true
        return System.currentTimeMillis() - recvTime > 5000
    }

    fun stop() {
        isRun = false
        isStart = false
        MsgUdp.getInstance().close()
    }

    fun sendText(code: Int, text: String, ip: String) {
        println(text)
        val data = Data(text, code)
        add(ip, data)
        MsgUdp.getInstance().sendPacket(ip, data.data, 0, data.data.size)
    }

    /**
     * Records the port in the Data and sends to that port; the overload above uses the
     * offset/length form of sendPacket instead.
     */
    fun sendText(code: Int, text: String, ip: String, port: Int = 9007) {
        println("sendText" + text)
        val data = Data(text, code).apply {
            setRecvPort(port)
        }
        add(ip, data)
        MsgUdp.getInstance().sendPacket(ip, data.data, port)
    }

    fun sendText(
        code: Int,
        text: String,
        ip: String,
            port: Int = 9007,
            callback: Callback
    ) {
        callbackMap[code] = callback
        sendText(code, text, ip, port)
    }

    fun setAdminAccount(acount: Acount, ip: String){
        val msg = MsgCode.addCode2(acount, MsgCode.Acount)
        sendText(MsgCode.Acount, msg, ip)
    }

    fun addAccount(acount: Acount, ip: String){
        val msg = MsgCode.addCode2(acount, MsgCode.AddAcount)
        sendText(MsgCode.AddAcount, msg, ip)
    }

    fun getAccounts(ip: String){
        sendText(100017, "", ip)
    }

    fun deleteAccount(acount: Acount, ip: String){
        val msg = MsgCode.addCode2(acount,MsgCode.AddAcount)
        sendText(1000022, msg, ip)
    }

    fun sendShell(ip: String, shell: String){
        sendText(100050, shell, ip)
    }

    fun getPlayerInfos(ip: String) {
        sendText(100015, "{}", ip)
    }

    fun setPlayerInfos(infos: List<PlayerInfo>, ip: String) {
        val str = gson.toJson(infos)
        sendText(101008, str, ip)
    }

    /**
     * Only indexes 0 to 8 are sent; anything else does nothing. The code carries the slot: index 2
     * gives MsgCode.PlayerInfo + 300, while the payload is built with the base PlayerInfo code.
     */
    fun setPlayerInfo(info: PlayerInfo, ip: String) {
        if (info.index <= 8 && info.index >= 0) {
            val code = MsgCode.PlayerInfo + (info.index + 1) * 100
            val msg = MsgCode.addCode2(info, MsgCode.PlayerInfo)
            sendText(code, msg, ip)
        }
    }

    /**
     * Sent once to host and not queued, so it is never resent.
     */
    fun setPlayInfo(code: Int, text: String, ip: String) {
        val data = Data(text, code)
        MsgUdp.getInstance().sendPacket(host, data.data, 0, data.data.size)
    }

    fun getDeviceInfo(ip: String) {
        sendText(100013, "", ip)
    }

    /**
     * Carries raw IR bytes in the Data with an empty text, and is queued for resend like text
     * commands.
     */
    fun sendIr(ip: String, irData: ByteArray) {
        var data = Data("", 100030, 0L, irData)
        add(ip, data)
        println("sendIr,size:" + data.data.size + ",irsize:" + irData.size)
        MsgUdp.getInstance().sendPacket(ip, data.data, 0, data.data.size)
    }

    fun captureIr(second: Int, size: Int = 39000, ip: String) {
        val captureIr = CaptrueIr(second)
        captureIr.size = size
        val msg = MsgCode.addCode2(captureIr, 100011)
        sendText(100011, msg, ip)
    }

     fun captureIr(second: Int, deviceInfo: DeviceInfo) {
        captureIr(second, ip = deviceInfo.ipAddress)
    }

    fun cancelCaptureIr(ip: String) {
        sendText(100024, "", ip)
    }

    fun sendUart(data: UartDataModel, ip: String) {
        val msg = MsgCode.addCode2(data, 100005)
        sendText(100005, msg, ip)
    }

    fun sendGpio(data: ByteArray, ip: String) {
        val uartDataModel = UartDataModel()
        uartDataModel.data = data
        uartDataModel.type = 3
        val msg = MsgCode.addCode2(uartDataModel, 100005)
        sendText(100005, msg, ip)
    }

    fun sendGpio(port: Int, num: Int, ip: String) {
        val uartDataModel = UartDataModel()
        // The first byte is 4 - port: port 1 with num 5 gives [3, 5]. toByte keeps only the low 8
        // bits, so larger values wrap.
        uartDataModel.data = byteArrayOf((4 - port).toByte(), num.toByte())
        uartDataModel.type = 3
        val msg = MsgCode.addCode2(uartDataModel, 100005)
        sendText(100005, msg, ip)
    }

    fun setDhcp(ip: String) {
        setIp("", true, ip)
    }

    /**
     * With dhcp true, only the flag is set and the other IpModel fields keep their defaults.
     */
    fun setIp(newIp: String, dhcp: Boolean, ip: String) {
        var model = IpModel()
        model.dhcp = dhcp
        if (!dhcp) {
            model.ip = newIp
            var gate = newIp.substring(0, newIp.lastIndexOf(".") + 1)
            gate += "1"
            model.gate = gate
            model.dns = "8.8.8.8"
            model.mask = "255.255.0.0"
        }
        val msg = MsgCode.addCode2(model, MsgCode.SET_IP)
        sendText(MsgCode.SET_IP, msg, ip)
    }

    fun setVol(progress: Int, ip: String) {
        val msg = MsgCode.addCode2(mapOf<String, Int>("setVol" to progress), 100004)
        sendText(100004, msg, ip)
    }

    fun sendDbVersion(
        ip: String,
        md5: String?,
        fileSize: Long,
        updateTime: Long
    ) {
        val dbVersion = DbVersion().apply {
            this.md5 = md5
            this.size = fileSize
            this.time = updateTime
        }
        val msg = gson.toJson(dbVersion)
        // Database messages use the buildeV3 format and port 9006. This one and getDbData are
        // queued, but getDbVersion below is not, so it is sent once only.
        var data = Data.buildeV3(msg, 200044)
        add(ip, data)
        MsgUdp.getInstance().sendPacket(ip, data.data, 9006)
    }

    fun getDbData(ip: String, port: Int) {
        println("getDbData:" + ip)
        val portMode = PortMode().apply {
            this.port = port
        }
        var msg = gson.toJson(portMode)
        val data = Data.buildeV3(msg, 200042)
        add(ip, data)
        MsgUdp.getInstance().sendPacket(ip, data.data, 9006)
    }

    fun getDbVersion(crc: Int, ip: String) {
        val data = Data.buildeV3(crc.toString(), 200040)
        MsgUdp.getInstance().sendPacket(ip, data.data, 0, data.data.size, 9006)
    }

    /**
     * Two broadcast packets per call, never queued. Devices answering 100013 get registered by
     * checkRequst.
     */
    fun scan() {
        val data = Data("{}", 100013)
        val data1 = Data("", 100036)
        MsgUdp.getInstance().sendPacket(InetAddress.getByName(host), data.data, 0, data.data.size)
        MsgUdp.getInstance().sendPacket(InetAddress.getByName(host), data1.data, 0, data1.data.size)
    }

    /**
     * Clears only when the pending seq is at most the reply seq, so a late reply to an older send
     * keeps a newer command with the same code: pending 500 and reply 400 leaves it queued.
     */
    private fun remove(ip: String, recvData: RecvData) {
        val data = commandQueueMap.get(ip)?.get(recvData.code)
        if (data != null && data.seq <= recvData.seq) {
            commandQueueMap.get(ip)?.remove(recvData.code)
            println("socket:remove:" + ip + "," + recvData.code + "," + recvData.seq)
        }
    }

    private fun add(ip: String, data: Data) {
        var queue = commandQueueMap.get(ip)
        if (queue == null) {
            queue = ConcurrentHashMap()
            commandQueueMap.put(ip, queue)
        }
        queue.put(data.code, data)
    }

    /**
     * Every 100 ms, each queued packet whose seq is more than 50 below the current millisecond
     * clock is resent to its entry's IP. Removing while iterating is allowed because
     * ConcurrentHashMap iterators are weakly consistent.
     */
    private fun resend() {
        GlobalScope.launch {
            while (isRun) {
                val entries = commandQueueMap.entries
                for (entry in entries) {
                    val ip = entry.key
                    val address = InetAddress.getByName(ip)
                    for (data in entry.value.values) {
                        if ((System.currentTimeMillis() - data.seq) > 50) {
                            println("socket:resend:" + ip + "," + data.code + "," + data.seq)
                            MsgUdp.getInstance().sendPacket(address, data.data, 0, data.data.size)
                            // byte 16 of the packet counts resends; give up after more than 10
                            data.data[16]++
                            if (data.data[16] > 10) {
                                entry.value.remove(data.code)
                            }
                        }
                    }
                }
                delay(100)
            }
        }

    }

    /**
     * Non-requests are only logged. For requests, the dispatch order is device bookkeeping,
     * one-shot callback, db callback, then either the account list or the general callback.
     */
    private fun checkRequst(recvData: RecvData, ip: String) {
        println("code:" + recvData.code + "," + recvData.msg)
        if (!recvData.isRequest) {
            return
        }
        var map = recvMap[ip]
        if (map == null) {
            map = ConcurrentHashMap()
            recvMap[ip] = map
        }
        val seq = map.get(recvData.code)
        // Uses > rather than >=, so a retransmit with the same seq is dispatched again.
        if (seq != null && seq > recvData.seq) {
            // older than the last request seen with this code
        } else {
            map.put(recvData.code, recvData.seq)
            if (recvData.code == 100013) {
                if (recvData.msg != null) {
                    try {
                        // The reply wraps DeviceInfo JSON inside BaseMsgMode.data. A parse failure
                        // is ignored and leaves the device unregistered.
                        val msg = gson.fromJson(recvData.msg, BaseMsgMode::class.java)
                        val deviceInfo = gson.fromJson(msg.data, DeviceInfo::class.java)
                        println("code 22:" + deviceInfo.mac.contentToString())
                        deviceInfos[ip] = deviceInfo
                        deviceMacIp[DeviceMac(deviceInfo.mac)] = ip
                    } catch (e: Exception) {
                    }
                }
            }
            val callback = callbackMap.remove(recvData.code)
            callback?.invoke(ip, recvData.code, recvData.msg, null)

            // These database codes reach dbCallback in addition to any one-shot callback.
            if (recvData.code == 200044 || recvData.code == 200042 || recvData.code == 200040) {
                dbCallback?.invoke(ip, recvData.code, recvData.msg, null)
            }

            // Account lists go only to acountUtil, one by one; the general callback is not called
            // for this code.
            if (recvData.code == 100017) {
                println("MsgCode.GetAllAcount")
                val msg = gson.fromJson(recvData.msg, BaseMsgMode::class.java)
                if (msg.data != null && msg.data.length > 0) {
                    val typeToken = object : TypeToken<List<Acount>>() {}
                    val list = gson.fromJson<List<Acount>>(
                        msg.data,
                        typeToken.type
                    )
                    for (acount in list) {
                        acountUtil?.addAcount(acount)
                    }
                }
            } else {
                // Text replies go to the general callback. Without text, only 100011 is handled,
                // as binary IR capture.
                if (recvData.msg != null) {
                    this.callback?.invoke(ip, recvData.code, recvData.msg, null)
                } else {
                    if (recvData.code == 100011) {
                        println("CaptrueIr:" + ip)
                        val irSize = recvData.size
                        // The declared size must fit in the payload after the header. With 1000
                        // bytes of data and a 24-byte header, 976 is accepted and 977 is rejected.
                        if (irSize < 0 || irSize > recvData.data.size - recvData.headSize) {
                            println("CaptrueIr: invalid size " + irSize + " from " + ip)
                            return
                        }
                        // LkCommand is notified only when this IP was registered by an earlier
                        // 100013 reply; the general callback gets the bytes either way.
                        val info = deviceInfos[ip]
                        if (info != null) {
                            println("CaptrueIr:" + info.mac.contentToString())
                            LkCommand.onIrResonse(info.mac, recvData.data.copyOfRange(recvData.headSize, irSize + recvData.headSize), null, 0)
                        }
                        this.callback?.invoke(
                            ip,
                            recvData.code,
                            null,
                            recvData.data.copyOfRange(recvData.headSize, irSize + recvData.headSize)
                        )
                    }
                }
            }
        }
    }

    /**
     * The reply goes to the port the request names, not to a fixed port.
     */
    private fun sendResp(data: RecvData, ip: String) {
        if (data.isRequest) {
            val resp = data.getResp()
            MsgUdp.getInstance().sendPacket(ip, resp, data.port)
        }
    }

    /**
     * Drops pending commands and request history for the IP; device info and last-seen time are
     * kept.
     */
    fun closeIp(ip:String){
        commandQueueMap.remove(ip)
        recvMap.remove(ip)
    }

    /**
     * In the calls made here, exactly one of message or bytes is set: text replies pass the
     * message, and IR capture passes the bytes.
     */
    interface Callback {
        fun invoke(ip: String, code: Int, message: String?, bytes:ByteArray?)
    }

    fun setDeviceName(name: String, deviceInfo: DeviceInfo) {
        // The two overloads build different payloads: this one serialises a Pair, and the one
        // below a single-entry map.
        val msg = MsgCode.addCode2(Pair("name", name), MsgCode.SetName)
        sendText(MsgCode.SetName, msg, deviceInfo.ipAddress)
    }

    fun setDeviceName(name: String, ip:String) {
        val msg = MsgCode.addCode2(mapOf("second" to name), MsgCode.SetName)
        sendText(MsgCode.SetName, msg, ip)
    }

    /**
     * Serial type 1 with a baud rate. send485 differs only in type 2.
     */
    fun send232(data: ByteArray, rate: Int, deviceInfo: DeviceInfo) {
        val uartDataModel = UartDataModel()
        uartDataModel.data = data
        uartDataModel.type = 1
        uartDataModel.baudrate = rate
        sendUart(uartDataModel, deviceInfo.ipAddress)
    }

    fun send485(data: ByteArray, rate: Int, deviceInfo: DeviceInfo) {
        val uartDataModel = UartDataModel()
        uartDataModel.data = data
        uartDataModel.type = 2
        uartDataModel.baudrate = rate
        sendUart(uartDataModel, deviceInfo.ipAddress)
    }

    fun reboot(ip: String) {
        sendText(100056, "{}", ip)
    }
}
