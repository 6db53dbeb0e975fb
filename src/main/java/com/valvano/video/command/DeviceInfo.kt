/*
 * Holds the state of one networked video device: its MAC and IPv4 address, group and device ids,
 * wall-layout position, feature bitmask and an optional PlayControll player. Equality and hashCode
 * depend only on the MAC bytes, and the hash is cached in the hash field. Setting name or ip calls
 * notifyChanged, which hands the MAC to the registered Callback. Assigning player goes through
 * DeviceControl to open HDMI and sync the group, but the createPlayer overloads store the player
 * directly and skip that step.
 */
package com.valvano.video.command

import android.util.Log
import android.view.TextureView
import android.view.View
import com.valvano.video.DataReceiverUdp
import com.valvano.video.model.PlayControll
import com.valvano.video.model.PlayerInfo
import java.util.Arrays
import java.util.HashSet

open class DeviceInfo {
    /**
     * Kotlin puts the JVM transient flag on this backing field, so serializers that honor that
     * flag skip the live player.
     */
    @Transient
    private var mPlayControll: PlayControll? = null
    private var mDeviceMac: DeviceMac? = null
    var type: Int = 0

    fun setDeviceMac(deviceMac: DeviceMac?) {
        mDeviceMac = deviceMac
    }

    /**
     * The wrapper is built from mac on first read and then cached, so a later change to mac is not
     * reflected until setDeviceMac replaces it.
     */
    val deviceMac: DeviceMac get() =
        mDeviceMac ?: DeviceMac(mac).also {
            mDeviceMac = it
        }

    var feature = 0
    /**
     * This getter and the three like it read a stored 0 as 1, so the layout arithmetic in
     * setColumRaw and positionForCloumRaw never sees a zero row or column.
     */
    var raw: Int = 1
        get(): Int {
            return if (field == 0) 1 else field
        }
    var scanTime: Long = 0
    var column: Int = 1
        get(): Int {
            return if (field == 0) 1 else field
        }
    var maxRaw: Int = 1
        get(): Int {
            return if (field == 0) 1 else field
        }
    var maxColumn: Int = 1
        get(): Int {
            return if (field == 0) 1 else field
        }

    /**
     * contentToString prints signed byte values, so a MAC byte 0xAA shows as -86.
     */
    val macStr: String get() {
        return mac.contentToString()
    }

    var ipAddr: String = ""

    // ip bytes are stored in reverse order; the dotted string is built once and cached in ipAddr
    // until ip is set again
    val ipAddress: String get() {
        if (ipAddr.isNotEmpty()) return ipAddr
        for (i in ip.indices) {
            ipAddr += ip[3-i].toInt() and 0xFF
            if (i < ip.size-1){
                ipAddr ="$ipAddr."
            }
        }
        return ipAddr
    }

    var projectName = ""


    var version = ""

    var firmwareVer = 0
    var versionData = 0

    var pcbaVer = 0

    // builds the version text from the firmwareVer bytes, highest byte first, joined by dots
    val ver: String get() {

        // For type 10 the stored text is returned as is, except that one trailing newline is
        // trimmed and the trimmed text is saved back.
        if (isRxPro) {
            if (version.isEmpty()) return ""
            if (version.endsWith("\n")) {
                version = version.substring(0, version.length-1)
            }
            return version
        }
        // The built text is cached in version, so later changes to firmwareVer are not picked up.
        // Example: firmwareVer 0x010203 gives "1.2.3", versionData 5 makes it "1.2.3-5", and
        // projectName "P" makes it "P-1.2.3-5". A firmwareVer of zero or below leaves the text
        // empty.
        if (version.isEmpty()) {
            var v = firmwareVer
            if (v > 0) {
                while (v > 0) {
                    version = (v and 0xFF).toString() + version
                    if (v shr 8 > 0) {
                        version = ".$version"
                    }
                    v = v shr 8
                }
                if (versionData != 0) version = "$version-$versionData"
                if (!projectName.isNullOrEmpty() && projectName.length > 0) {
                    version =
                        projectName + "-" + version
                }
            }
        }
        return version
    }

    var mode = -1

    var platformType: ByteArray = byteArrayOf(0)
        set(value) {
            field = value

        }
    var hdmiStatus: Int = 0
    var state: Int = 0
    var keyStatus: Int = 0
    var volNum: Int = 0
    var acountVersion: Int = 0
    var preview: Int = 0
    var seqNo: Int = 0
    var layoutType: Int = 0
    var checkSum: Int = 0
    var rxList: MutableList<ByteArray>? = null
    var unRxList: HashSet<Int>? = null
    var dhcp_mode: Int = 0

