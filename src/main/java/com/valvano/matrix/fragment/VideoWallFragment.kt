/*
 * Edits one video wall, a grid of matrix RX devices where each cell shows one receiver.
 * onCreateView loads the stored wall (or a 2x2 default), collects the eligible RX devices into
 * allRx, and fills rxListVideoWall (the cells) and rxListSource (the side list) from it. Checking
 * rows in the side list offers those devices in each cell's popup. Placing, dragging, rotating or
 * unchecking a device calls DeviceControl.setVideoWall with status 1 (shown on the wall) or 0
 * (back to single screen). Save stamps a shared uid on every cell and registers the cells' macs.
 * PlayerLiveData screenshots are cropped per cell or shown whole per row. initData must run before
 * any reset, because resets rebuild both lists from allRx.
 */
package com.valvano.matrix.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.MatrixActivity
import com.valvano.matrix.R
import com.valvano.matrix.databinding.FragmentAddVideoWall3Binding
import com.valvano.matrix.ui.GridLayoutManagerNoScroll
import com.valvano.matrix.ui.OnItemTouch
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.PlayControll
import java.util.Arrays
import java.util.Random

class VideoWallFragment : Fragment() {
    lateinit var adaper :MyAdapter
    private var param1: String? = null
    private var param2: String? = null
    val orientation = arrayOf("0°","90°","180°","270°")

    var isResume=false
    /**
     * The wall being edited. Its column and raw decide the grid size and item count; it is
     * replaced by the stored wall whose uid matches mUid.
     */
    var deviceVideoWall= DeviceInfo()
    /**
     * Grid cells in row-major order: index = row * column + col. A DeviceInfo with groupId -1
     * marks an empty cell everywhere in this fragment.
     */
    var rxListVideoWall :MutableList<DeviceInfo> = mutableListOf()
    /**
     * Placeholder; onCreateView overwrites both values from the real display size before any
     * adapter binds.
     */
    var windowHeight:Int = 1080
    var wallWidth:Int = 1080

    /**
     * allRx holds copies of every eligible RX. usedRxArr holds mac strings of devices that already
     * belong to another wall, so they are kept out of the side list.
     */
    var allRx = mutableListOf<DeviceInfo>()
    var usedRxArr = mutableSetOf<String>()
    var previewStatus=1
    /**
     * Stays -1 for a new wall; otherwise the uid parsed from param1.
     */
    var mUid=-1
    val orienImageIds = arrayOf(R.mipmap.orien0,R.mipmap.orien90,R.mipmap.orien180,R.mipmap.orien270)

    lateinit var rxAdapter:RxAdapter2
    var popupWindow: PopupWindow? = null
    var rxListSource = arrayListOf<DeviceInfo>()//RX源列表
    var selectGroup  = mutableListOf<View>()

