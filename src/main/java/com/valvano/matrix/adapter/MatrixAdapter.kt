/*
 * Binds a list of DeviceInfo records to RecyclerView cards, each with a player surface, a title,
 * an ID line and a settings panel that can be collapsed. onBindViewHolder passes each record to
 * setAdapterView. That method picks the surface look by device kind (type 20 walls, control-only,
 * audio-only or video), attaches click handlers and reopens the panel when the record's visible
 * field is 2. The click handlers share the adapter-wide mClickAble gate and the isManager flag,
 * and they read both when the click happens. Edits are checked through checkInfo on save, and
 * video-wall cards open the activity's toVideoWall screen.
 */
package com.valvano.matrix.adapter

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.MatrixActivity
import com.valvano.matrix.R
import com.valvano.matrix.ui.InputFilterMinMax
import com.valvano.matrix.ui.MyCanvas
import com.valvano.matrix.ui.ScalePlayerView
import com.valvano.matrix.util.BytesLengthFilter
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.checkInfo
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo

/**
 * data is read by adapter position, so its order is the on-screen order and its size is the item
 * count.
 */
class MatrixAdapter(val context: MatrixActivity, val data:List<DeviceInfo>, windowHeight:Int):
    RecyclerView.Adapter<MatrixAdapter.MyHolder>() {
    val deviceControl = DeviceControl.get()
    /**
     * When LkConfig.crc is non-zero, false hides the video-wall control button and makes its click
     * do nothing. setInfoView also reads this flag to decide whether fields can be edited and
     * whether the save button shows.
     */
    var isManager = false
    /**
     * Asked for the audio play state of each groupId when icons are drawn and when audio cards are
     * tapped.
     */
    val playerLiveData = PlayerLiveData.get()

    var mCallback: OnChanged? = null

    /**
     * Looks up the child views of item_playview once per inflated card, so rebinding only changes
     * their content.
     */
    inner class MyHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val surfaceView: ScalePlayerView
        val info: TextView
        val note: TextView
        val etName:EditText
        val tvVersion:TextView
        val etId:EditText
        val etIp:EditText
        val infoC:View
        val close:View
        val save:TextView
        val control:TextView
        val dhcp:CheckBox
        val frature:TextView
        val grid: MyCanvas

        init {
            surfaceView = itemView.findViewById(R.id.surfaceView);
            info = itemView.findViewById(R.id.info)
            note = itemView.findViewById(R.id.note)
            etName = itemView.findViewById(R.id.etName)
            tvVersion = itemView.findViewById(R.id.version)
            etId = itemView.findViewById(R.id.etId)
            etIp = itemView.findViewById(R.id.etIp)
            infoC = itemView.findViewById(R.id.infoC)
            close = itemView.findViewById(R.id.close)
            save = itemView.findViewById(R.id.save)
            control = itemView.findViewById(R.id.control)
            dhcp = itemView.findViewById(R.id.dhcp)
            frature = itemView.findViewById(R.id.frature)
            grid = itemView.findViewById(R.id.grid)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Passing false for attachToRoot leaves attaching the view to RecyclerView.
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_playview, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val deviceInfo = data.get(position)
        setAdapterView(holder, deviceInfo)
    }

    /**
     * Redraws the card of the first record whose groupId matches, and only if that record is
     * audio-only, so its play or stop icon follows PlayerLiveData. Later records with the same
     * groupId are never visited. For example, with groupIds [3,5,5], a call with 5 checks index 1
     * only.
     */
    fun notifyItemForId(groupId: Int) {
        data.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.groupId==groupId){
                if (deviceInfo.onlyAudio()){
                    notifyItemChanged(index)
                }
                return
            }
        }
    }

    //deviceInfo 数据
    //holder 图层Layout
    fun setAdapterView(holder: MyHolder,deviceInfo: DeviceInfo){
        holder.info.text = getDeviceName(deviceInfo)
        // Video devices get a cleared image on black, and groupId tells the ScalePlayerView which
        // stream it shows. Every other device gets groupId -1 and no player.
        if (deviceInfo.isVideoDevice()&&deviceInfo.featVideo()){
            holder.surfaceView.setImageResource(R.color.transparent)
            holder.surfaceView.setBackgroundColor(Color.BLACK)
            holder.surfaceView.groupId = deviceInfo.groupId
            if (deviceInfo.deviceId == 0){
                Log.e("Matrix","matrix: rx device $deviceInfo,id:${deviceInfo.groupId},device type:${deviceInfo.type},player id:${holder.surfaceView.groupId}")
            }
        }else{
            holder.surfaceView.groupId = -1
            holder.surfaceView.setPlayer(null)
        }


        // Copied on every bind because a recycled holder still carries the previous record's
        // state.
        holder.surfaceView.isTimeOut = deviceInfo.timeOut

        //适配墙
        if (deviceInfo.type==20){
            println("adapter video wall name:${deviceInfo.name}")
            holder.grid.visibility = View.VISIBLE
            holder.grid.row = deviceInfo.column;
            holder.grid.colum = deviceInfo.raw
            // The !! throws if a type 20 record arrives with a null rxList.
            holder.grid.rxList = deviceInfo.rxList!!
        }else{
            holder.grid.visibility = View.INVISIBLE
        }

        //发射设备/ 控制类 设备
        if (deviceInfo.onlyControl()||deviceInfo.isRxPro){
            holder.surfaceView.setBackgroundColor(context.getColor(R.color.play_back_gray))
            holder.surfaceView.setImageResource(R.mipmap.control_icon)
            holder.surfaceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            holder.surfaceView.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
            }
        }else if (deviceInfo.onlyAudio()){//只有音频的音频设置，显示图标
            holder.surfaceView.setBackgroundColor(context.getColor(R.color.play_back_gray))

            // The icon is chosen from the current play state, so rebinding after notifyItemForId
            // refreshes it.
            if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                holder.surfaceView.setImageResource(R.mipmap.audio_stop)
            }else{
                holder.surfaceView.setImageResource(R.mipmap.audio_start)
            }

            // A tap only stops audio: if audio is playing, it resets the icon, stops playback and
            // closes the preview by mac. If audio is not playing, or the panel is open, the tap
            // does nothing.
            holder.surfaceView.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
                if (holder.infoC.visibility==View.VISIBLE){
                    return@setOnClickListener
                }
                if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                    holder.surfaceView.setImageResource(R.mipmap.audio_start)
                    playerLiveData.stopAudio(deviceInfo.groupId)
                    deviceControl.closePreview(deviceInfo.mac)
                }
            }

            holder.surfaceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

        }else if (deviceInfo.featVideo()){//有视频的设备
            holder.surfaceView.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
            }
        }

        holder.note.text = getDeviceId(deviceInfo)

        // IP 输入框只接受数字和点
        holder.etIp.keyListener = object : NumberKeyListener() {
            override fun getInputType(): Int {
                return InputType.TYPE_CLASS_NUMBER
            }

            override fun getAcceptedChars(): CharArray {
                return charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.')
            }
        }
        // Example: with crc 7 and isManager false, a type 20 card hides the button. With crc 0 the
        // button shows for everyone.
        if (deviceInfo.type == 20){//显示墙入口
            if (LkConfig.crc!=0){//授权
                if (!isManager)
                    holder.control.visibility = View.GONE
                else
                    holder.control.visibility = View.VISIBLE
            }else{
                holder.control.visibility = View.VISIBLE
            }
        } else {
            holder.control.visibility = View.GONE
        }

        // The same gates are checked again at click time, because isManager can change after the
        // card was bound. The uid is then narrowed to Int for the wall screen.
        holder.control.setOnClickListener {

            if (!mClickAble) return@setOnClickListener
            if (LkConfig.crc!=0){//授权

                if (!isManager)
                    return@setOnClickListener

            }



            if (deviceInfo.type == 20){
                toVideoWall(deviceInfo.uid.toInt())
            }
        }
        // Setting visible to 0 keeps later rebinds from reopening the panel.
        holder.close.setOnClickListener{
            if (!mClickAble) return@setOnClickListener

            holder.infoC.visibility = View.INVISIBLE
            deviceInfo.visible =  0
            hideKeyBoard()
        }
        // Checking DHCP locks the IP field and restores the stored address. Unchecking it enables
        // the field again and leaves the text as it is.
        holder.dhcp.setOnClickListener{
            val checked = holder.dhcp.isChecked
            holder.etIp.isEnabled= !checked
            if (checked){
                holder.etIp.setText(deviceInfo.ipAddress)
            }
        }


        holder.save.setOnClickListener{
            if (!mClickAble) return@setOnClickListener

            // When checkInfo returns a non-empty message, it is shown and the panel stays open for
            // correction. An empty message means success and the panel closes. Non-managers get a
            // notice and the panel closes unsaved.
            if (isManager){
                // Only the name is trimmed; the ID and IP text go to checkInfo as typed.
                var name = holder.etName.text.toString().trim();
                var error = checkInfo(name,holder.etId.text.toString(),holder.etIp.text.toString(),holder.dhcp.isChecked,deviceInfo,context)
                if (error.length>0){
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

            }else{
                Toast.makeText(context,context.getString(R.string.adminOnly),Toast.LENGTH_SHORT).show()
            }

            holder.infoC.visibility = View.INVISIBLE
            deviceInfo.visible =  0
            hideKeyBoard()
        }
        holder.info.setOnClickListener {

            if (!mClickAble) return@setOnClickListener

            // This marker lets the next rebind of this position reopen the panel.
            deviceInfo.visible = 2 //可见,无蒙层
            setInfoView(holder,deviceInfo)
        }

        //ID
        val filter = InputFilterMinMax("0", "255")
        // The ID field is bounded by InputFilterMinMax with the limits 0 and 255.
        holder.etId.filters = arrayOf(filter)

        // setInfoView refills every field from the record, so text typed but not saved is replaced
        // whenever the card is rebound.
        if (deviceInfo.visible == 2){
            setInfoView(holder,deviceInfo)
        }
        // Each inserted chunk is judged alone. The chunk is dropped by returning an empty string
        // if its encoded bytes (the default UTF-8) exceed 32, or if its first character is a
        // newline or carriage return. Returning null accepts it. Example: pasting eleven
        // three-byte characters gives 33 bytes, so nothing is inserted.
        val nameFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val msg = if (source.isNullOrEmpty()) {
                null
            } else {
                val s = source.toString()
                val byteArray = s.toByteArray()
                val size = byteArray.size
                if (size > 32) {
                    ""
                }else{
                    when (source[start].toString()) {
                        "\n", "\r" -> ""
                        else -> null
                    }
                }
            }
            msg

        }
        // The filters run in array order, and the later two limit the whole field.
        holder.etName.filters = arrayOf(
            nameFilter,
            InputFilter.LengthFilter(15),
            BytesLengthFilter(32)
        )

        //显示墙配置
        if (deviceInfo.type == 20){
            holder.frature.setText(context.getString(R.string.VideoWall))
            holder.frature.visibility = View.VISIBLE
        } else {
            holder.frature.setText("")
            holder.frature.visibility = View.INVISIBLE
        }

        //设备对应图层更新
        if (deviceInfo.visible == 2){
            // Any visible value other than 2 uses GONE, so the collapsed panel takes no layout
            // space.
            holder.infoC.visibility = View.VISIBLE
        }else{
            holder.infoC.visibility = View.GONE
        }
    }

    /**
     * Fields are editable only for managers. The ID stays locked for RX-pro devices, and the IP is
     * editable only when dhcp_mode is 0. The checkbox is checked only when dhcp_mode is 1.
     */
    private fun setInfoView(holder: MyHolder,deviceInfo: DeviceInfo){
        holder.etName.isEnabled =isManager
        holder.etId.isEnabled = isManager&&!deviceInfo.isRxPro
        holder.etIp.isEnabled = isManager&&deviceInfo.dhcp_mode==0
        holder.tvVersion.text = deviceInfo.ver
        holder.save.visibility = if (isManager)View.VISIBLE else View.INVISIBLE
        holder.dhcp.isEnabled = isManager
        if (deviceInfo.dhcp_mode==1){
            holder.dhcp.isChecked= true
        }else{
            holder.dhcp.isChecked= false
        }
        holder.infoC.visibility = View.VISIBLE
        holder.etName.setText(deviceInfo.name)
        holder.etId.setText(deviceInfo.deviceId2)
        holder.etIp.setText(deviceInfo.ipAddress)
    }

    /**
     * When false, the card handlers return early; the DHCP checkbox listener does not check this
     * flag.
     */
    var mClickAble = true

    fun setOnChanged(callback: OnChanged) {
        this.mCallback = callback
    }

    //墙面设置界面
    private fun toVideoWall(uid:Int){
        context.toVideoWall(uid)
    }

    //收起键盘
    fun hideKeyBoard(){
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the window has a decor view, and then the call does
        // nothing.
        val view = context.window.peekDecorView()
        if(view!=null) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    //设置ID文字内容
     fun getDeviceId(deviceInfo: DeviceInfo):String{
         // Types 20 and 10 get an empty ID line. Matrix type-0 devices show their source TX
         // groupId, padded to two digits, and that TX's name. For example, groupId 7 with TX name
         // A gives "From TX ID:07 (A)".
         if(deviceInfo.type==20 || deviceInfo.type==10) {
             return ""
         }else if (deviceInfo.isMatrix()&&deviceInfo.type==0){
             var txName = getTxNameForId(deviceInfo.groupId)
             if (deviceInfo.groupId<10){
                 return "From TX ID:0${deviceInfo.groupId}"+" ($txName)"
             }else{
                 return "From TX ID:${deviceInfo.groupId}"+" ($txName)"
             }

         }
         return deviceInfo.idStr
    }

    fun getTxNameForId(groupId: Int):String{
        // Returns the name of the first matrix TX whose groupId matches, in the map's iteration
        // order, or an empty string if none matches.
        var values = deviceControl.deviceMap.values
        values.forEach {
            if (it.isMatrixTx&&it.groupId == groupId){
                return it.name
            }
        }
        return ""
    }

    fun getDeviceName(deviceInfo: DeviceInfo):String {
        if(deviceInfo.type==20 || deviceInfo.type==10) {
            return deviceInfo.name
        }else if (deviceInfo.isMatrix()&&deviceInfo.type==0){
            // Example: deviceId 12 gives "RX ID:12 (name)", and deviceId 3 is padded to "RX ID:03
            // (name)".
            if (deviceInfo.deviceId<10){
                return "RX ID:0${deviceInfo.deviceId} (${deviceInfo.name})"
            }else{
                return "RX ID:${deviceInfo.deviceId} (${deviceInfo.name})"
            }
        }
        return deviceInfo.name
    }

    /**
     * The listener type held in mCallback and registered through setOnChanged.
     */
    interface OnChanged {
        fun onNameChanged(deviceInfo: DeviceInfo)
        fun onGroupIdChanged(deviceInfo: DeviceInfo)
        fun onAudioChanged(deviceInfo: DeviceInfo)
    }

}