    open var name: String = ""
        set(value) {
            field = value
            notifyChanged()
        }
    var managerName: String = ""
    var managerPwd: String = ""
    var sysName: String = ""
    var sysPwd: String = ""
    var crc: Int = 0
    var hash: Int = 0

    /**
     * Clearing ipAddr forces ipAddress to rebuild its dotted string from the new bytes.
     */
    var ip = ByteArray(4)
        set(value) {
            field = value
            ipAddr = ""
            notifyChanged()
        }
    var gatWay = ByteArray(4)
    var netMask = ByteArray(4)
    var groupId: Int = 0
    var newGroupId: Int = 0
    var groupIp: String = ""
    var groupPort: Int = 0

    var mac = ByteArray(6)
    var random_mac = ByteArray(6)
    var port: Int = 9002
    var playerInfos: List<PlayerInfo> = mutableListOf()
    var orientation: Int = 0
    var audioEnable: Int = 0
    var videoEnable: Int = 0
    var position: Int = -1

    /**
     * After the player is stored, HDMI is opened and hdmiStatus is set. For type 20 the groupId
     * found inside the player's scope is always copied and no DeviceControl group call is made.
     * For other types, a differing groupId is copied and then pushed through setGroupIp with an
     * empty callback.
     */
    var player: PlayControll?
        get() {
            return mPlayControll
        }
        set(value) {
            mPlayControll = value
            DeviceControl.get().openHdmi(this)
            hdmiStatus = 1

            mPlayControll?.apply {
                if (this@DeviceInfo.type == 20 || groupId != this@DeviceInfo.groupId) {
                    this@DeviceInfo.groupId = groupId
                    if (this@DeviceInfo.type != 20)
                        DeviceControl.get().setGroupIp(this@DeviceInfo.groupId, this@DeviceInfo) {}
                }
            }
        }

    var uid: Long = 0
    var timeOut: Boolean = false
    var playVideo = true
    var volMax: Int = 20
    var visible: Int = 0
    var windowWidth: Int = 1920
    var windowHeight: Int = 1080
    var code: Int = 100006

    /**
     * Only types 0 and 1 give text. Type 0 counts as isRx and gets both ids, while type 1 gets
     * only the TX id, with numbers under 10 zero-padded, e.g. groupId 7 gives "TX ID:07".
     */
    val idStr: String get() {
        if (type != 0 && type != 1) return ""
        if (isRx) return getRxTxIdStr()
        return if (this.groupId < 10) "TX ID:0${groupId}" else "TX ID:${groupId}"
    }

    fun getDeviceIdStr(): String{
        return if (this.deviceId < 10) "RX ID:0${deviceId}" else "RX ID:${deviceId}"
    }

    val deviceId2: String get() {
        if (isTx)
            return if (this.groupId < 10) "0${groupId}" else "${groupId}"
        return if (this.deviceId < 10) "0${deviceId}" else "${deviceId}"
    }

    /**
     * Example: deviceId 3 and groupId 12 give "RX ID:03;TX ID:12".
     */
    fun getRxTxIdStr(): String{
        val idR = if (this.deviceId < 10) "RX ID:0${deviceId}" else "RX ID:${deviceId}"
        val idT = if (this.groupId < 10) "TX ID:0${groupId}" else "TX ID:${groupId}"
        return idR +";"+ idT
    }

    val nameAndIdStr: String get() {
        return if (name.isEmpty()) return "" else if (this.groupId < 10) "${name}\nID:0${groupId}" else "${name}\nID:${groupId}"
    }

    val isTx: Boolean
        get() = type == 1

    fun setNamePwd(name: String, pwd: String, crc: Int = 0) {
        sysName = name
        sysPwd = pwd
        this.crc = crc
    }

    /**
     * Only the MAC bytes decide equality, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DeviceInfo) return false
        if (Arrays.equals(other.mac, mac)) return true
        return false
    }

    /**
     * The new player is stored in mPlayControll directly, not through the player setter, so
     * openHdmi and the group sync do not run here.
     */
    fun createPlayer(
        textureView: TextureView,
        dataReceiverUdp: DataReceiverUdp? = null
    ): PlayControll? {
        createPlayer(PlayControll(textureView), dataReceiverUdp)
        return mPlayControll
    }

    private fun createPlayer(
        playControll: PlayControll,
        dataReceiverUdp: DataReceiverUdp? = null
    ) {
        playControll.apply {
            this.dataReceiverUdp = dataReceiverUdp
            setPlayOnPrepare(true)
            // The player is configured with a 1,000,000 receive buffer and audio off before play
            // starts.
            setRecvBuffSize(1000000)
            audioEnable(false)
            play(this@DeviceInfo)
            this@DeviceInfo.mPlayControll = this
        }
    }