    /**
     * Prefills 36 empty cells, so raw * column must stay at most 36 for the grid and setSaveEnable
     * to index safely.
     */
    init {
        rxListVideoWall = mutableListOf()
        for (i in 0..35){
            val deviceInfo =DeviceInfo()
            deviceInfo.groupId = -1
            rxListVideoWall.add(deviceInfo)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }
    private lateinit var binding: FragmentAddVideoWall3Binding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        if(!param1.isNullOrEmpty()){
            // toInt throws NumberFormatException if param1 is not decimal text.
            mUid=param1!!.toInt()
        }
        binding = FragmentAddVideoWall3Binding.inflate(inflater)

        // Converts pixel sizes into dp when text sizes are computed in the adapters.
        density = requireActivity().resources.displayMetrics.density

        deviceVideoWall.column=2
        deviceVideoWall.raw=2
        // If no stored wall has this uid, the 2x2 default stays in use.
        if (mUid!=-1){

            for (d in DeviceControl.get().videowallList){
                if (mUid.toLong()==d.uid){
                    deviceVideoWall = d
                    break
                }
            }

        }
        val activity:MatrixActivity = activity as MatrixActivity
        // Square 2x2, 3x3 and 4x4 walls map to activity presets 0 to 2. Any other shape selects
        // preset 3 and passes its dimensions on.
        if (deviceVideoWall.column==2&&deviceVideoWall.raw==2){
            activity.videoWallSelect(0)
        }else if(deviceVideoWall.column==3&&deviceVideoWall.raw==3){
            activity.videoWallSelect(1)
        }else if(deviceVideoWall.column==4&&deviceVideoWall.raw==4){
            activity.videoWallSelect(2)
        }else{
            activity.videoWallSelect(3)
            activity.setVideoWallCloum(deviceVideoWall.raw)
            activity.setVideoWallRaw(deviceVideoWall.column)
        }
        val windowsManager =
            ContextCompat.getSystemService(requireContext(), WindowManager::class.java)
        val outMetrics = Point()
        windowsManager?.defaultDisplay?.getRealSize(outMetrics)
        windowHeight = outMetrics.y
        // Width of the wall area used to bound text size. Example: a 1920 px wide display gives
        // 1920 * 0.7 * 0.69 = 927.36, stored as 927.
        wallWidth = (outMetrics.x * 0.7*0.69).toInt()

        // initView calls setMaxCloumRaw, which resets with -1 and empties the grid. The reset with
        // mUid afterwards restores the stored placements, and it needs rxAdapter, which initView
        // creates.
        initData()
        initView()
        resetRxlistVideoWall(mUid)
        binding.descrip.text=requireContext().getString(R.string.videoWallTips)
        // The first report of visible side-list rows waits 500 ms so the list has laid out its
        // children.
        binding.recycler.postDelayed(this.scrollAction,500)
        return binding.root
    }
    /**
     * One shared Runnable, so removeCallbacks can cancel a pending report before a new one is
     * posted.
     */
    val scrollAction = Runnable { rxScroll() }
    private fun initView() {

        println("rxList size:"+DeviceControl.get().rxList.size)
        println("rxListSource size:"+rxListSource.size)
        adaper = MyAdapter()
        // Starting layout only. setLayoutManager later swaps in GridLayoutManagerNoScroll with the
        // current column count.
        binding.recycler.layoutManager= GridLayoutManager(requireContext(), deviceVideoWall.column)
        binding.recycler.adapter = (adaper)

        selectGroup.add(binding.type11)
        selectGroup.add(binding.type22)
        selectGroup.add(binding.type33)
        selectGroup.add(binding.type14)

        // Preset button i sets an (i+1) x (i+1) grid, empties all cells, and highlights only that
        // button.
        selectGroup.forEachIndexed { i, view ->
            view.setOnClickListener {
                deviceVideoWall.column=i+1
                deviceVideoWall.raw=i+1
                resetRxlistVideoWall(-1)
                setLayoutManager()
                for (j in 0 until 4) {
                    selectGroup[j].isSelected=i==j
                }
            }
        }
        for (i in 0 until 4) {
            selectGroup[i].isSelected=deviceVideoWall.column-1==i
        }
        // Builds the wall uid. The low byte is the wall index: taken from param1's low byte, or
        // for a new wall the highest nonzero low byte among allRx uids plus 1. Example: uids
        // 0x1203 and 0x0507 give low bytes 3 and 7, so the index is 8. A random number below
        // 1000000, shifted left 8, fills the upper bits. Example: random 5 gives 5 shl 8 = 1280,
        // so the uid is 1288.
        binding.save.setOnClickListener {
            previewStatus=0
            var uid = if (!param1.isNullOrEmpty()) param1!!.toInt().toByte().toInt() and 0xff else -1
            // Source rows are cleared first and cells are stamped after. Rows that share an object
            // with a cell therefore end up with the wall uid.
            rxListSource.forEach {
                it.uid=0
            }
            if (uid==-1){
                uid = allRx.map { it.uid.toUByte().toInt() }.filter { it != 0 }.maxByOrNull { it }?.plus(1)?:1
            }
            val random  = Random().nextInt(1000000).shl(8)
            val wallUid = uid+random
            println("video wall save uid:$wallUid,random:$random")
            rxListVideoWall.forEach {
                it.uid = wallUid.toLong()
            }
            // save sends status 0 for every occupied cell and source row. Then only the first raw
            // * column cells' macs go into the wall's rxList, in cell order.
            save()

            deviceVideoWall.rxList= mutableListOf()
            val controller = DeviceControl.get()
            deviceVideoWall.feature=3
            for (i in 0 until deviceVideoWall.raw*deviceVideoWall.column){
                deviceVideoWall.rxList?.add(rxListVideoWall[i].mac)
                controller.addVideoWall(rxListVideoWall[i].mac)
            }

            (activity as MatrixActivity).closeVideoWall()
        }
        // Save stays disabled until setSaveEnable finds every active cell filled.
        binding.save.isEnabled=false
        binding.cancel.setOnClickListener {
            close()
            (activity as MatrixActivity).closeVideoWall()
        }
        if (!param1.isNullOrEmpty()){
            binding.delete.visibility = View.VISIBLE
            // Delete returns every assigned source device to a 1x1 layout with orientation 0 and
            // status 0. It then removes the wall by mUid and requests fresh wall status.
            binding.delete.setOnClickListener {
                val controller = DeviceControl.get()
                rxListSource.forEach {
                    if (it.groupId>=0){
                        it.uid=0
                        it.setColumRaw(0,1,1)
                        it.orientation=0
                        controller.setVideoWall(it,it.maxRaw,it.maxColumn,0)
                    }
                }
                controller.deleteVideoWall(mUid.toLong())
                controller.getVideoWallStatus()
                (activity as MatrixActivity).closeVideoWall()
            }
        }
        binding.rxRecycler.layoutManager= LinearLayoutManager(requireContext())
        rxAdapter = RxAdapter2()
        binding.rxRecycler.adapter = rxAdapter

        // Debounces scrolling. Each time the list goes idle, the pending report is cancelled and
        // reposted, so it runs only 500 ms after the last stop.
        binding.rxRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    binding.recycler.removeCallbacks(scrollAction)
                    binding.recycler.postDelayed(scrollAction, 500)
                }
            }
        })

        // The handler gets the cell index where the drag began. binding.iv is the view passed for
        // the dragged image.
        val onItemTouch = OnItemTouch<DeviceInfo>(binding.recycler,binding.iv,rxListVideoWall,
                { motionEvent: MotionEvent, index: Int ->
                    println(motionEvent.x.toString() + "," + motionEvent.y+","+index)
                    // A drag only starts from an occupied cell. Dropping it on another cell swaps
                    // the two and resends both positions. Dropping it outside every cell (item -1)
                    // empties the cell and sets the device, which stays in the source list (or
                    // goes back to its end), to status 0. Dropping it on its own cell does nothing.
                    if (rxListVideoWall[index].groupId>=0){

                        // Maps the release point's screen coordinates to a grid position, or -1
                        // when it lies outside every visible cell.
                        val item = getItem(motionEvent, binding.recycler)
                        if (item>=0&&item!=index) {
                            val deviceInfo = rxListVideoWall[index]
                            rxListVideoWall[index] = rxListVideoWall[item]
                            rxListVideoWall[item] = deviceInfo
                            setDevicePosition(index,rxListVideoWall[index])
                            setDevicePosition(item,rxListVideoWall[item])

                            adaper.notifyItemChanged(index)
                            adaper.notifyItemChanged(item)
                        }else if (item<0){
                            val deviceInfo = rxListVideoWall[index]
                            // Short-circuit: added is true only when the device was missing and
                            // got appended. That makes the insert notification target the new last
                            // row.
                            val added = !rxListSource.contains(deviceInfo) && rxListSource.add(deviceInfo)
                            setDevicePosition(-1,deviceInfo)
                            rxListVideoWall[index] = DeviceInfo()
                            rxListVideoWall[index].groupId=-1
                            adaper.notifyItemChanged(index)
                            setSaveEnable()
                            if (added) (binding.rxRecycler.adapter as RxAdapter2).notifyItemInserted(rxListSource.size-1)

                        }
                    }
                } )
        onItemTouch.setMoveXMin(0)
        val activity:MatrixActivity = activity as MatrixActivity
        // An even orientation (0°, 180°) selects landscape; an odd one selects portrait.
        if (deviceVideoWall.orientation%2==0){

            activity.land()
        }else{
            activity.port()
        }
        // Also sets rxAdapter.maxSize, which starts at 2, to the real cell count.
        setMaxCloumRaw(deviceVideoWall.column,deviceVideoWall.raw)
    }
    /**
     * Sends the groupIds of the side-list rows on screen to visibleHelper. Duplicate groupIds
     * collapse in the set.
     */
    private fun rxScroll() {
        val firstVisibleItem= (binding.rxRecycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItem: Int= (binding.rxRecycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        val toSet = mutableSetOf<Int>()
        // On an empty list the first visible position is RecyclerView.NO_POSITION (-1), so nothing
        // is collected and an empty set is sent.
        if (firstVisibleItem>=0 && lastVisibleItem< rxListSource.size){
            for (i in firstVisibleItem..lastVisibleItem){
                toSet.add(rxListSource[i].groupId)
            }
        }
        visibleHelper?.setTempDevices(toSet)
    }
    /**
     * Rebuilds both lists. The adapter refresh is skipped until initView has created adaper,
     * because it is lateinit.
     */
    fun resetRxlistVideoWall(uid:Int){
        resetVideoWall(uid)
        if (!this@VideoWallFragment::adaper.isInitialized){
            return
        }
        setLayoutManager()
        rxAdapter.notifyDataSetChanged()
    }
    /**
     * Keeps devices whose crc equals LkConfig.crc, with type 0, and that pass featVideo, isMatrix
     * and featVideoWall. It stores copy() results, not the map's own objects.
     */
    private fun initData() {

        DeviceControl.get().deviceMap.values.filter { deviceInfo ->
            filterRx(deviceInfo)&&deviceInfo.featVideoWall()
        }.forEach { it-> allRx.add(it.copy()) 
            // A positive uid that is not this wall's means the device sits in another wall.
            if (it.uid>0&&it.uid!=mUid.toLong()){
                usedRxArr.add(it.mac.contentToString())
            }
        }
        if (allRx.size>1){
           allRx.sortBy { it.deviceId }
        }

    }
    /**
     * Every reset starts from fresh allRx copies, so edits made to earlier copies are dropped.
     * Calling it with uid -1 only empties the grid and refills the side list.
     */
    private fun resetVideoWall(uid:Int) {
        for (i in 0..rxListVideoWall.size-1){
            val deviceInfo =DeviceInfo()
            deviceInfo.groupId = -1
            rxListVideoWall[i]=deviceInfo

            PlayerLiveData.get().clearScreenShots()

        }
        rxListSource.clear()

        allRx.forEach {
            val rxCopy = it.copy()
            // When restoring a saved wall, the slot index is the mac's position in the stored
            // rxList. The same rxCopy object is also added to rxListSource below, so the cell and
            // the source row share one object.
            if (uid>=0) {
                val rxList = deviceVideoWall.rxList
                if (rxList != null) {
                    for ((index, rx) in rxList.withIndex()) {
                        if (Arrays.equals(it.mac, rx)) {//与刚才保存的switch的mac与sink的保存的mac匹配
                            rxListVideoWall[index] = rxCopy
                            println("device info reset,name:${it.name},deviceId:${it.deviceId},raw:${it.raw},colum:${it.column}")
                            // The restored cell gets its slot and the wall's size, is sent with
                            // status 1, and is pre-checked in the side list. addCheckRx ignores
                            // maxSize.
                            rxCopy.setColumRaw(index,deviceVideoWall.raw,deviceVideoWall.column)

                            setPreview(rxCopy,1)
                            rxAdapter.addCheckRx(it.macStr)
                            break
                        }
                    }
                }
            }

            // Devices owned by another wall are left out of the side list, even if they matched a
            // slot above.
            if (!usedRxArr.contains(it.macStr)) {
                rxListSource.add(rxCopy)
            }

        }


    }

    /**
     * Cancel sends status 0 for every eligible device, using its own maxRaw and maxColumn.
     */
    fun close(){
        val controller = DeviceControl.get()
        allRx.forEach {
            controller.setVideoWall(it,it.maxRaw,it.maxColumn,0)
        }
    }
    /**
     * Turns a cell index into 1-based column and row. Example: with 3 columns, index 5 becomes
     * column 5 % 3 + 1 = 3 and row 5 / 3 + 1 = 2. A negative index means the device left the wall:
     * it goes back to 1x1 with status 0.
     */
    private fun setDevicePosition(videoWallPosition: Int, deviceInfo: DeviceInfo) {
        if (videoWallPosition>=0) {
            deviceInfo.column = videoWallPosition % (deviceVideoWall.column) + 1
            deviceInfo.raw = videoWallPosition / (deviceVideoWall.column) + 1
            deviceInfo.maxColumn=deviceVideoWall.column
            deviceInfo.maxRaw=deviceVideoWall.raw
        }else{
            deviceInfo.column = 1
            deviceInfo.raw = 1
            deviceInfo.maxColumn=1
            deviceInfo.maxRaw=1
        }

        val status =if (videoWallPosition<0) 0 else 1
        DeviceControl.get().setVideoWall(deviceInfo,deviceInfo.maxRaw,deviceInfo.maxColumn,status)
    }

    private fun filterRx(deviceInfo: DeviceInfo): Boolean {
        return (deviceInfo.crc==LkConfig.crc&&deviceInfo.type==0&&deviceInfo.featVideo()&&deviceInfo.isMatrix())
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreateView, which has just bound everything. Later resumes
        // rebind so the screenshot callbacks that onPause cleared get registered again.
        if (isResume){
            adaper.notifyDataSetChanged()
            rxAdapter.notifyDataSetChanged()
        }
        isResume=true
    }


    /**
     * Empties the grid, then compares the old size with the new one before storing it. Example:
     * 3x3 (9) to 2x2 (4) clears all checks and sends every source row as 1x1 with status 0. 2x2 to
     * 3x3 keeps the checks.
     */
    fun setMaxCloumRaw(colum:Int,raw :Int){
        resetRxlistVideoWall(-1)
        if (deviceVideoWall.column*deviceVideoWall.raw>colum*raw){
            rxAdapter.checkSet.clear()
            rxListSource.forEach{
                it.setColumRaw(0,1,1)
                setPreview(it,0)

            }
        }
        deviceVideoWall.column = colum
        deviceVideoWall.raw = raw
        setLayoutManager()
        rxAdapter.maxSize=colum*raw
        rxAdapter.notifyDataSetChanged()
        adaper.notifyDataSetChanged()
        setSaveEnable()
    }
    /**
     * Flips the wall between landscape and portrait. It then applies changeLandPort to every cell
     * entry and resends each one with status 1.
     */
    fun changeOrient(){
        val activity:MatrixActivity = activity as MatrixActivity
        deviceVideoWall.changeLandPort()
        if (deviceVideoWall.orientation%2==0){
            activity.land()
        }else{
            activity.port()
        }
        rxListVideoWall.forEach {
            it.changeLandPort()
            setPreview(it,1)
        }

        adaper.notifyDataSetChanged()
    }
    /**
     * Status 0 empties the first active cell that holds this mac and resets the device to 1x1.
     * Either status is sent with the device's own maxRaw and maxColumn, and then the save button
     * is re-evaluated.
     */
    fun setPreview(deviceInfo :DeviceInfo,status:Int){

        if (status==0){
            for(i in 0..deviceVideoWall.raw*deviceVideoWall.column-1){
                if (rxListVideoWall[i].macStr==deviceInfo.macStr){
                    rxListVideoWall[i]=DeviceInfo()
                    rxListVideoWall[i].groupId=-1
                    adaper.notifyItemChanged(i)
                    break
                }
            }
            deviceInfo.setColumRaw(0, 1, 1)
        }
        DeviceControl.get().setVideoWall(deviceInfo,deviceInfo.maxRaw,deviceInfo.maxColumn,status)
        setSaveEnable()
    }


    var density = 2.5f
    var visibleHelper: PreviewHelper? = null

    /**
     * A new manager is made each time because the span count follows deviceVideoWall.column.
     */
    private fun setLayoutManager() {
        val layoutManagerVideoWall = GridLayoutManagerNoScroll(
            requireContext(),
            deviceVideoWall.column)
        binding.recycler.layoutManager =layoutManagerVideoWall
        adaper.notifyDataSetChanged()
    }

    private fun save() {
        val controller = DeviceControl.get()
        rxListVideoWall.forEach {
            if (it.groupId>=0) {
                controller.setVideoWall(it, it.maxRaw, it.maxColumn, 0)
                println("device info save video wall 1,name:${it.name},deviceId:${it.deviceId},raw:${it.raw},colum:${it.column},orien:${it.orientation}")
            }
        }
        rxListSource.forEach {
            if (it.groupId>=0) {
                controller.setVideoWall(it, it.maxRaw, it.maxColumn, 0)
                println("device info save 2,name:${it.name},deviceId:${it.deviceId},raw:${it.raw},colum:${it.column}")
            }
        }

    }

    /**
     * Binds the grid cells from rxListVideoWall.
     */
    inner class MyAdapter : RecyclerView.Adapter<MyHoder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHoder {
            val itemView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_video_wall, parent, false)

            // Cell height is 48% of the display height divided by the row count. Example: 1080 px
            // and 3 rows give 1080 * 0.48 / 3 = 172.8, stored as 172.
            itemView.layoutParams.height=(windowHeight*0.8*0.6/(deviceVideoWall.raw)).toInt()
            return MyHoder(itemView)
        }

        override fun getItemCount(): Int {
            println("video wall raw:${deviceVideoWall.raw},colum:${deviceVideoWall.column}")
            return deviceVideoWall.raw*deviceVideoWall.column
        }

        override fun onBindViewHolder(holder: MyHoder, position: Int) {
            // 视频墙窗口高度0.6，每行占总高度1/视频墙行数
            val  videoHeight =(windowHeight*0.8*0.6/(deviceVideoWall.raw)).toInt()
            holder.itemView.layoutParams.height = videoHeight
            val heightDivisor = 2*(deviceVideoWall.raw)  // 第一个选择

            val column: Int = deviceVideoWall.column
            val columns =if(column==1) 2 else column
            val widthBound = (wallWidth / (density*columns*18)) // 第二个选择

            // Text size is the smaller of two dp bounds. Example: 1080 px height, 2x2 grid,
            // density 2.5 and wallWidth 927 give videoHeight 259. Then 259 / (2.5 * 4) = 25.9 and
            // 927 / (2.5 * 2 * 18) = 10.3, so 10.3 dp. A single column is counted as 2.
            val textSize =  minOf(videoHeight / (density*heightDivisor), widthBound)
            holder.selectRx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)// 设置字体大小
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)// 设置字体大小
            holder.reverse.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)// 设置字体大小

            val deviceInfo = rxListVideoWall[position]
            // Screenshot callbacks compare their uid with this tag to decide whether a frame
            // belongs to this cell.
            holder.surface.tag=deviceInfo.groupId
            if (deviceInfo.groupId==-1){
                holder.surface.setBackgroundColor(Color.BLACK)
                holder.name.text=""
                holder.reverseLL.visibility=View.GONE


            }else{
                holder.name.text="RX ID : ${getDeviceId(deviceInfo)} (${deviceInfo.name})"
                // Orientation is folded into 0 to 3. Values 0 and 1 get the white background; 2
                // and 3 get the blue one.
                deviceInfo.orientation=deviceInfo.orientation%4
                if (deviceInfo.orientation<2){
                    holder.reverseLL.setBackgroundResource(R.drawable.back_wihte_4)
                }else{
                    holder.reverseLL.setBackgroundResource(R.drawable.back_blue_33)
                }
                holder.reverseLL.visibility = View.VISIBLE
                holder.iv.visibility=View.VISIBLE
            }
            holder.selectRx.setOnClickListener {
                // layoutPosition is read at click time, so the popup targets the cell's current
                // position.
                showPop(holder.selectRx,holder.layoutPosition)
            }

            holder.iv.visibility=View.INVISIBLE

            // Changes the orientation of the device captured at bind time, then resends it at this
            // cell with the wall's size and status 1.
            holder.reverseLL.setOnClickListener {
                deviceInfo.changeOrientation()
                if (deviceInfo.orientation<2){
                    holder.reverseLL.setBackgroundResource(R.drawable.back_wihte_4)
                }else{
                    holder.reverseLL.setBackgroundResource(R.drawable.back_blue_33)
                }
                deviceInfo.setColumRaw(holder.layoutPosition,deviceVideoWall.raw,deviceVideoWall.column)

                DeviceControl.get().setVideoWall(deviceInfo,deviceVideoWall.raw,deviceVideoWall.column,1)
            }
            // Every bind registers this holder's callback. resetVideoWall and onPause clear the
            // registrations.
            PlayerLiveData.get().addScreenShot(holder.callback)

        }

    }


    /**
     * Side list of RX devices. checkSet holds the mac strings of checked rows, capped at maxSize
     * (the cell count).
     */
    inner class RxAdapter2 : RecyclerView.Adapter<MyHoder>() {
        var checkSize=0
        var checkSet = mutableSetOf<String>()
        var maxSize =2
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHoder {
            val rootView =  LayoutInflater.from(parent.context)
                .inflate(R.layout.item_video_wall_rx, parent, false)

            return MyHoder(rootView)
        }

        override fun getItemCount(): Int {
            return rxListSource.size
        }

        override fun onBindViewHolder(holder: MyHoder, position: Int) {
            val deviceInfo = rxListSource.get(position)
            holder.name.text="RX ID:${getDeviceId(deviceInfo)}(${deviceInfo.name})"
            holder.surface.tag=deviceInfo.groupId
            holder.surface.setBackgroundResource(R.color.black)
            holder.reverse .visibility=View.GONE
            holder.cb.visibility = View.VISIBLE
            holder.cb.setOnClickListener {
                println("holder.cb.isChecked:"+holder.cb.isChecked)
                val mac = rxListSource.get(holder.layoutPosition).macStr
                // Unchecking also takes the device off the grid. When the count drops from the cap
                // to cap minus 1, all rows are rebound so the hidden checkboxes come back.
                if (checkSet.contains(mac)) {
                    checkSet.remove(mac)
                    holder.cb.isChecked = false
                    setPreview( rxListSource.get(position),0)
                    if (checkSet.size==maxSize-1){
                        notifyDataSetChanged()
                    }
                }else{
                    // At the cap the click is refused and the box is forced back to unchecked.
                    // Reaching the cap rebinds all rows to hide the unchecked boxes.
                    if (checkSet.size < maxSize) {
                        checkSet.add(mac)
                        holder.cb.isChecked = true
                        setPreview( rxListSource.get(position),1)
                        if (checkSet.size==maxSize){
                            notifyDataSetChanged()
                        }
                    }else{
                        holder.cb.isChecked=false
                    }

                }



            }
            holder.cb.isChecked=checkSet.contains(deviceInfo.macStr)
            // Example: maxSize 4 with 4 macs checked leaves every other row's checkbox INVISIBLE.
            if (checkSet.size==maxSize&&!holder.cb.isChecked){
                holder.cb.visibility = View.INVISIBLE
            }else{
                holder.cb.visibility = View.VISIBLE
            }
            PlayerLiveData.get().addScreenShot(holder.callback2)
        }


        /**
         * Returns the checked devices in side-list order. showPop lists them in this order.
         */
        fun getSelectRx(): ArrayList<DeviceInfo> {
            return ArrayList<DeviceInfo>().apply {
                rxListSource.forEach {
                    if (checkSet.contains(it.macStr)) {
                        this.add(it)
                    }
                }
            }
        }

        fun addCheckRx(mac:String) {
            checkSet.add(mac)
        }
    }

    /**
     * Used by both the grid and side-list adapters; each adapter uses the subset of views it
     * needs.
     */
    inner class MyHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name =   itemView.findViewById<TextView>(R.id.name)
        val selectRx = itemView.findViewById<TextView>(R.id.selectRx)
        val reverse = itemView.findViewById<TextView>(R.id.reverse)
        val reverseLL: ConstraintLayout = itemView.findViewById(R.id.reverseLL)
        val reverse1 = itemView.findViewById<ImageView>(R.id.reverse1)
        val surface = itemView.findViewById<ImageView>(R.id.surface)
        val iv= itemView.findViewById<ImageView>(R.id.iv)
        val cb= itemView.findViewById<CheckBox>(R.id.cb)
        // Shows only this cell's slice of the whole wall screenshot
        val callback  = PlayControll.ScreenCallback { bp: Bitmap, uid: Int ->
            if (uid==surface.tag as Int){
                // Cuts the frame into equal tiles. Example: a 1920x1080 frame on a 2x2 wall gives
                // 960x540 tiles, and cell 3 starts at x = 3 % 2 * 960 = 960, y = 3 / 2 * 540 =
                // 540. A failed crop is swallowed and the previous background stays.
                val screenW=bp.width/deviceVideoWall.column
                val screenH=bp.height/deviceVideoWall.raw
                try {
                    val bitmap = Bitmap.createBitmap(bp, position%deviceVideoWall.column*screenW, position/deviceVideoWall.column*screenH,screenW,screenH)
                    surface.background=BitmapDrawable(bitmap)
                }catch (e:Exception){

                }

            }
        }
        /**
         * Side-list rows show the whole frame for their groupId.
         */
        val callback2  = PlayControll.ScreenCallback { bp: Bitmap, uid: Int ->
            if (uid==surface.tag as Int){

                surface.background = BitmapDrawable(bp)
            }
        }

        /**
         * Performs the same tile crop as callback, but returns null instead of swallowing the
         * failure.
         */
        fun createBitmap(bp: Bitmap): Bitmap? {
            val screenW = bp.width / deviceVideoWall.column
            val screenH = bp.height / deviceVideoWall.raw
            try {

                val bitmap = Bitmap.createBitmap(
                    bp,
                    position % deviceVideoWall.column * screenW,
                    position / deviceVideoWall.column * screenH,
                    screenW,
                    screenH
                )
                return bitmap
            } catch (e: java.lang.Exception) {
                return null
            }
        }
    }
    /**
     * Rows of the cell popup. Tapping one places that device at selectPostion and closes the
     * popup.
     */
    inner class SelectRxAdapter(val data :ArrayList<DeviceInfo>,val selectPostion:Int) : RecyclerView.Adapter<SelectRxHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectRxHolder {

            return SelectRxHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_select_rx,parent,false))


        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: SelectRxHolder, position: Int) {
            holder.name.text = "RX ID : ${getDeviceId(data[position])}\n(${data[position].name})"
            holder.name.setOnClickListener {
                addToVideoWall(data[holder.layoutPosition],selectPostion)
                popupWindow?.dismiss()

            }
            // Text shrinks with column count, with a single column counted as 2. Example: 4
            // columns give 25 / 4 = 6.25 dp.
            var c =if(deviceVideoWall.column==1) 2 else deviceVideoWall.column
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f/c)
            if (data.size == 1) {
                // 如果列表中只有一个 RX，同时设置所有圆角
                holder.name.setBackgroundResource(R.drawable.back_corner_select_all)
            } else if (position == 0) {
                // 如果是第一个 RX，设置左上角和右上角圆角
                holder.name.setBackgroundResource(R.drawable.back_corner_select_top)
            } else if (position == data.size - 1) {
                // 如果是最后一个 RX，设置左下角和右下角圆角
                holder.name.setBackgroundResource(R.drawable.back_corner_select_bottom)
            } else {
                // 中间的 RX 不需要圆角
                holder.name.setBackgroundColor(requireContext().getColor(R.color.black_33))
            }
            // The divider is hidden above the first row only.
            holder.line.visibility=if (position==0) View.INVISIBLE else View.VISIBLE
        }

    }
    inner class SelectRxHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val line: View = itemView.findViewById(R.id.line)
    }

    inner class RxHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)

    }
    /**
     * Pads single-digit ids to two characters. Example: 7 becomes "07", while 12 stays "12".
     */
    private fun getDeviceId(deviceInfo: DeviceInfo): String {
        if (deviceInfo.deviceId < 10) {
            return "0" + deviceInfo.deviceId
        } else {
            return deviceInfo.deviceId.toString() + ""
        }
    }
    /**
     * Aligns the device's orientation parity with the wall's. Example: device 3 on a wall with
     * orientation 0 has parity 1 versus 0, so it becomes 0. A device already in another cell is
     * moved: that cell is emptied first. size rises by one only when the device was not already
     * placed.
     */
    private fun addToVideoWall(deviceInfo: DeviceInfo,videoWallPosition:Int){
        deviceInfo.setColumRaw(videoWallPosition,deviceVideoWall.raw,deviceVideoWall.column)
        if (deviceInfo.orientation%2!=deviceVideoWall.orientation%2){
            deviceInfo.orientation=deviceVideoWall.orientation%2
        }
        size++

        for (i in 0 ..rxListVideoWall.size-1) {
            if (rxListVideoWall[i].macStr == deviceInfo.macStr) {
                rxListVideoWall[i] =  DeviceInfo().apply {
                    groupId=-1
                }
                size--
                adaper.notifyItemChanged(i)
                break
            }
        }
        // The cell is overwritten directly, replacing whatever device was there before.
        rxListVideoWall[videoWallPosition] = deviceInfo
        adaper.notifyItemChanged(videoWallPosition)
        setPreview(deviceInfo,1)
        setSaveEnable()
    }
    var size=0

    /**
     * Enabled only when every active cell holds a device. Example: a 2x2 wall with 3 filled cells
     * keeps Save disabled.
     */
    fun setSaveEnable(){
        var saveEnable = true
        for (i in 0 until deviceVideoWall.raw*deviceVideoWall.column) {
            if (rxListVideoWall[i].groupId==-1){
                saveEnable = false
                break
            }
        }
        binding.save.isEnabled=saveEnable
    }
    /**
     * Nothing opens until at least one side-list row is checked. The popup is as wide as the
     * tapped cell's selector and sits 2 dp below it.
     */
    private fun showPop(view: View,position:Int) {
        val moreOptions:ArrayList<DeviceInfo> = rxAdapter.getSelectRx()
        if (moreOptions.isEmpty()){
            return
        }
        // 加载 PopupWindow 的布局文件
        val contentView = View.inflate(requireContext(), R.layout.layout_select_rx, null)
        // 创建 PopupWindow
        val popupWindow = PopupWindow(
            contentView,
            view.width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 处理 RecyclerView 数据
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter = SelectRxAdapter(moreOptions,position)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 设置 PopupWindow 的相关属性
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(view, 0, (density*2).toInt())
        popupWindow.setOnDismissListener {
        }
        // Kept in the field so SelectRxAdapter can dismiss it after a choice.
        this.popupWindow=popupWindow

    }


    /**
     * Hit-tests the visible children in screen coordinates and adds the child index to the first
     * visible position. The cast needs a LinearLayoutManager; GridLayoutManager is a subclass of
     * it. Returns -1 when no child contains the point.
     */
    fun getItem(event: MotionEvent, recyclerView: RecyclerView):Int {
        val count = recyclerView.childCount
        for (i in 0 until count) {
            val child = recyclerView.getChildAt(i)
            if (inArea(event, child)) {
                val layoutManager = recyclerView.layoutManager
                val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val position = firstPosition + i
                Log.e("rxTest","getItem:"+i+",first:"+firstPosition+",abs:"+position)
                return position
            }
        }
        return -1
    }
    private fun inArea(motionEvent: MotionEvent, v: View): Boolean {
        val x = motionEvent.rawX
        val y = motionEvent.rawY

        return inArea(x, y, v)
    }
    /**
     * Edges are inclusive. Example: a 50x40 view at screen (100, 200) accepts x from 100 to 150
     * and y from 200 to 240. rawX/rawY and getLocationOnScreen both use screen coordinates.
     */
    private fun inArea(x: Float, y: Float, v: View): Boolean {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        val start_x = loc[0]
        val start_y = loc[1]

        val end_x = loc[0] + v.width
        val end_y = loc[1] + v.height


        return !(x < start_x)&&!(x > end_x)&&!(y < start_y)&&!(y > end_y)
    }

    /**
     * Drops the registered views and screenshot callbacks, and sends an empty visible set so no
     * side-list row is reported while paused.
     */
    override fun onPause() {
        super.onPause()
        PlayerLiveData.get().clearViews()
        PlayerLiveData.get().clearScreenShots()
        visibleHelper?.setTempDevices(mutableSetOf())
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment VideoWallFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VideoWallFragment().apply {
                // param1 carries the wall uid as decimal text, or is empty for a new wall. param2
                // is only stored.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
