/*
 * Runs device discovery and command traffic over encrypted UDP and keeps the registry of devices,
 * video walls and accounts. Frames from Command get a sequence number in addSeqNo and leave
 * through encryptAndSend, either once (sendCommand) or queued in commandQueueMap and resent every
 * 300 ms by resendCommand until a reply clears them (reliableSend). Incoming datagrams pass
 * startUdp's size, decrypt and length checks into handResp, which clears the queue entry, records
 * the reply time, notifies LkCommand and fires the one-shot callback stored per command id. Scan
 * replies feed addDevice, which fills deviceMap, the tx/rx lists and the walls and reports through
 * scanCallback.
 */
package com.valvano.video.command

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.valvano.video.CommandUdp
import com.valvano.video.LkConfig
import com.valvano.video.model.Acount
import com.valvano.video.model.IpModel
import com.valvano.video.model.VideoWallMode
import com.valvano.video.test.TestData
import com.valvano.video.util.AcountInterface
import com.valvano.video.util.AesUtil
import com.valvano.video.util.Crc16Util
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceControl private constructor() {

    /**
     * Receiver entries added by addDevice when isTx is false; getVideoWallStatus, getRxMutilview
     * and delAccount look devices up here.
     */
    val rxList = CopyOnWriteArrayList<DeviceInfo>()
    /**
     * Synthetic wall entries of type 20, one per wall uid, whose rxList slots hold member MACs or
     * empty arrays.
     */
    val videowallList = CopyOnWriteArrayList<DeviceInfo>()
    /**
     * Per-device account sets built from the device's password pages; addDevice clears a set
     * whenever the device changes, and handRespDevicePwd refills it.
     */
    val deviceAccountsMap: MutableMap<DeviceMac,MutableSet<Acount>> = mutableMapOf<DeviceMac, MutableSet<Acount>>()
    /**
     * One callback per request command id: a second send with the same id replaces the first, and
     * handResp takes it out on the first matching reply from any device.
     */
    private var callbackMap: MutableMap<Int, Callback> = mutableMapOf()
    var acountUtil: AcountInterface? = null
    var onScanCallback: ScanCallback? = null
    private val respNoMap = ConcurrentHashMap<String, Int>()
    var respCallback:RespCallback? = null
    /**
     * Handles every video-wall reply. The MAC is read from the six bytes before the final
     * checksum, and the device must already be in deviceMap. After CommandRespUtil updates it, the
     * current map entry is placed into its wall.
     */
    var videoWallCallback: Callback = Callback { data ->
        val deviceMac = DeviceMac(data.copyOfRange(data.size - 7, data.size - 1))
        val deviceInfo = deviceMap[deviceMac]?:return@Callback
        CommandRespUtil().respToVideoWall(data, deviceInfo)
        if (deviceInfo.uid>=0){
            addVideoWall(deviceMap[deviceMac])
        }
    }
    var host = "255.255.255.255"
    private var commandUdp = CommandUdp()

    val encrypt: AesUtil = AesUtil.buildEncrytCipher()

    val decrypt: AesUtil = AesUtil.buildDecrytCipher()
    /**
     * Pending reliable frames, keyed by device and then by request id. Each value is the sent
     * frame plus one retry-counter byte, and a new reliableSend with the same id to the same
     * device replaces the pending one.
     */
    private val commandQueueMap = ConcurrentHashMap<DeviceMac, ConcurrentHashMap<Int,ByteArray>>()
    private fun addCommand(data: ByteArray) {
        val cmdId = Command.getCmdId(data)
        // Bytes 20..25 are the first six payload bytes, where every Command builder puts the
        // target MAC.
        val mac = DeviceMac(data.sliceArray(20..25))
        if (commandQueueMap[mac] == null) {
            commandQueueMap[mac] = ConcurrentHashMap()
        }

        // the last byte counts the resend attempts
        commandQueueMap[mac]?.put(cmdId, data + 0.toByte())
    }

    private fun removeCommand(data: ByteArray) {
        // Replies carry the request id plus one. Scan replies were never queued, and a
        // capture-start reply clears the pending capture request.
        var cmdId = Command.getCmdId(data) - 1
        if (cmdId == Command.cmd_scan_imm){
            return
        }
        if (cmdId == Command.cmd_captrue_ir_start){
            cmdId = Command.cmd_captrue_ir
        }
        val mac = DeviceMac(getMac(data))
        val map = commandQueueMap[mac] ?: return
        // The pending frame's sequence number sits before its checksum and counter byte, hence
        // offset -4. A result of 0 means no number was added or the frame is under 30 bytes; such
        // entries are left to the retry limit.
        val seqNo = getSeqNo(map[cmdId],-4)
        if (seqNo<=0){
            return
        }
        // A reply echoing the same or a newer sequence number clears the entry, while an older
        // one, from a superseded send, leaves the newer frame pending.
        if (seqNo<= getSeqNo(data)){
            map.remove(cmdId)
        }
    }

    var i = 0
    /**
     * Drops a pending frame without waiting for its reply; a missing device map is ignored.
     */
    private fun removeCommand(mac: ByteArray,cmdId: Int) {
        val deviceMac = DeviceMac(mac)
        val map = commandQueueMap[deviceMac] ?: return
        map.remove(cmdId)
    }

    /**
     * Every 300 ms each pending frame's counter byte is raised inside the stored array. Count 1 is
     * skipped because reliableSend has just sent the frame. Counts 2 to 31 resend it, and at 31
     * the entry is also removed, giving 30 resends over roughly 9 seconds.
     */
    private fun resendCommand() {
        GlobalScope.launch {
            while (true) {
                commandQueueMap.values.forEach {
                    it.forEach { (cmdId, command) ->
                        if (command == null){
                            return@forEach
                        }
                        command[command.size-1]++
                        if (command[command.size-1] == 1.toByte()){
                            return@forEach
                        }
                        if (command[command.size-1] > 30){
                            it.remove(cmdId)
                        }
                        encryptAndSend(command)
                    }
                }
                delay(300)
            }
        }
    }

    /**
     * Order matters here: the pending entry is cleared and the receive time recorded before any
     * callback runs, and the one-shot callback is taken out only after the typed LkCommand
     * notification.
     */
    fun handResp(data: ByteArray) {
        removeCommand(data)
        val cmdId = Command.getCmdId(data)
        val payloadEnd = (data[17].toInt() and 0xff shl 8) + (data[18].toInt() and 0xff) - 2
        val payload = if (payloadEnd >= 0) data.copyOfRange(20, 21 + payloadEnd) else byteArrayOf()
        val deviceMac = DeviceMac(getMac(data))
        // isTimeOut measures a device's silence from this timestamp.
        recvMsgTimeMap[deviceMac] = System.currentTimeMillis()
        if (seqNo != 0) {
            getSeqNo(data)
        }
        // respCallback sees every reply, before any filtering by command id.
        respCallback?.invoke(cmdId,deviceMac,seqNo,data)
        // Scan replies are parsed and registered under the same instance lock that the video-wall
        // updates use.
        if (cmdId - 1 == Command.cmd_scan_imm) {
            synchronized(this) {
                val device = getDeviceInfoIMM(data)
                addDevice(device)
            }
        } else if (cmdId - 1 == Command.cmdGetPreviewStatus) {
            Log.e("cmd", "cmdGetPreviewStatus:" + deviceMac.macStr)
        }
        // Each branch reads its result at fixed offsets: byte 20 is the status, and typed values
        // start at 21.
        when (cmdId - 1) {
            Command.cmd_get_group_id_udp -> {
                // The group id is bytes 21..22, big-endian.
                LkCommand.onIntResonse(
                    deviceMac.mac,
                    cmdId - 1,
                    (data[21].toInt() and 0xff shl 8) + (data[22].toInt() and 0xff)
                )
            }
            Command.cmd_set_device_name, Command.cmd_set_device_id, Command.cmd_set_ip, Command.cmd_set_gpio,
            Command.cmdsend485, Command.cmdSetPreview, Command.cmdSetMaxBitrate -> {
                LkCommand.onResponse(deviceMac.mac, cmdId - 1, data[20])
            }
            Command.cmd_get_device_name -> {
                // Trimming removes the zero padding of the 32-byte field as well as spaces.
                val name = String(data, 20, 32).trim { it <= ' ' }
                LkCommand.onStringResonse(deviceMac.mac, cmdId - 1, name)
            }
            Command.cmd_get_device_id, Command.cmd_get_dhcp, Command.cmd_get_hdmi, Command.cmdGetDeviceKey,
            Command.cmdGetPreview -> {
                // Byte 21 is passed as a signed value, so 0x80 and above arrive negative.
                LkCommand.onIntResonse(deviceMac.mac, cmdId - 1, data[21].toInt())
            }
            Command.cmd_get_ip -> {
                // IP, mask and gateway are four bytes each at offsets 21, 25 and 29, in dotted
                // order.
                val ipModel = IpModel()
                ipModel.ip = byteToIp(data, 21)
                ipModel.mask = byteToIp(data, 25)
                ipModel.gate = byteToIp(data, 29)
                LkCommand.onIpResonse(deviceMac.mac, cmdId - 1, ipModel)
            }
            Command.cmd_captrue_ir -> {
                //IR -data
                val irLengh = (data[21].toInt() and 0xff shl 8) + (data[22].toInt() and 0xff)
                // The IR data is accepted only when the frame has at least 30 bytes, the declared
                // length at 21..22 is at least 30, and the data from byte 23 fits in the frame.
                // Otherwise status byte 20 is reported with an error.
                if (data.size >= 30 && irLengh >= 30 && 23 + irLengh <= data.size) {
                    val irData = data.copyOfRange(23, 23 + irLengh)
                    LkCommand.onIrResonse(deviceMac.mac, irData, null,0)
                } else {
                    LkCommand.onIrResonse(deviceMac.mac, null, "error",data[20])
                }
            }
            Command.cmd_get_gpio -> {
                // The GPIO value is read from byte 22.
                LkCommand.onIntResonse(deviceMac.mac, cmdId - 1, data[22].toInt())
            }
            Command.cmdGetPwd -> {
                // every device's page lands here: callbackMap, kept by command id, would hand only
                // the first of several devices' replies on
                handRespDevicePwd(data)
            }
            Command.cmdGetManagerPwd -> {
                //查询admin用户名，密码
                val account = Acount()
                // The admin name and password are 32-byte fields at offsets 27 and 59.
                account.admin = String(data, 27, 32).trim { it <= ' ' }
                account.adminPwd = String(data, 59, 32).trim { it <= ' ' }
                LkCommand.onAccountResonse(deviceMac.mac, cmdId - 1, account)
            }
            Command.cmdGET_Video_Wall -> {
                LkCommand.onVideoWallResonse(deviceMac.mac, VideoWallMode(data))
            }
            Command.cmdGetMaxBitrate -> {
                // The max bitrate, bytes 21..22 big-endian, is reported as decimal text.
                LkCommand.onStringResonse(deviceMac.mac, cmdId - 1, (((data[21].toInt() and 0xff) shl 8) + (data[22].toInt() and 0xff)).toString())
            }
            else -> {
                LkCommand.onResponse(deviceMac.mac, cmdId - 1, data[20])
            }
        }
        if (cmdId - 1 == Command.cmdGetPreviewStatus){
            Log.e("cmd", "cmdGetPreviewStatus:" + deviceMac.macStr)
        }
        if (cmdId - 1 == Command.cmd_get_group_id_udp){
            Log.e("cmd_get_group_id", "resp for device:${data.size}")

        }
        if (cmdId - 1 == Command.cmd_captrue_ir){
            Log.e("captrue_ir", "resp for device:${data.size}")
            // Short IR replies stop here, so the capture callback stays registered until the
            // main-thread timer in hander delivers the MAC plus a 1 byte.
            if (data.size < 30) return
        }

        if (cmdId - 1 == Command.cmdSetPwd){
            Log.e("deviceControl", "cmdSetPwd resp for device:${deviceMac.macStr}")
        }

        if (cmdId - 1 == Command.cmdGET_Video_Wall) {
            // Video-wall replies also update the wall registry, whether or not a callback is
            // waiting.
            videoWallCallback.invoke(data)
        }
        // Taken out of the map so that each callback fires at most once.
        val callback = callbackMap.remove(cmdId - 1)
        callback?.invoke(data)
    }

    fun byteToIp(data: ByteArray, index: Int): String {
        var i = index
        val max = index + 3
        var ip = ""
        while (i <= max) {
            val short = (data[i].toInt() and 0xff).toString()
            ip += short
            if (i < max) {
                ip += "."
            }
            i ++
        }
        return ip
    }

    companion object {

        /**
         * Created lazily by get() and dropped by stopScan, so the next get() builds a fresh
         * instance whose init starts its own UDP listener and resend loop.
         */
        private var instance: DeviceControl? = null

        private fun getInstance(): DeviceControl? {
            if (instance == null) {
                instance = DeviceControl()
            }
            return instance
        }

        fun get(): DeviceControl {
            return getInstance()!!
        }

        /**
         * Returns the six bytes that end offset bytes before the frame end. The default of 1 skips
         * the final checksum, where replies carry the device MAC. Frames that are too short give
         * an empty array.
         */
        fun getMac(data: ByteArray, offset: Int = 1): ByteArray {
            if (data.size < offset + 6) {
                return byteArrayOf()
            }
            return data.sliceArray((data.size - 6 - offset) until (data.size - offset))
        }

        /**
         * Reads four little-endian bytes from size-10-offset to size-7-offset. In a reply with
         * offset 1 these are the sequence echo just before the MAC and checksum. Example: 0x05,
         * 0x01, 0x00, 0x00 gives 261. Frames under 30 bytes give 0.
         */
        fun getSeqNo(data: ByteArray?,offset: Int = 1): Long {
            if (data == null || data.size < 30) {
                return 0
            }
            var seqNo = 0L
            var shift = 0
            for (i in data.size-10-offset until data.size-6-offset) {
                seqNo += (data[i].toInt() and 0xff shl shift)
                shift += 8
            }
            return seqNo
        }

        /**
         * Copies the encoded text with no padding and no length limit, so the caller must keep it
         * inside the 32-byte field it targets.
         */
        fun string2Bytes(text: String, data: ByteArray, start: Int) {
            val bytes = text.toByteArray()
            System.arraycopy(bytes, 0, data, start, bytes.size)
        }

        /**
         * Builds a 300-byte record in announcement layout with bytes 0..19 left zero. The fields
         * are: MAC 20..25, random MAC 26..31, group port 38..39, type 44, mode 46 and feature
         * 51..52. IP, mask and gateway fill 59..70, each in reversed byte order. Then come name at
         * 71, sysName at 103, sysPwd at 135, crc 167..168, video 169, audio 170, manager name at
         * 171 and manager password at 203.
         */
        fun deviceInfoToByteArray(deviceInfo: DeviceInfo): ByteArray {
            val bytes = ByteArray(300)
            var i = 20
            for (j in 0..5) {
                bytes[i] = deviceInfo.mac[j]
                bytes[i + 6] = deviceInfo.random_mac[j]
                i += 1
            }

            // After the loop i is 26, so this skip lands on 32.
            i += 6

            //net mode
            i += 3
            //open
            i += 2

            //workmode
            i += 1
            bytes[i] = (deviceInfo.groupPort shr 8).toByte()
            bytes[i + 1] = deviceInfo.groupPort.toByte()
            i += 2

            //comm_im_version
            i += 4
            //type
            bytes[i] = deviceInfo.type.toByte()
            i += 2
            bytes[i] = deviceInfo.mode.toByte()
            //device private
            i += 5
            bytes[i] = (deviceInfo.feature shr 8).toByte()
            bytes[i + 1] = deviceInfo.feature.toByte()
            i += 1
            i += 6
            i += 1

            //work_mac_addr
            for (j in 0..3) {
                bytes[i + j] = deviceInfo.ip[3 - j]
                bytes[i + 4 + j] = deviceInfo.netMask[3 - j]
                bytes[i + 8 + j] = deviceInfo.gatWay[3 - j]
            }
            i += 12

            string2Bytes(deviceInfo.name, bytes, i)
            i += 32

            string2Bytes(deviceInfo.sysName, bytes, i)
            i += 32

            string2Bytes(deviceInfo.sysPwd, bytes, i)
            i += 32

            bytes[i] = (deviceInfo.crc shr 8).toByte()
            bytes[i + 1] = deviceInfo.crc.toByte()
            i += 2

            bytes[i] = deviceInfo.videoEnable.toByte()
            bytes[i + 1] = deviceInfo.audioEnable.toByte()
            i += 2

            string2Bytes(deviceInfo.managerName, bytes, i)

            string2Bytes(deviceInfo.managerPwd, bytes, i + 32)

            return bytes
        }
    }

    private fun startUdp() {
        // Datagrams shorter than 21 bytes, or not a whole number of 16-byte blocks, are dropped
        // before decryption.
        commandUdp.start { data, remoteAddress ->
            if (data.size < 21) {
                return@start
            }
            if (data.size % 16 != 0) {
                return@start
            }

            val message = decrypt.decryptCommand(data) ?: return@start

            // respCheckSumError also covers decrypted messages under 17 bytes.
            val cmdId = Command.getCmdId(message)
            if (cmdId == Command.respCheckSumError) {
                Log.e("udp", "check sum error")
                return@start
            }
            if (cmdId == Command.respCmdUnsupport) {
                Log.e("udp", "cmd id error")
                return@start
            }

            // The declared length counts the payload plus its checksum, so a valid frame needs at
            // least 20 + length bytes.
            val payloadSize = (message[17].toInt() and 0xff shl 8) + (message[18].toInt() and 0xff)
            if (20 + payloadSize > message.size) {
                Log.e("udp", "cmd payloadSize error")
                return@start
            }

            // Bytes past the declared length are cut off before handling; for example length 12 in
            // a 48-byte message keeps bytes 0..31.
            if (message.size > 20+payloadSize){
                handResp(message.sliceArray(0..(19 + payloadSize)))
            }else{
                handResp(message)
            }

        }
    }

    /**
     * Shared sequence counter for addSeqNo, which raises it before use, so the first numbered
     * frame carries 2; a value of 0 turns numbering off.
     */
    var seqNo: Int = 1
    private var captrueIng: Boolean = false
    private var scanCallback: ScanCallback? = null
    /**
     * Last reply time per device. reboot sets it to 0 and setVideoWall sets a future time, to
     * steer isTimeOut.
     */
    val recvMsgTimeMap = mutableMapOf<DeviceMac,Long>()
    val deviceMap: ConcurrentHashMap<DeviceMac, DeviceInfo> = ConcurrentHashMap()
    val txList = CopyOnWriteArrayList<DeviceInfo>()
    /**
     * Used by restartUdp to ignore restarts within 2 seconds of the last one.
     */
    var lastRestartTime = 0L

    /**
     * A null or unknown MAC counts as timed out.
     */
    fun isTimeOut(mac: ByteArray?): Boolean {
        if (mac == null) return true
        val device = deviceMap[DeviceMac(mac)] ?: return true
        return isTimeOut(device)
    }

    fun isTimeOut(deviceInfo: DeviceInfo): Boolean {
        // Type 20 is a video-wall entry. Each member MAC is checked, and a member that timed out
        // is blanked in its slot and removed from deviceMap. The wall reports true if any member
        // timed out.
        if (deviceInfo.type == 20) {
            if (deviceInfo.rxList == null) return false
            deviceInfo.rxList?.iterator()
            var timeout = false
            for (i in 0 until deviceInfo.rxList!!.size) {
                val mac = deviceInfo.rxList!![i]
                if(mac.isNotEmpty()){
                    if (isTimeOut(mac)) {
                        deviceInfo.rxList!![i] = byteArrayOf()
                        deviceMap.remove(DeviceMac(mac))
                        timeout = true
                    }
                }
            }
            return timeout
        }
        // A device whose crc differs from LkConfig.crc counts as timed out at once.
        if (deviceInfo.type != 20 && deviceMap[deviceInfo.deviceMac]?.crc != LkConfig.crc) {
            return true
        }
        val deviceMac = deviceInfo.deviceMac!!
        // A device that has never replied is not timed out.
        val lastRecMsgTime = recvMsgTimeMap[deviceMac] ?: return false
        // Each check also probes the device, so a live device refreshes its receive time before
        // the next check.
        sendSimpleCommand(deviceInfo.mac, Command.cmd_get_device_id, null)

        // More than 6000 ms without a reply means timed out, and the device leaves deviceMap.
        val timeout = System.currentTimeMillis() - lastRecMsgTime > 3 * 2000

        if (timeout) {
            deviceMap.remove(deviceInfo.deviceMac)
        }
        return timeout
    }

    /**
     * Registers or updates a device from a scan reply. When compair finds nothing changed, at most
     * a re-report happens.
     */
    fun addDevice(deviceInfo: DeviceInfo) {
        val deviceMac = deviceInfo.deviceMac!!
        val oldDevice = deviceMap[deviceMac]
        if (oldDevice != null) {
            if (compair(oldDevice, deviceInfo)) {
                // An unchanged device is reported again only if it matches the local crc and
                // neither copy belongs to a video wall.
                if (LkConfig.crc == deviceInfo.crc&&deviceInfo.uid==0L&&oldDevice.uid==0L) {
                    scanCallback?.invoke(deviceInfo)
                }
                return
            }
        }

        if (deviceInfo.isTx) {
            if (!txList.contains(deviceInfo)) {
                txList.add(deviceInfo)
            }
        } else {
            if (!rxList.contains(deviceInfo)) {
                rxList.add(deviceInfo)
            }
        }

        // Wall placement fields come from the previous entry, so a new announcement keeps the
        // device's row, column, orientation and wall uid.
        if (deviceMap[deviceMac] != null) {
            deviceInfo.uid = deviceMap[deviceMac]!!.uid
            deviceInfo.maxRaw = deviceMap[deviceMac]!!.maxRaw
            deviceInfo.maxColumn = deviceMap[deviceMac]!!.maxColumn
            deviceInfo.column = deviceMap[deviceMac]!!.column
            deviceInfo.raw = deviceMap[deviceMac]!!.raw
            deviceInfo.orientation = deviceMap[deviceMac]!!.orientation
        }

        deviceMap[deviceMac] = deviceInfo

        if (deviceAccountsMap[deviceMac] == null) {
            deviceAccountsMap[deviceMac] = mutableSetOf()
        }

        // Receivers get a wall query and a device id clash check, and type 1 senders get a group
        // id check. Both checks run after the device is stored in deviceMap, so its own id is
        // counted.
        if (deviceInfo.type == 0) {
            getVideoWall(deviceInfo.mac)
            setRxDeviceId(deviceInfo)
        }

        if (deviceInfo.type == 1) {
            setTxGroupId(deviceInfo)
        }
        // Accounts are re-read from page 1 after every change, except for type 0xa.
        deviceAccountsMap[deviceMac]?.clear()
        if (deviceInfo.type != 0xa) {
            getDevicePwd(deviceInfo, 1)
        }
        // With a non-zero crc, the device's manager name and password are registered through
        // acountUtil as an account.
        if (deviceInfo.crc != 0) {
            val acount = Acount()
            acount.name = deviceInfo.managerName
            acount.pwd = deviceInfo.managerPwd
            acount.admin = deviceInfo.managerName
            acount.adminPwd = deviceInfo.managerPwd
            acountUtil?.addAcount(acount)
        }
        // Devices with a different crc, or with a newer account version than the local one when
        // crc is non-zero, are stored but not reported.
        if (LkConfig.crc != deviceInfo.crc) {
            return
        }
        if (LkConfig.crc != 0) {
            if (LkConfig.accountVersion < deviceInfo.acountVersion) {

                return
            }
        }
        // Devices with uid 0 are reported directly; the others are placed into the wall with their
        // uid, which reports the wall instead.
        if (deviceInfo.uid == 0L) {
            scanCallback?.invoke(deviceInfo)
        } else {
            addVideoWall(deviceInfo)

        }

    }

    /**
     * True means unchanged: the same crc, account version, group id, device id and IP. Type 0xa
     * devices never compare equal, so they are always re-registered.
     */
    fun compair(d1: DeviceInfo, d2: DeviceInfo): Boolean {
        return d1.type != 0xa && d1.crc == d2.crc && d1.acountVersion == d2.acountVersion && d1.groupId == d2.groupId && d1.deviceId == d2.deviceId && d1.ip.contentEquals(d2.ip)
    }

    fun setDhcpMode(mac: ByteArray, mode: Int, callback: Callback? = null) {
        val data = byteArrayOf(*mac, mode.toByte())
        reliableSend(Command.getCommand(Command.cmd_set_dhcp, *data), callback)
    }

    /**
     * Removes only the first wall with this uid.
     */
    fun deleteVideoWall(uid: Long) {
        var i = 0
        while (i < videowallList.size) {
            if (videowallList[i].uid == uid) {
                videowallList.removeAt(i)
                break
            }
            i++
        }
    }

    fun addVideoWall(mac: ByteArray) {
        addVideoWall(deviceMap[DeviceMac(mac)])
    }

    /**
     * Places or removes the device in video walls like addVideoWall, but also copies groupId to
     * the wall and reports the device itself when it has no uid.
     */
    fun addVideoWall2(device: DeviceInfo?) {
        if (device == null){
            return
        }
        if (device.crc != LkConfig.crc){
            removeToViedoWall(device)
            return
        }
        synchronized(this) {
            if (device.uid > 0){
                val iterator = videowallList.iterator()
                while (iterator.hasNext()) {
                    val videoWall = iterator.next()
                    if (videoWall.uid != device.uid) {
                        continue
                    }
                    videoWall.groupId = device.groupId
                    if (videoWall.maxRaw < device.maxRaw) {
                        videoWall.maxRaw = device.maxRaw
                    }
                    if (videoWall.maxColumn < device.maxColumn) {
                        videoWall.maxColumn = device.maxColumn
                    }
                    // When the wall has grown, rxList is rebuilt with maxColumn × maxRaw empty
                    // slots.
                    if (videoWall.rxList == null || videoWall.rxList!!.size < videoWall.maxColumn * videoWall.maxRaw) {
                        val tempArray = mutableListOf<ByteArray>()
                        for (j in 0 until videoWall.maxColumn * videoWall.maxRaw) {
                            if (videoWall.rxList != null && j < videoWall.rxList!!.size) {
                                videoWall.rxList!![j]
                            }
                            tempArray.add(ByteArray(0))
                        }
                        videoWall.rxList = tempArray
                    }
                    val positionForCloumRaw = device.positionForCloumRaw
                    // Positions outside the slot list are ignored.
                    if (positionForCloumRaw < videoWall.rxList!!.size) {
                        System.out.println("addVideoWall video wall 222" + device.name + ",position:"+ positionForCloumRaw+",uid:"+device.uid)
                        videoWall.rxList!![positionForCloumRaw] = device.mac
                        scanCallback?.invoke(videoWall)
                    }
                    return
                }
                val videoWall = createVideoWall(device)

                val positionForCloumRaw = device.positionForCloumRaw
                System.out.println("addVideoWall video wall111" + device.name + ",position:"+ positionForCloumRaw+",uid:"+device.uid)
                if (positionForCloumRaw < videoWall.rxList!!.size) {
                    videoWall.rxList!![positionForCloumRaw] = device.mac
                }

                videowallList.add(videoWall)
                scanCallback?.invoke(videoWall)
                return
            }
            // With no uid, the device's MAC is blanked in every wall that lists it, and each
            // changed wall is reported.
            videowallList.forEach { deviceInfo ->
                val macs = deviceInfo.rxList ?: return@forEach
                for (index in macs.indices) {
                    if (macs[index].contentToString() == device.mac.contentToString()) {
                        macs[index] = byteArrayOf()
                        scanCallback?.invoke(deviceInfo)
                        break
                    }
                }
            }
            scanCallback?.invoke(device)
        }
    }

    private fun addVideoWall(device: DeviceInfo?) {
        if (device == null){
            return
        }
        if (device.crc != LkConfig.crc){
            removeToViedoWall(device)
            return
        }
        synchronized(this) {
            if (device.uid >0){
                // Finds the wall for this uid, or creates and registers one.
                val videoWall = findVideoWall(device)
                val positionForCloumRaw = device.positionForCloumRaw
                // The wall is reported only when the slot actually changes.
                if (positionForCloumRaw < videoWall.rxList!!.size) {
                    if (videoWall.rxList!![positionForCloumRaw].contentEquals(device.mac).not()) {
                        System.out.println("addVideoWall video wall 222" + device.name + ",position:"+ positionForCloumRaw+",uid:"+device.uid)
                        videoWall.rxList!![positionForCloumRaw] = device.mac
                        scanCallback?.invoke(videoWall)
                    }
                }
            }
        }
        // the device can only sit in its own video wall
        videowallList.forEach { deviceInfo ->
            if (deviceInfo.uid == device.uid) {
                return@forEach
            }
            val macs = deviceInfo.rxList ?: return@forEach
            for (index in macs.indices) {
                if (macs[index].contentToString() == device.mac.contentToString()) {
                    macs[index] = byteArrayOf()
                    scanCallback?.invoke(deviceInfo)
                    break
                }
            }
        }
    }

    /**
     * Builds a synthetic type 20 entry. Its first four MAC bytes are the uid little-endian, and
     * its name ends with the uid's low byte, for example uid 0x1234 gives "Video Wall52". rxList
     * starts as maxColumn × maxRaw empty slots.
     */
    private fun createVideoWall(device: DeviceInfo):DeviceInfo{
        val videoWall = DeviceInfo()
        videoWall.raw = device.maxRaw
        videoWall.column = device.maxColumn
        videoWall.uid = device.uid
        videoWall.name = "Video Wall"+(device.uid.and(0xffL))
        videoWall.groupId = device.groupId
        videoWall.type = 20
        videoWall.mac[0] = device.uid.toByte()
        videoWall.mac[1] = (device.uid shr 8).toByte()
        videoWall.mac[2] = (device.uid shr 16).toByte()
        videoWall.mac[3] = (device.uid shr 24).toByte()
        videoWall.feature = 3

        val tempArray = mutableListOf<ByteArray>()
        for (i in 0 until device.maxColumn * device.maxRaw) {
            tempArray.add(ByteArray(0))
        }
        videoWall.rxList = tempArray
        return videoWall
    }
    /**
     * Grows the matching wall to the device's larger maxRaw and maxColumn; if no wall has this
     * uid, a new one is created and appended.
     */
    private fun findVideoWall(device: DeviceInfo):DeviceInfo{
        videowallList.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.uid == device.uid) {
                if (deviceInfo.maxRaw < device.maxRaw) {
                    deviceInfo.maxRaw = device.maxRaw
                }
                if (deviceInfo.maxColumn < device.maxColumn) {
                    deviceInfo.maxColumn = device.maxColumn
                }
                if (deviceInfo.rxList == null || deviceInfo.rxList!!.size < deviceInfo.maxColumn * deviceInfo.maxRaw) {
                    val tempArray = mutableListOf<ByteArray>()
                    for (j in 0 until deviceInfo.maxColumn * deviceInfo.maxRaw) {
                        if (deviceInfo.rxList != null && j < deviceInfo.rxList!!.size) {
                            deviceInfo.rxList!![j]
                        }
                        tempArray.add(ByteArray(0))
                    }
                    deviceInfo.rxList = tempArray
                }
                return deviceInfo
            }
        }
        val videoWall:DeviceInfo = createVideoWall(device)
        videowallList.add(videoWall)
        return videoWall
    }

    private fun vwAddDevice(device: DeviceInfo) {
        videowallList.forEachIndexed { index, deviceInfo ->

            if (deviceInfo.uid == device.uid) {
                deviceInfo.groupId = device.groupId
                if (deviceInfo.maxRaw < device.maxRaw) {
                    deviceInfo.maxRaw = device.maxRaw
                }
                if (deviceInfo.maxColumn < device.maxColumn) {
                    deviceInfo.maxColumn = device.maxColumn
                }
                if (deviceInfo.rxList == null || deviceInfo.rxList!!.size < deviceInfo.maxColumn * deviceInfo.maxRaw) {
                    val tempArray = mutableListOf<ByteArray>()
                    for (j in 0 until deviceInfo.maxColumn * deviceInfo.maxRaw) {
                        if (deviceInfo.rxList != null && j < deviceInfo.rxList!!.size) {
                            deviceInfo.rxList!![j]
                        }
                        tempArray.add(ByteArray(0))
                    }
                    deviceInfo.rxList = tempArray
                }
                val positionForCloumRaw = device.positionForCloumRaw
                if (positionForCloumRaw < deviceInfo.rxList!!.size) {
                    System.out.println("addVideoWall video wall 222" + device.name + ",position:"+ positionForCloumRaw+",uid:"+device.uid)
                    deviceInfo.rxList!![positionForCloumRaw] = device.mac
                    scanCallback?.invoke(deviceInfo)
                    return
                }
            } else {
                if (device.uid == 0L){
                    deviceInfo.rxList?.forEachIndexed { index, _ ->
                        if (deviceInfo.rxList!![index].contentToString() == device.mac.contentToString()) {
                            deviceInfo.rxList!!.removeAt(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Blanks the device's slot only in the wall with its own uid; devices with uid 0 are ignored.
     */
    fun removeToViedoWall(device: DeviceInfo) {
        if (device.uid == 0L){
            return
        }
        videowallList.forEach { deviceInfo ->
            if (deviceInfo.uid == device.uid) {
                val macs = deviceInfo.rxList ?: return@forEach
                for (index in macs.indices) {
                    if (macs[index].contentToString() == device.mac.contentToString()) {
                        macs[index] = byteArrayOf()
                        scanCallback?.invoke(deviceInfo)
                        break
                    }
                }
            }
        }
    }
    /**
     * Rebuilds every wall from the type 0 devices currently in deviceMap.
     */
    fun refreshVideoWall(){
        videowallList.clear()
        deviceMap.values.forEach {
            if (it.type==0){
                addVideoWall(it)
            }
        }
    }

    /**
     * Keeps video receivers from sharing a deviceId. On a clash, this device gets the lowest id in
     * 0..255 not used by any video receiver, and that id is sent to it. Example: ids 0, 1, 3 with
     * a clash on 1 give 2. If all 256 ids are taken, nothing changes.
     */
    private fun setRxDeviceId(deviceInfo: DeviceInfo) {
        if (deviceInfo.type != 0) {
            return
        }
        val idSet = mutableSetOf<Int>()
        deviceMap.forEach { _, device ->
            if (device.type == 0 && device.featVideo()) {
                val id = device.deviceId
                idSet.add(id)
            }
        }
        deviceMap.forEach { other ->
            val device = other.value
            if (device.type != 0) {
                return@forEach
            }
            if (device.featVideo().not()) {
                return@forEach
            }
            if (device == deviceInfo) {
                return@forEach
            }
            if (device.deviceId == deviceInfo.deviceId) {
                for (i in 0 until 256) {
                    if (idSet.contains(i).not()){
                        System.out.println("setRxDeviceId:" + deviceInfo.deviceId + "," + i)
                        deviceInfo.deviceId = i
                        setDeviceID(i,deviceInfo){

                        }
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * Applies the same rule to senders with the matrix feature, using groupId and sending it with
     * setGroupIp.
     */
    private fun setTxGroupId(deviceInfo: DeviceInfo) {
        if (deviceInfo.type != 1) {
            return
        }
        val idSet = mutableSetOf<Int>()
        deviceMap.forEach { _, device ->
            if (device.type == 1 && device.featMatrix()) {
                val id = device.groupId
                idSet.add(id)
            }
        }
        deviceMap.forEach { other ->
            val device = other.value
            if (device.type != 1) {
                return@forEach
            }
            if (device.featMatrix().not()) {
                return@forEach
            }
            if (device == deviceInfo) {
                return@forEach
            }
            if (device.groupId == deviceInfo.groupId) {
                for (i in 0 until 256) {
                    if (idSet.contains(i).not()){
                        deviceInfo.groupId = i
                        setGroupIp(i,deviceInfo){

                        }
                        return
                    }
                }
                return
            }
        }
    }

    /**
     * Adds the account to every device whose manager name and password match.
     */
    fun addAount(sysName: String, sysPwd: String, managerName: String, managerPwd: String) {
        deviceMap.forEach { (_, device) ->
            if (device.managerName == managerName && device.managerPwd == managerPwd) {
                addDevicePwd(device.mac, sysName, sysPwd)
            }
        }
    }

    private fun addTestData() {
        //test data 
        val testDeviceData = TestData.getTestDeviceData()
        testDeviceData.forEach {
            addDevice(it)
        }
    }

    /**
     * Pause between scan rounds, in milliseconds.
     */
    var scanInterval:Long = 3000L

    /**
     * Each call starts its own loop. Loops run while scanCallback is set and end on their next
     * wake after stopScan. The scan frame goes through encryptAndSend directly, with no sequence
     * number and no retry.
     */
    fun scan(callback: ScanCallback) {
        System.out.println("device start scan")
        this@DeviceControl.scanCallback = callback
        GlobalScope.launch {
            delay(200)
            while (this@DeviceControl.scanCallback != null) {
                val cmd = Command.scanMuti()
                encryptAndSend(cmd)
                getVideoWallStatus()
                delay(scanInterval)
            }
        }
    }

    /**
     * Sends one cmd_scan frame, numbered but not retried.
     */
    fun scan(){
        sendCommand(Command.scan())
    }

    private var irCmd = byteArrayOf(0)

    val captrueIr = 2000

    /**
     * Runs on the main thread. When the capture timer fires, it takes out the capture callback and
     * calls it with the device MAC plus a 1 byte, so that callback receives either the reply frame
     * or this short array.
     */
    var hander = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            Command.cmd_captrue_ir -> {
                captrueIng = false
                Log.w("captrue_ir", "hander cancel")
                val cb = callbackMap.remove(Command.cmd_captrue_ir)
                cb?.invoke(it.obj as ByteArray + 1.toByte())
            }
            else -> {

            }
        }
        true
    })

    /**
     * Drops a pending cancel for this MAC and arms the timeout for second seconds, replacing any
     * timer already armed. Only devices without isRxPro get the capture frame and callback; for
     * the others just the timer runs.
     */
    fun captureIr(device: DeviceInfo,mac: ByteArray,second:Int = 11, callback: Callback?) {
        GlobalScope.launch {
            removeCommand(mac,Command.cmdCancelCaptrueIr)
            captrueIng = true
            hander.removeMessages(Command.cmd_captrue_ir)
            val msg = Message()
            msg.what = Command.cmd_captrue_ir
            msg.obj = device.mac
            hander.sendMessageDelayed(msg, second * 1000L)
            if (device.isRxPro.not()) {
                Log.w("captrue_ir", "start captrue")
                irCmd = Command.getCommand(Command.cmd_captrue_ir, *byteArrayOf(*mac, second.toByte()))
                reliableSend(irCmd, callback)
            }
        }
    }

    /**
     * Disarms the timer and drops the callback before sending, so a late capture reply or timeout
     * no longer reaches the old callback.
     */
    fun cancelCaptureIr(mac: ByteArray, callback: Callback? = null) {
        hander.removeMessages(Command.cmd_captrue_ir)
        callbackMap.remove(Command.cmd_captrue_ir)
        captrueIng = false
        reliableSend(Command.getCommand(Command.cmdCancelCaptrueIr, *byteArrayOf(*mac, 1)),callback)
    }

    fun getRxMutilview(acount: ByteArray):DeviceInfo?{
        rxList.forEach {
            if (it.type==10&&it.mac.contentEquals(acount)){
                return it
            }
        }
        return null
    }

    /**
     * Maps the caller's uartType to the device value: 1 to 2, 4 to 1 and 2 to 0; any other value
     * sends nothing.
     */
    fun sendUart(mac: ByteArray, data: ByteArray, rate:Int = 6, uartType: Int, callback: Callback) {
        var type = when(uartType){
            1-> 2

            4-> 1

            2-> 0

            else-> {
                return
            }
        }
        send485(mac, data, rate, type, callback)
    }

    fun sendUart(mac: ByteArray, data: ByteArray, rate:Int = 6, callback: Callback) {
        send485(mac, data, rate, 2, callback)
    }

    /**
     * Launches send485Coroutine, which itself launches again on the IO dispatcher.
     */
    fun send485(mac: ByteArray, data: ByteArray, rate:Int = 6,uart_type: Int = 0, callback: Callback?) {
        GlobalScope.launch {
            send485Coroutine(data, mac, uart_type, rate, callback)
        }
    }

    public fun send485Coroutine(
        data: ByteArray,
        mac: ByteArray,
        uart_type: Int,
        rate: Int,
        callback: Callback? = null
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            println("发送 uart:${data.contentToString()}")
            // Payload after the MAC: uart type, rate, four zero bytes, the data length as two
            // big-endian bytes, then the data.
            val cmd = Command.getCommand(Command.cmdsend485,
                *(mac+ byteArrayOf(uart_type.toByte(), rate.toByte(),0,0,0,0,(data.size shr 8).toByte(),data.size.toByte()) + data)
            )
            // Without a caller callback a logging one is registered, which replaces any callback
            // already waiting on this command id.
            if (callback != null) reliableSend(cmd, callback)
            else {
                reliableSend(cmd, { resp ->
                    if (resp.size > 20) println("send uart resp:${resp[20].toInt()}")
                })
            }
        }
    }

    /**
     * Payload: uart type, rate, four zero bytes, dataLen big-endian and waitTime; the frame is
     * sent once, without retry.
     */
    fun getUart(mac: ByteArray,uart_type: Int,rateType: Int,dataLen: Int = 1024, waitTime: Int = 10,callback: Callback) {
        val data = byteArrayOf(*mac,uart_type.toByte(),rateType.toByte(),0,0,0,0,(dataLen shr 8).toByte(),dataLen.toByte(),waitTime.toByte())
        sendCommand(Command.getCommand(Command.cmdRecv485, *data),callback)
    }

    fun getUartBaudRate(mac: ByteArray) {
        sendCommand(Command.getCommand(Command.GET_UART_BAUD_RATE, *mac.copyOf())){
            val rateType = it.contentToString()
            System.out.println("uart rate$rateType")
        }
    }

    fun setUartBaudRate(mac: ByteArray, rate: Int, callback: Callback?) {
        val data = byteArrayOf(*mac, rate.toByte())
        sendCommand(Command.getCommand(Command.SET_UART_BAUD_RATE, *data), callback)
    }

    fun set485BaudRate(mac: ByteArray, rate: Int,type: Int, callback: Callback?) {
        val data = byteArrayOf(*mac, type.toByte(),rate.toByte())
        sendCommand(Command.getCommand(Command.cmdset485Rate, *data), callback)
    }

    fun setGpio(mac: ByteArray, data: ByteArray, callback: Callback? = null) {
        sendCommand(Command.setGPIO(mac, data)){
            val string = it.contentToString()
            System.out.println("setGpio$string")
        }
    }

    fun setGpio(mac: ByteArray, num: Byte, value: Byte, callback: Callback? = null) {
        reliableSend(Command.setGPIO(mac, num, value), callback)
    }

    fun setGroupIp(id: Int, device: DeviceInfo,callback: Callback?) {
        reliableSend(Command.setGroupIdUdp(id, device.mac), callback)
    }

    fun getGroupIp(device: DeviceInfo) {
        reliableSend(Command.getCommand(Command.cmd_get_group_id_udp, *device.mac.copyOf()))
    }

    /**
     * Works only for known devices matching the local crc; the local groupId changes before the
     * reply arrives.
     */
    fun setGroupIp(id: Int, mac: ByteArray,callback: Callback) {
        deviceMap[DeviceMac(mac)]?.apply {
            if (crc != LkConfig.crc) return
            groupId = id
            reliableSend(Command.setGroupIdUdp(id, mac), callback)
        }
    }

    /**
     * With dhcp_mode 0, a DHCP frame with status 0 goes first and the IP frame is sent only from
     * its reply callback, so the two arrive in order. Mask and gateway take Command.setDeviceIp's
     * defaults.
     */
    fun setDeviceIp(ip: String, device: DeviceInfo,callback: Callback) {
        if (device.dhcp_mode == 0) {
            reliableSend(Command.setDHCP(device.mac, 0)) {
                System.out.println("setDeviceIp dhcp ,succes" + it[20])
                device.dhcp_mode = 0
                reliableSend(Command.setDeviceIp(device.mac, ip), callback)
            }
        } else {
            reliableSend(Command.setDeviceIp(device.mac, ip), callback)
        }
    }

    /**
     * Same order as above, with an explicit mask and gateway and no caller callback.
     */
    fun setDeviceIp(ip: String, mask: String, gate: String, device: DeviceInfo) {
        if (device.dhcp_mode == 0) {
            reliableSend(Command.setDHCP(device.mac, 0)) {
                System.out.println("setDeviceIp dhcp ,succes" + it[20])
                device.dhcp_mode = 0
                reliableSend(Command.setDeviceIp(device.mac, ip, mask, gate))
            }
        } else {
            reliableSend(Command.setDeviceIp(device.mac, ip, mask, gate))
        }
    }

    fun setDeviceID(id: Int, device: DeviceInfo, callback: Callback?) {
        reliableSend(Command.setDeviceId(id, device.mac), callback)
    }

    /**
     * The local hdmiStatus changes before the device replies: 1 here, 0 in openHdmi.
     */
    fun closeHdmi(device: DeviceInfo, callback: Callback? = null) {
        device.hdmiStatus = 1
        sendCommand(Command.getCommand(Command.cmd_set_hdmi, *byteArrayOf(*device.mac, 1)), callback = callback)
    }

    fun openHdmi(device: DeviceInfo,callback: Callback? = null) {
        device.hdmiStatus = 0
        sendCommand(Command.getCommand(Command.cmd_set_hdmi, *byteArrayOf(*device.mac, 0)), callback = callback)
    }

    fun openHdmi(mac: ByteArray, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmd_set_hdmi, *byteArrayOf(*mac, 0)), callback = callback)
    }

    fun getHdmiStatus(device: DeviceInfo, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmd_get_hdmi, *device.mac.copyOf()), callback = callback)
    }

    fun setDeviceName(name: String, device: DeviceInfo, callback: Callback? = null){
        reliableSend(Command.setDeviceName(name,device.mac), callback = callback)
    }

    fun getDeviceName(device: DeviceInfo, callback: Callback? = null){
        reliableSend(Command.getCommand(Command.cmd_get_device_name, *device.mac.copyOf()), callback = callback)
    }

    /**
     * Payload: MAC, the IR length as two big-endian bytes, then the IR data. The log line copies
     * the first 30 bytes, so irData needs at least 30.
     */
    fun sendIr(mac: ByteArray, irData: ByteArray, callback: Callback? = null) {
        val length = irData.size
        Log.e("irLearn", "发送 ir data:${irData.copyOfRange(0,30).contentToString()},mac:${mac.contentToString()}")
        reliableSend(Command.getCommand(Command.cmd_playback_ir, *byteArrayOf(*mac, (length shr 8).toByte(), length.toByte(), *irData)), callback = callback)
    }

    /**
     * Parses a scan reply. When the manager name and crc disagree (name empty with crc set, or
     * name set with crc 0), a manager password frame is sent with crc 0 and an empty name and
     * password, carrying the current password as the old one. onScanCallback sees every parsed
     * reply before addDevice filters.
     */
    fun getDeviceInfoIMM(data: ByteArray): DeviceInfo {
        val deviceInfo = DeviceConversion.byteToDevice(data)
        if (deviceInfo.managerName.length == 0 && deviceInfo.crc != 0) {
            setManagerPwd(deviceInfo.mac, 0, "", "", deviceInfo.managerPwd)
        } else if (deviceInfo.managerName.length > 0 && deviceInfo.crc == 0) {
            setManagerPwd(deviceInfo.mac, 0, "", "", deviceInfo.managerPwd)
        }
        onScanCallback?.invoke(deviceInfo)
        return deviceInfo
    }

    /**
     * Sends once with a sequence number; the callback is stored under the original id and replaces
     * any earlier one for that id.
     */
    fun sendCommand(cmd: ByteArray, callback: Callback? = null) {
        val cmdNew = addSeqNo(cmd)
        encryptAndSend(cmdNew, callback)
        if (callback != null) {
            val cmdId = Command.getCmdId(cmd)
            callbackMap[cmdId] = callback
        }
    }

    /**
     * The frame is numbered, queued for resend, sent, and then the callback is stored. The queue
     * keeps the numbered frame, so resends carry the same sequence number and a matching reply can
     * clear it.
     */
    fun reliableSend(cmd: ByteArray, callback: Callback? = null) {
        var cmdNew = addSeqNo(cmd)
        getSeqNo(cmdNew, -4)
        val cmdId = Command.getCmdId(cmd)
        addCommand(cmdNew)
        encryptAndSend(cmdNew)
        if (callback != null) {
            callbackMap[cmdId] = callback
        }
    }

    /**
     * Ignored within 2 seconds of the last restart. The listener restarts after 400 ms, and a scan
     * goes out 100 ms later.
     */
    fun restartUdp() {
        if (System.currentTimeMillis() - lastRestartTime < 2000L){
            return
        }
        System.out.println("udp restartUdp")
        lastRestartTime = System.currentTimeMillis()
        commandUdp.stop()
        GlobalScope.launch {
            delay(400)
            startUdp()
            commandUdp.sendTime = 0
            delay(100)
            val cmd = Command.scanMuti()
            sendCommand(cmd)
        }
    }

    /**
     * While a scan is running and the UDP link reports not connected, a restart is triggered
     * first. The send itself runs on a coroutine, so the frame may leave after this returns.
     */
    fun encryptAndSend(frame: ByteArray, callback: Callback? = null) {
        val cmd = encrypt.encryptCommand(frame)
        run udptest@{
            if (scanCallback!=null&&commandUdp.isConnect() == false){
                commandUdp.sendTime = 0
                System.out.println("udp isConnect false")
                restartUdp()
            }
        }
        GlobalScope.launch {
            commandUdp.send(cmd)
        }
    }

    /**
     * Puts a 4-byte little-endian sequence number where the old checksum was, then a new checksum
     * equal to the old one plus those bytes, so it stays the payload sum. The length grows by 4
     * and the header checksum is redone. Example: a 27-byte frame with length 7, with seqNo rising
     * to 2, becomes 31 bytes with 2, 0, 0, 0 at 26..29 and length 11.
     */
    fun addSeqNo(cmd: ByteArray): ByteArray {
        if (seqNo == 0) {
            return cmd
        }
        seqNo++
        var start = seqNo
        val newCmd = ByteArray(cmd.size + 4)
        System.arraycopy(cmd, 0, newCmd, 0, cmd.size - 1)
        var xor = cmd[cmd.size - 1].toInt()
        for (i in (newCmd.size - 5).. (newCmd.size - 2)) {
            newCmd[i] = start.toByte()
            xor += newCmd[i]
            start = start shr 8
        }
        newCmd[17] = ((newCmd.size - 20) shr 8).toByte()
        newCmd[18] = (newCmd.size - 20).toByte()
        newCmd[19] = (newCmd[15] + newCmd[16] + newCmd[17] + newCmd[18]).toByte()


        newCmd[newCmd.size - 1] = xor.toByte()

        return newCmd
    }

    /**
     * Returns status byte 20 as a signed value.
     */
    fun getRespCode(data: ByteArray): Int {
        return data[20].toInt()
    }

    /**
     * Ends the scan loop, clears callbacks, receive times and the resend queue, stops UDP and
     * drops the singleton, so the next get() returns a new instance.
     */
    fun stopScan() {
        scanCallback = null
        System.out.println("device stop scan")
        callbackMap.clear()
        recvMsgTimeMap.clear()
        instance = null
        commandUdp.stop()
        commandQueueMap.clear()
    }

    /**
     * The payload is only the MAC, and the frame is sent once.
     */
    fun sendSimpleCommand(device: DeviceInfo, cmdId: Int, callback: Callback?) {
        sendCommand(Command.getCommand(cmdId, *device.mac.copyOf()), callback)
    }

    fun sendSimpleCommand(mac: ByteArray, cmdId: Int, callback: Callback?) {
        sendCommand(Command.getCommand(cmdId, *mac.copyOf()), callback)
    }


    /**
     * time is sent as two big-endian bytes.
     */
    fun setDelay(deviceInfo: DeviceInfo, time: Int, callback: Callback?) {
        sendCommand(Command.getCommand(Command.cmd_delay_time, *byteArrayOf(*deviceInfo.mac, (time shr 8).toByte(), time.toByte())), callback)
    }

    fun setMaxBitrate(deviceInfo: DeviceInfo, bitrate: Int, callback: Callback?) {
        sendCommand(Command.setMaxBitrate(deviceInfo.mac, bitrate), callback)
    }

    fun getMaxBitrate(deviceInfo: DeviceInfo, callback: Callback?) {
        sendSimpleCommand(deviceInfo, Command.cmdGetMaxBitrate, callback)
    }

    fun getPlatformType(deviceInfo: DeviceInfo, callback: Callback?) {
        sendSimpleCommand(deviceInfo, Command.cmdGetPlatformType, callback)
    }

    /**
     * Sent three times, 100 ms apart, without retry queueing. The receive time is then set to 0,
     * so the next isTimeOut check treats the device as gone.
     */
    fun reboot(deviceInfo: DeviceInfo, callback: Callback? = null) {
        sendSimpleCommand(deviceInfo, Command.cmdReboot, callback)
        GlobalScope.launch {
            delay(100)
            sendSimpleCommand(deviceInfo, Command.cmdReboot, callback)
            delay(100)
            sendSimpleCommand(deviceInfo, Command.cmdReboot, callback)
            recvMsgTimeMap[deviceInfo.deviceMac!!] = 0
        }
    }

    fun reset(deviceInfo: DeviceInfo, callback: Callback? = null) {
        sendSimpleCommand(deviceInfo, Command.cmdReset, callback)
    }

    /**
     * crc is the CRC-16 of name followed by pwd. Nothing is sent for an unknown MAC, since the old
     * password comes from deviceMap.
     */
    fun setManagerPwd(mac: ByteArray, name: String, pwd: String) {
        val crc = Crc16Util.getCrc16((name + pwd).toByteArray())
        val deviceInfo = deviceMap[DeviceMac(mac)]?:return
        setManagerPwd(mac, crc, name, pwd,deviceInfo.managerPwd)
    }

    fun setManagerPwd(mac: ByteArray, crc: Int, name: String, pwd: String,oldPwd: String = "",callback: Callback? = null) {
        reliableSend(Command.setManagerPwd(mac, crc, name, pwd,oldPwd), callback)
    }

    fun getManagerPwd(deviceInfo: DeviceInfo, callback: Callback? = null) {
        sendSimpleCommand(deviceInfo, Command.cmdGetManagerPwd, callback)
    }

    /**
     * Action 1 adds the account on the device.
     */
    fun addDevicePwd(mac: ByteArray, name: String, pwd: String, callback: Callback? = null) {
        Log.e("DeviceControl", "set device :${mac.contentToString()}")
        reliableSend(Command.setPwd(mac, 1, name, pwd), callback)
    }

    /**
     * Action 2 deletes the account on the device.
     */
    fun deleteDevicePwd(mac: ByteArray, name: String, pwd: String, callback: Callback? = null) {
        Log.e("DeviceControl", "set device 2 :${mac.contentToString()}")
        reliableSend(Command.setPwd(mac, 2, name, pwd)) {
            System.out.println("delete pwd:" + it[20])
        }
    }

    /**
     * Page numbers start at 1; replies go to handRespDevicePwd, which requests any further pages
     * itself.
     */
    fun getDevicePwd(deviceInfo: DeviceInfo, page: Int, callback: Callback? = null) {
        reliableSend(Command.getCommand(Command.cmdGetPwd, *byteArrayOf(*deviceInfo.mac, page.toByte())), callback)
    }

    /**
     * Reply layout: status at 20 (non-zero aborts), total at 21, page at 22 and entry count at 23,
     * then 64-byte entries from 24 with name and password in 32-byte fields. Entries past the
     * frame end are skipped, as is every entry for an unknown device.
     */
    fun handRespDevicePwd(data: ByteArray) {


        if (data[20].toInt() != 0) {
            Log.e("handRespDevicePwd", "error")
            return
        }
        val total = data[21].toInt()
        val page = data[22].toInt()
        val size = data[23].toInt()
        val mac = DeviceMac(getMac(data))
        for (i in 0 until size) {
            var start = 24 + i * 64
            if (start + 64 > data.size) {
                break
            }
            val name = String(data, start, 32).trim { it <= ' ' }
            start += 32
            val pwd = String(data, start, 32).trim { it <= ' ' }

            System.out.println("DevicePwd name:$name")

            val device = deviceMap[mac] ?: continue
            val acount = Acount()
            acount.name = name
            acount.pwd = pwd
            acount.crc = device.crc
            acount.admin = device.managerName
            acount.adminPwd = device.managerPwd
            acount.version = device.acountVersion
            deviceAccountsMap[mac]?.add(acount)
            acountUtil?.addAcount(acount)
        }
        // the accounts come in pages of 16, ask for the next page if there are more
        if (size == 16 && total < 64 && total > page * 16) {
            // Example: total 20 with page 1 holding 16 entries asks for page 2, and page 2 with 4
            // entries then reports the collected list. A total of 64 or more stops after the
            // current page.
            reliableSend(Command.getCommand(Command.cmdGetPwd, *byteArrayOf(*getMac(data), (page + 1).toByte())))
        } else {
            val accountList = deviceAccountsMap[mac]?.toList()
            LkCommand.onAccountResonse(mac.mac, Command.cmdGetPwd, accountList)
        }
    }

    /**
     * keyStatus in deviceMap is updated before the reply arrives.
     */
    fun setDeviceKey(deviceInfo: DeviceInfo, status: Int, callback: Callback? = null) {
        System.out.println("setDeviceKey:" + deviceInfo.name + ",status:" + status)
        val deviceMac = deviceInfo.deviceMac!!
        deviceMap[deviceMac]?.keyStatus = status
        reliableSend(Command.getCommand(Command.cmdSetDeviceKey, *byteArrayOf(*deviceInfo.mac, status.toByte())), callback)
    }

    fun setVideoStatus(deviceInfo: DeviceInfo, status: Int, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmdVideoEnable, *byteArrayOf(*deviceInfo.mac, status.toByte())), callback)
    }

    fun getVideoStatus(deviceInfo: DeviceInfo, callback: Callback? = null) {
        // Byte 20 of the reply becomes videoEnable.
        sendSimpleCommand(deviceInfo, Command.cmdGetVideoEnable) {
            deviceInfo.videoEnable = it[20].toInt()
        }
    }

    /**
     * Queries the wall setup of every video receiver; the replies update the walls through
     * videoWallCallback.
     */
    fun getVideoWallStatus() {
        rxList.forEach {
            if (it.type == 0&&it.featVideo()){
                getVideoWall(it.mac)
            }
        }
    }

    fun setAudioStatus(deviceInfo: DeviceInfo, status: Int, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmdAudioEnable, *byteArrayOf(*deviceInfo.mac, status.toByte())), callback)
    }

    fun getAudioStatus(deviceInfo: DeviceInfo, callback: Callback? = null) {
        sendSimpleCommand(deviceInfo, Command.cmdGetAudioEnable) {
            deviceInfo.audioEnable = it[20].toInt()
        }
    }

    fun factoryReset(mac: ByteArray, callback: Callback? = null) {
        sendSimpleCommand(mac, Command.cmdFACTORY_RESET, callback)
    }

    fun getVideoLock(mac: ByteArray, callback: Callback? = null) {
        sendSimpleCommand(mac, Command.cmdGET_VIDEO_LOCK, callback)
    }

    fun getMonitor(mac: ByteArray, callback: Callback? = null) {
        sendSimpleCommand(mac, Command.cmdGET_MONITOR, callback)
    }

    fun cmdSetHDMI_OFF_DELAY(mac: ByteArray, delayTime: Int, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmdSET_HDMI_OFF_DELAY, *byteArrayOf(*mac, (delayTime shr 8).toByte(), delayTime.toByte())), callback)
    }

    fun cmdGetHdmiOffDelayY(mac: ByteArray, callback: Callback? = null) {
        sendSimpleCommand(mac, Command.cmdGET_HDMI_OFF_DELAY, callback)
    }

    /**
     * Position counts slots row by row from 1, for example raw 2 and column 3 on a 4-column wall
     * give (2 − 1) × 4 + 3 = 7. A 1×1 wall uses 1, and orientation is reduced modulo 4.
     */
    fun setVideoWall(deviceInfo: DeviceInfo, maxRow: Int, maxCloum: Int, previewStatus: Int, callback: Callback? = null) {
        var position = 1

        if (deviceInfo.maxRaw > 1 || deviceInfo.maxColumn > 1) {
            position = (deviceInfo.raw - 1) * maxCloum + deviceInfo.column
        } else {
            position = 1
        }
        setVideoWall(deviceInfo.mac, maxRow, maxCloum, deviceInfo.raw, deviceInfo.column, deviceInfo.uid.toInt(), deviceInfo.orientation % 4, previewStatus, position, callback)
        // Five seconds later the receive time is set 15 seconds ahead, so isTimeOut keeps the
        // device for about 21 seconds from then.
        GlobalScope.launch {
            delay(5000)
            recvMsgTimeMap[DeviceMac(deviceInfo.mac)] = System.currentTimeMillis() + 15000
        }
    }

    fun setVideoWall(deviceInfo: DeviceInfo,videoWallMode:VideoWallMode, callback: Callback?) {
        setVideoWall(deviceInfo.mac, videoWallMode.maxRow, videoWallMode.maxColumn, videoWallMode.row, videoWallMode.column, videoWallMode.groupid, videoWallMode.orientation, videoWallMode.previewStatus, 1, callback)
    }

    /**
     * Payload after the MAC: maxRow, maxColumn, row, column, groupId as four big-endian bytes,
     * orientation, previewStatus and previewNum.
     */
    fun setVideoWall(mac: ByteArray, maxRow: Int, maxCloum: Int, row: Int, cloum: Int, groupId: Int, orientation: Int, previewStatus: Int, previewNum: Int, callback: Callback? = null) {
        val data = byteArrayOf(*mac, maxRow.toByte(),
                maxCloum.toByte(),
                row.toByte(),
                cloum.toByte(),
                (groupId shr 24).toByte(), (groupId shr 16).toByte(), (groupId shr 8).toByte(), groupId.toByte(),
                orientation.toByte(), previewStatus.toByte(), previewNum.toByte())
        val cmd: ByteArray = Command.getCommand(Command.cmdSET_Video_Wall, *data)
        // The local record is updated only when previewStatus is 0, and groupId then becomes the
        // wall uid.
        if (previewStatus==0){
            deviceMap[DeviceMac(mac)]?.apply {
                this.maxRaw = maxRow
                this.maxColumn = maxCloum
                this.raw = row
                this.column = cloum
                this.orientation = orientation
                this.uid = groupId.toLong()
            }
        }

        System.out.println("VideoWall: " + cmd.contentToString())
        reliableSend(cmd){
            System.out.println("resp video wall:"+it.contentToString())
        }
        // The wall setup is read back one second later.
        GlobalScope.launch {
            delay(1000)
            getVideoWall(mac, callback)
        }
    }

    fun getVideoWall(deviceInfo: DeviceInfo, callback: Callback? = null) {
        getVideoWall(deviceInfo.mac, callback)
    }

    /**
     * The reply is handled by videoWallCallback in handResp.
     */
    fun getVideoWall(mac: ByteArray, callback: Callback? = null) {
        sendCommand(Command.getCommand(Command.cmdGET_Video_Wall, *mac.copyOf()))
    }

    /**
     * Clears every registry and the resend queue, then restarts UDP, which sends a fresh scan.
     */
    fun refresh() {
        deviceMap.clear()
        videowallList.clear()
        recvMsgTimeMap.clear()
        txList.clear()
        rxList.clear()
        commandQueueMap.clear()
        commandUdp.stop()
        restartUdp()
    }

    /**
     * Returns the first match in deviceMap iteration order.
     */
    fun getTxDevice(groupId: Int): DeviceInfo? {
        deviceMap.forEach { (_, device) ->
            if (device.type == 1 && device.groupId == groupId) {
                return device
            }
        }
        return null
    }

    fun getRxDevice(deviceId: Int): DeviceInfo? {
        deviceMap.forEach { (_, device) ->
            if (device.type == 0 && device.featVideo() && device.deviceId == deviceId) {
                return device
            }
        }
        return null
    }

    fun getDeviceForMac(mac: ByteArray): DeviceInfo? {
        val deviceMac = DeviceMac(mac)
        return deviceMap[deviceMac]
    }

    /**
     * Only type 10 entries are removed.
     */
    fun removeDevice(deviceInfo: DeviceInfo) {
        Log.e("deviceControl", "remove device:${deviceInfo.name},mac:${deviceInfo.deviceMac?.macStr}")
        if (deviceInfo.type == 10) {
            rxList.remove(deviceInfo)
            deviceMap.remove(deviceInfo.deviceMac)
        }

    }

    /**
     * Access rules, in order: the crc must match, and crc 0 allows any account. The manager name
     * allows, and so does a device account version not above the local one. Otherwise the account
     * must be in the device's set, and the local version then moves up to the device's.
     */
    fun containsAcount(acount: Acount, device: DeviceInfo): Boolean {
        if (device.crc != acount.crc) {
            return false
        }
        if (acount.crc == 0) {
            return true
        }
        if (acount.name == device.managerName) {
            return true
        }
        if (device.acountVersion <= LkConfig.accountVersion) {
            return true
        }
        val accountSets = deviceAccountsMap[device.deviceMac]
        accountSets?.let {
            if (accountSets.contains(acount)) {
                LkConfig.accountVersion = device.acountVersion
                return true
            }
        }
        return false
    }
    /**
     * Same rules, with the device looked up by MAC; unknown MACs are refused.
     */
    fun containsAcount(acount: Acount,mac: ByteArray): Boolean {
        val device = deviceMap[DeviceMac(mac)]?:return false
        if (device.crc != acount.crc) {
            return false
        }
        if (acount.crc == 0) {
            return true
        }
        if (acount.name == device.managerName) {
            return true
        }
        if (device.acountVersion <= LkConfig.accountVersion) {
            return true
        }
        val accountSets = deviceAccountsMap[device.deviceMac]
        accountSets?.let {
            if (accountSets.contains(acount)) {
                LkConfig.accountVersion = device.acountVersion
                return true
            }
        }
        return false
    }

    /**
     * Removes type 20 entries; a CopyOnWriteArrayList iterates over a snapshot, so removing during
     * the loop is allowed.
     */
    fun clearVideoWalls() {
        for (device in rxList) {
            if (device.type == 20) {
                rxList.remove(device)
            }
        }
    }

    /**
     * Uses the first sender with this group id, whose preview flag is set before the reply
     * arrives.
     */
    fun openPreview(groupId: Int) {
        val txDevice: DeviceInfo = getTxDevice(groupId) ?: return
        txDevice.preview = 1
        openPreview(txDevice.mac)
    }

    fun closePreview(groupId: Int) {
        val txDevice = getTxDevice(groupId) ?: return
        txDevice.preview = 0
        closePreview(txDevice.mac)
    }

    fun openPreview(mac: ByteArray) {
        reliableSend(Command.getCommand(Command.cmdSetPreview, *byteArrayOf(*mac, 1))){
            System.out.println("openPreview"+mac.contentToString())
        }
    }

    fun closePreview(mac: ByteArray) {
        reliableSend(Command.getCommand(Command.cmdSetPreview, *byteArrayOf(*mac, 0))){
            System.out.println("closePreview"+mac.contentToString())

        }
    }

    fun getPreviewStatus(mac: ByteArray) {

        reliableSend(Command.getCommand(Command.cmdGetPreview, *mac.copyOf())){
            System.out.println("getPreviewStatus:"+it[21])
        }
    }

    /**
     * Deletes the account on every sender and receiver whose manager name and password match.
     */
    fun delAccount(name: String, pwd: String, admin: String, adminPwd: String){
        for (device in txList) {
            if (admin != device.managerName) {
                continue
            }
            if (adminPwd != device.managerPwd) {
                continue
            }
            deleteDevicePwd(device.mac,name,pwd)
        }
        for (device in rxList) {
            if (admin != device.managerName) {
                continue
            }
            if (adminPwd != device.managerPwd) {
                continue
            }
            deleteDevicePwd(device.mac,name,pwd)
        }
    }

    /**
     * Appends without checking for an existing wall with the same uid.
     */
    fun addVideoWall1(deviceVideoWall: DeviceInfo) {
        videowallList.add(deviceVideoWall)
        scanCallback?.invoke(deviceVideoWall)
    }

    fun getDeviceID(deviceInfo: DeviceInfo,callback: Callback?) {
        reliableSend(Command.getCommand(Command.cmd_get_device_id, *deviceInfo.mac.copyOf()),callback)
    }

    fun getDeviceIp(deviceInfo: DeviceInfo) {
        reliableSend(Command.getCommand(Command.cmd_get_ip, *deviceInfo.mac.copyOf()))

    }

    fun getDhcp(deviceInfo: DeviceInfo) {
        reliableSend(Command.getCommand(Command.cmd_get_dhcp, *deviceInfo.mac.copyOf()))
    }

    fun getDeviceKey(deviceInfo: DeviceInfo) {
        reliableSend(Command.getCommand(Command.cmdGetDeviceKey, *deviceInfo.mac.copyOf()))
    }

    fun getGpio(mac: ByteArray, port: Int) {
        reliableSend(Command.getCommand(Command.cmd_get_gpio, *byteArrayOf(*mac, port.toByte())))
    }

    fun setGpio(mac: ByteArray, port: Int, data: Int) {
        reliableSend(Command.setGPIO(mac, port.toByte(), data.toByte()))
    }

    /**
     * Starts the resend loop and the UDP listener, then writes port 9199 (0x23, 0xEF) into
     * Command's shared head, so every frame built afterwards carries it.
     */
    init {
        resendCommand()
        startUdp()
        Command.setLocalPort(9199)
    }

    /**
     * Receives the raw reply frame, or, for an IR capture timeout, the MAC plus a 1 byte.
     */
    fun interface Callback {

        operator fun invoke(data: ByteArray)
    }

    fun interface ScanCallback {

        operator fun invoke(deviceInfo: DeviceInfo)
    }

    /**
     * Called for every reply with the reply's command id and the current outgoing seqNo.
     */
    fun interface RespCallback {

        operator fun invoke(cmdId:Int,deviceMac: DeviceMac,respNo:Int,data: ByteArray)
    }
}