    /**
     * Creates a player with no view. mPlayControll and playVideo = false are set before play runs,
     * so both are already in place when it does.
     */
    fun createPlayer() {
        PlayControll().apply {
            this@DeviceInfo.mPlayControll = this
            this@DeviceInfo.playVideo = false
            play(this@DeviceInfo, false)
        }
    }

    fun isMatrix(): Boolean{
        if (mode >=0 && mode < 8) return true
        if (type == 20) return true
        return false
    }

    fun stop(){
    }

    val surfaceView: View? get() {
        return player?.getView()
    }

    /**
     * The group is set on this device and then on each MAC in rxList. Both callbacks return their
     * argument unchanged.
     */
    fun setGroupIp(group: Int){
        groupId = group
        DeviceControl.get().setGroupIp(group, this){
            it
        }
        rxList?.forEach {
            DeviceControl.get().setGroupIp(group, it){
                it
            }
        }
    }

    /**
     * Changes the group only locally and sends nothing through DeviceControl.
     */
    fun setGroup(group: Int) {
        if (this.groupId != group) {
            println("matrix: rx setGroup$group")
            this.groupId = group
        }
    }

    fun setDeviceName(name: String) {
        this.name = name
    }

    /**
     * groupId must be a valid index into ipArr here, and into previewIpArr in getLowGroupIp.
     */
    fun getHightGroupIp(): String {
        return ipArr[groupId]
    }

    fun getLowGroupIp(): String {
       return previewIpArr[groupId]
    }

    fun getLowPort(): Int {
        return  5005
    }

    fun getHightPort(): Int{
        return 5006
    }

    /**
     * The first hash is cached, so a MAC change after the first call is not reflected. If
     * Arrays.hashCode yields 0, the hash is recomputed on every call.
     */
    override fun hashCode(): Int {
        if (hash == 0) {
            hash = Arrays.hashCode(mac)
        }
        return hash
    }

    val isRxPro: Boolean
        get() = type == 10

    /**
     * Every type except 1 counts as RX, including 10 and 20.
     */
    val isRx: Boolean
        get() = type != 1

    /**
     * Only the listed fields are copied. The mac array is shared with the new object rather than
     * duplicated, and the raw and column getters turn a stored 0 into 1 in the copy.
     */
    fun copy(): DeviceInfo {
        return DeviceInfo().apply {
            groupId = this@DeviceInfo.groupId
            name = this@DeviceInfo.name
            feature = this@DeviceInfo.feature
            type = this@DeviceInfo.type
            raw = this@DeviceInfo.raw
            column = this@DeviceInfo.column
            deviceId= this@DeviceInfo.deviceId
            mac= this@DeviceInfo.mac
            orientation = this@DeviceInfo.orientation
            maxRaw = this@DeviceInfo.maxRaw
            maxColumn = this@DeviceInfo.maxColumn
            uid = this@DeviceInfo.uid
            crc = this@DeviceInfo.crc
            mode = this@DeviceInfo.mode
        }

    }

    /**
     * Toggles parity: 0 or 2 becomes 1, and 1 or 3 becomes 0.
     */
    fun changeLandPort() {
        orientation = if (orientation%2 == 0) 1 else 0
    }

    /**
     * Rotates by half a turn within 0..3: 0 becomes 2, 1 becomes 3, 3 becomes 1.
     */
    fun changeOrientation() {
        orientation = (orientation+2)%4
    }

    /**
     * Example: position 5 with maxcloum 3 gives column 3 and raw 2, and positionForCloumRaw maps
     * that back to (3-1)+(2-1)*3 = 5. A maxcloum of 0 throws on the modulo.
     */
    fun setColumRaw(position: Int, maxRaw: Int, maxcloum: Int) {
        maxColumn = maxcloum
        this.maxRaw = maxRaw
        column = position % maxcloum + 1
        raw = position / maxcloum  + 1
    }

    val positionForCloumRaw: Int get() {
        return (column - 1 ) + (raw - 1) * maxColumn
    }

    fun isVideoWallChild(): Boolean{
        return uid != 0L
    }

    var deviceId = 0

