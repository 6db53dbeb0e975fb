package com.valvano.matrix

import android.graphics.Color
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.ui.InputFilterMinMax
import com.valvano.matrix.util.BytesLengthFilter
import com.valvano.matrix.util.IpUtil
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.saveInfo
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen that lists TX and RX devices, binds each device into a list cell and handles in-cell
 * audio toggling, info editing and opening video walls.
 */
class MatrixActivity : AppCompatActivity(), LifecycleOwner {

    private lateinit var binding: ActivityMatrixBinding
    var clickTime: Long = 0
    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    private val rxDeviceArr: CopyOnWriteArrayList<DeviceInfo> = CopyOnWriteArrayList()
    private var playerLiveData: PlayerLiveData = PlayerLiveData.get()
    private var account: Acount = Acount()
    private var mClickAble = false
    var windowHeight = 0
    var windowWidth = 0

    /**
     * Returns the name of the first matrix TX in the given group, or an empty string if none
     * matches.
     */
    fun getTxNameForId(groupId: Int): String{
        txDeviceArr.forEach {
            if (it.isMatrixTx() && it.groupId == groupId){
              return  it.name
            }
        }
        return ""
    }

    /**
     * Data is cleared on the UI thread at once. The device refresh and receiver restart only run
     * when there is an address, with a one-second pause between stopping and restarting the UDP
     * receiver.
     */
    private fun wifiChanged(ipAddress: String) {
        runOnUiThread {
            clearData()
        }
        if (ipAddress.isNotEmpty()) {
            GlobalScope.launch{
                getDeviceControl().refresh()
                getDataReceiverUdp().stop()
                delay(1000)
                getDataReceiverUdp().start()
            }
        }
    }