    /**
     * IR is listed only when both IR bits are set. Labels are joined with "/" and the trailing
     * slash is dropped, e.g. bits 4, 5 and 6 give "IR/RS232".
     */
    val icInfo: String get() {
        println("feature:$feature")
        var s = ""
        if (featIrout() && featIrin()){
            s += "IR/"
        }
        if (feat232()){
            s += "RS232/"
        }
        if (feat485()){
            s += "RS485/"
        }
        if (featIO()){
            s += "GPIO/"
        }
        if (feat422()){
            s += "RS422/"
        }
        if (s.isNotEmpty()) s = s.substring(0, s.length-1)
        return if (s.isEmpty()) "" else s
    }

    // a cleared bit means the feature is available
    fun featMultiview(): Boolean{
        // Bit 17 is multiview and bit 16 is video wall.
        return (feature shr 17 and 1) == 0
    }

    fun featVideoWall(): Boolean{
        return (feature shr 16 and 1) == 0
    }

    fun isVideoDevice(): Boolean{
        return type == 0 || type == 1 || type == 20
    }

    val isMatrixTx: Boolean get(){
        return type == 1
    }

    /**
     * Mode 0, negative modes and indexes past deviceModes all fall back to "DEFAULT".
     */
    fun getDeviceMode(): String {
        return if (mode <= 0 || mode >= deviceModes.size) "DEFAULT" else deviceModes[mode]
    }

    fun featKeyControl(): Boolean{
        if (mode >=0 && mode < 8 && (type == 0 || type == 1) && featVideo()) return true
        return false
    }

    /**
     * Bit 0 is video and bit 1 is audio.
     */
    fun featVideo(): Boolean{
        return (feature and 1) == 1
    }

    /**
     * Primary sort rank: video TX and video type 0 get 0, other TX and type 20 get 1, audio type 0
     * gets 2, type 10 gets 3, and everything else gets 4.
     */
    fun compare0(): Int{
        if (isTx) return if (featVideo()) 0 else 1
        if (type == 0 && featVideo()) return 0
        if (type == 20) return 1
        if (type == 0 && featAudio()) return 2
        if (type == 10) return 3
        return 4
    }

    /**
     * Secondary key: TX uses groupId, type 0 uses deviceId+300, type 10 uses 600, and others use
     * 700 plus the unsigned MAC byte sum, e.g. six 0x01 bytes give 706.
     */
    fun compare1(): Int{
        if (type == 1) return groupId
        if (type == 0) return deviceId + 300
        if (type == 10) return 600
        var r = 700
        mac.forEach {
            r += (it.toInt() and 0xff)
        }
        return r
    }

    fun featAudio(): Boolean{
        return (feature ushr 1 and 1) == 1
    }

    fun onlyAudio(): Boolean{
        return featAudio() && !featVideo()
    }

    fun onlyControl(): Boolean{
        return !featVideo() && !featAudio()
    }

    fun featMatrix(): Boolean{
        return featVideo() || featAudio()
    }

    /**
     * Only type 0 receivers qualify. The index of rx's MAC in rxList is removed from unRxList, and
     * the first match returns true even when that index was not in the set, because forEachIndexed
     * is inline and the return exits removeUnrx.
     */
    fun removeUnrx(rx: DeviceInfo): Boolean{
        if (unRxList == null || rxList == null) return false
        if (rx.type != 0) return false
        rxList?.apply {
            forEachIndexed { i: Int, bytes: ByteArray ->
                if (Arrays.equals(rx.mac, bytes)){
                    unRxList?.remove(i)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Bits 4 to 7 are IR in, IR out, RS232 and RS485. Bits 12 to 14 are GPIO, KVM and RS422.
     */
    fun featIrin(): Boolean{
        return (feature ushr 4 and 1) == 1
    }

    fun featIrout(): Boolean{
        return (feature ushr 5 and 1) == 1
    }

    fun feat232(): Boolean{
        return (feature ushr 6 and 1) == 1
    }

    fun feat485(): Boolean{
        return (feature ushr 7 and 1) == 1
    }

    fun featIO(): Boolean{
        return (feature ushr 12 and 1) == 1
    }

    fun featKVM(): Boolean{
        return (feature ushr 13 and 1) == 1
    }

    fun feat422(): Boolean{
        return (feature ushr 14 and 1) == 1
    }

    /**
     * mPlayControll keeps its reference after release.
     */
    fun release() {
        Log.e("deviceinfo", "release")
        mPlayControll?.apply {
            this.release()
        }
    }

    var controllMode: Boolean = false
    var roamMode: Boolean = false
    var callback: Callback? = null

    /**
     * The callback receives this device's own mac array.
     */
    public fun notifyChanged() {
        callback?.apply { invoke(mac) }
    }

    interface Callback {
        fun invoke(mac: ByteArray)
    }
}