    /**
     * Video walls (type 20) are never removed. Other devices are checked against the account only
     * when the global or device crc is nonzero, and are removed if the account does not contain
     * them.
     */
    private fun isRemoveDevice(dev: DeviceInfo): Boolean{
        // Type 20 is a video wall
        if (dev.type == 20) return false
        if (LkConfig.crc != 0 || dev.crc != 0) {
            return !getDeviceControl().containsAcount(account, dev)
        }
        return false
    }
    /**
     * Cells are recycled, so every branch below sets each view state and listener again rather
     * than relying on what the previous device left behind.
     */
    fun setAdapterView(holder: MyHolder, deviceInfo: DeviceInfo){
        val name = getDeviceName(deviceInfo)
        holder.info.text = name
        if (deviceInfo.isVideoDevice() && deviceInfo.featVideo()) {
            holder.surfaceView.setVideo(true)
            holder.surfaceView.setImageResource(R.color.transparent)
            holder.surfaceView.setBackgroundColor(Color.BLACK)
            holder.surfaceView.setGroupId(deviceInfo.groupId)
            if (deviceInfo.deviceId == 0){
                Log.e("Matrix", "matrix: rx device $deviceInfo,id:${deviceInfo.groupId},device type:${deviceInfo.type},player id:${holder.surfaceView.getGroupId()}")
            }
        } else {
            // A group of -1 and a null player detach non-video cells from any stream.
            holder.surfaceView.setGroupId(-1)
            holder.surfaceView.setPlayer(null)
        }
        // An account with an empty name counts as a manager. This value is captured at bind time
        // and used by the save listener.
        val isManager = account.name.isEmpty() || account.isManager()
        holder.surfaceView.setTimeOut(deviceInfo.timeOut)
        if (deviceInfo.type == 20){
            println("adapter video wall name:"+deviceInfo.name)
            holder.grid.visibility = View.VISIBLE
            holder.grid.row= deviceInfo.column
            holder.grid.colum = deviceInfo.raw
            // Throws if a video wall arrives without an rxList.
            holder.grid.setRxList(deviceInfo.rxList!!)
        }
        else holder.grid.visibility = View.INVISIBLE
        if (deviceInfo.onlyControl() || deviceInfo.isRxPro()) {
            holder.surfaceView.setVideo(false)
            holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
            holder.surfaceView.setImageResource(R.mipmap.control_icon)
            holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.surfaceView.setOnClickListener {
                if (!mClickAble) {
                    return@setOnClickListener
                }
            }
        }else if (deviceInfo.onlyAudio()) {
            holder.surfaceView.setVideo(false)
            holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
            if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                holder.surfaceView.setImageResource(R.mipmap.audio_stop)
            }else {
                holder.surfaceView.setImageResource(R.mipmap.audio_start)
            }
            holder.surfaceView.setOnClickListener {
                // Taps are ignored while the info panel is open over the cell.
                if (!mClickAble || holder.infoC.visibility == View.VISIBLE) {
                    return@setOnClickListener
                }
                // Stopping closes the preview on this device's own mac. Starting plays from the
                // first TX in the same group that has audio and opens its preview instead.
                if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                    holder.surfaceView.setImageResource(R.mipmap.audio_start)
                    playerLiveData.stopAudio( deviceInfo.groupId)
                    getDeviceControl().closePreview(deviceInfo.mac)
                }else{
                    var isFind = false
                    for (tx in txDeviceArr){
                        if (tx.groupId == deviceInfo.groupId && tx.featAudio()){
                            isFind = true
                            holder.surfaceView.setImageResource(R.mipmap.audio_stop)
                            getDeviceControl().openPreview(tx.mac)
                            playerLiveData.playAudio(tx, null)
                            break
                        }
                    }
                    if (!isFind) Toast.makeText(this, getString(R.string.notFoundtx), Toast.LENGTH_SHORT).show()
                }
                // Every audio-only RX in the same group is redrawn so its start or stop icon
                // matches the new state. TX cells are only redrawn when the tapped device is an
                // RX.
                rxDeviceArr.forEachIndexed {i,dev->
                    if (dev.onlyAudio()) {
                        if (dev.groupId == deviceInfo.groupId){
                            getRxAdapter().notifyItemChanged(i)
                        }
                    }
                }
                if (deviceInfo.isRx()) {
                    txDeviceArr.forEachIndexed { i, dev ->
                        if (dev.onlyAudio()) {
                            if (dev.groupId == deviceInfo.groupId) {
                                getTxAdapter().notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
            holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }else if (deviceInfo.featVideo()){
            holder.surfaceView.setOnClickListener {
                if (!mClickAble)
                    return@setOnClickListener
            }
        }
        LinearLayoutManager(this).orientation = LinearLayoutManager.HORIZONTAL
        holder.note.text = getDeviceId(deviceInfo)
        holder.tvVersion.text = deviceInfo.ver
        holder.etIp.setKeyListener(AdapterKeyListener())
        if (deviceInfo.type == 20) {
            // The control button on video walls is hidden when crc is set and the account is not a
            // manager. The click listener repeats this check.
            holder.control.visibility = if (LkConfig.crc != 0 && !account.isManager()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        else {
            holder.control.visibility = View.GONE
        }
            holder.control.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
                if (LkConfig.crc != 0 && !account.isManager()) return@setOnClickListener
                if (deviceInfo.type == 20) {
                    val id = deviceInfo.uid.toInt()
                    toVideoWall(id)
                }
            }

        holder.close.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            holder.infoC.visibility = View.INVISIBLE
            deviceInfo.visible = 0
            hideKeyBoard()
        }
        holder.dhcp.setOnClickListener {
            val checked = holder.dhcp.isChecked
            holder.etIp.isEnabled = !checked
            if (checked) holder.etIp.setText(deviceInfo.ipAddress)
        }
        holder.save.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            if (isManager) {
                val name = holder.etName.text.toString().trim()
                val deviceId = holder.etId.text.toString()
                val ipAddr = holder.etIp.text.toString()
                val dhcp = holder.dhcp.isChecked
                // saveInfo returns an error message, or an empty string on success. On error
                // nothing on the device has been changed yet.
                val error = saveInfo(name,deviceId, ipAddr, dhcp, deviceInfo,this)
                if (error.isNotEmpty()) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val ip = IpUtil.toByteArr(ipAddr)
                // The old address is read before the ip bytes are replaced, so the save job still
                // receives it.
                val oldIp = deviceInfo.ipAddress
                val ipChanged = !ip.contentEquals(deviceInfo.ip)
                if (ipChanged) {
                    deviceInfo.ip = ip
                }
                deviceInfo.ipAddr = ""
                deviceInfo.name = name
                deviceInfo.scanTime = System.currentTimeMillis()
                // Only a TX changes group here. Audio for the old group stops, and RX cells in
                // both the old and new groups are redrawn.
                if (deviceInfo.isTx() && deviceInfo.groupId != deviceId.toInt()) {
                    PlayerLiveData.get().stopAudio(deviceInfo.groupId)
                    val oldGroup = deviceInfo.groupId
                    deviceInfo.setGroup(deviceId.toInt())
                    if (oldGroup != deviceId.toInt()) {
                        rxDeviceArr.forEachIndexed { i, dev ->
                            if (dev.groupId == oldGroup) {
                                getRxAdapter().notifyItemChanged(i)
                            } else if (dev.groupId == deviceId.toInt()) {
                                getRxAdapter().notifyItemChanged(i)
                            }
                        }
                        getRxAdapter().notifyItem(-1, oldGroup)
                        // Move the running player over to the new group
                        val player = PlayerLiveData.get().removePlayer(oldGroup)
                        // A player is moved only if one was running for the old group. Its images
                        // are cleared before it replays under the new group id.
                        if (player != null) {
                            player.clearImages()
                            player.play(deviceInfo)
                            PlayerLiveData.get().addPlayer(deviceInfo.groupId, player)
                        }
                    }
                    binding.rxproView.setPlayer(deviceInfo)
                    getTxAdapter().notifyItemChanged(holder.layoutPosition)
                }
                if (deviceInfo.isRxPro()){
                    binding.rxProTv.text = name
                }
                // The device-side save runs off the UI thread with the values captured above.
                GlobalScope.launch(
                    block = AdapterSaveJob(
                        deviceInfo,
                        name,
                        this,
                        holder,
                        deviceId,
                        ipChanged,
                        ipAddr,
                        oldIp
                    )
                )
            } else {
                Toast.makeText(this, getString(R.string.adminOnly), Toast.LENGTH_SHORT).show()
            }
            // The panel closes after a save attempt, whether the account is a manager or not.
            holder.infoC.visibility = View.INVISIBLE
            if (deviceInfo.isTx()) {
                getRxAdapter().notifyItem(deviceInfo.groupId, -1)
            }
            deviceInfo.visible = 0
            hideKeyBoard()
        }

        if (deviceInfo.type == 20){
            holder.info.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
            }
        }else {
            holder.info.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
                val manager = isManager
                holder.etName.isEnabled = manager
                holder.etId.isEnabled = manager && !deviceInfo.isRxPro()
                holder.etIp.isEnabled = manager && deviceInfo.dhcp_mode == 0
                holder.save.visibility = if (manager) View.VISIBLE else View.INVISIBLE
                holder.dhcp.isEnabled = manager
                holder.dhcp.isChecked = deviceInfo.dhcp_mode == 1
                holder.infoC.visibility = View.VISIBLE
                holder.etName.setText(deviceInfo.name)
                holder.etId.setText(deviceInfo.deviceId2)
                holder.etIp.setText(deviceInfo.ipAddress)
                // This is always 2 here. The value marks the panel as open, so a later rebind
                // restores the panel and its fields.
                deviceInfo.visible = if (holder.infoC.visibility == View.VISIBLE) {
                    2
                } else 0
            }
        }
        holder.etIp.isEnabled = !deviceInfo.isRxPro()
        holder.etId.isEnabled = !deviceInfo.isRxPro()
        // The device id is limited to 0..255.
        holder.etId.filters = arrayOf<InputFilter>(InputFilterMinMax("0", "255"))
        // On rebind, the fields show the device's stored values, not unsaved text.
        if (deviceInfo.visible == 2) {
            holder.etId.setText(deviceInfo.deviceId2)
            holder.etIp.setText(deviceInfo.ipAddress)
            holder.etName.setText(deviceInfo.name)
            holder.dhcp.isChecked = deviceInfo.dhcp_mode == 1
        }
        // Reject input over 32 bytes and line breaks in the device name
        holder.etName.filters = arrayOf(
            InputFilter { source, start, _, _, _, _ ->
                if (source.isNotEmpty()) {
                    // The whole insertion is dropped if it exceeds 32 bytes in UTF-8. For example,
                    // pasting 11 three-byte characters gives 33 bytes and is rejected, even though
                    // that is under 15 characters.
                    val maxSize = 32
                    val s = source.toString()
                    val bytes = s.toByteArray()
                    if (bytes.size > maxSize) {
                        return@InputFilter ""
                    }
                    // Only the first inserted character is checked for CR or LF.
                    if (source[start].toString() == "\n" || source[start].toString() == "\r") {
                        return@InputFilter ""
                    }
                }
                null
            },
            InputFilter.LengthFilter(15),
            BytesLengthFilter(32)
        )
        if (deviceInfo.type == 20) {
            holder.frature.text = getString(R.string.VideoWall)
            holder.frature.visibility = View.VISIBLE
        }else {
            holder.frature.text = ""
            holder.frature.visibility = View.INVISIBLE

        }

        // Panel visibility is applied last, so it follows the visible flag even after the
        // listeners above are reset.
        if (deviceInfo.visible == 2) {
            holder.infoC.visibility = View.VISIBLE
        } else {
            holder.infoC.visibility = View.INVISIBLE
        }
    }

}
