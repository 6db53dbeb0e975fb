/*
 * Lets the user build a video wall from matrix receiver devices: a grid RecyclerView shows the
 * wall's raw × column cells, and a side list shows the receivers that are still free. Drag
 * gestures on the grid swap two cells or, when released outside the grid, send a device back to
 * the list. onCreateView reads the wall uid from param1, takes the matching wall from
 * DeviceControl, then runs initData, initView and resetRxlistVideoWall in that order, because the
 * reset uses both adapters. rxListVideoWall (the cells) and rxListSource (the free receivers) are
 * the shared state, and each placement change is pushed to the device through
 * DeviceControl.setVideoWall, with status 1 for on the wall and 0 for off it. Save gives the wall
 * a uid and registers its macs, cancel restores the devices, and delete removes an existing wall.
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

/**
 * A simple [Fragment] subclass.
 * Use the [VideoWallFragment2.newInstance] factory method to
 * create an instance of this fragment.
 */
class VideoWallFragment2 : Fragment() {
    /**
     * Holds the wall uid as text, parsed in onCreateView; when it is null or empty the fragment
     * builds a new wall and mUid stays -1.
     */
    private var param1: String? = null
    private var param2: String? = null
    lateinit var adaper: MyAdapter
    lateinit var rxAdapter: RxAdapter2
    var size = 0
    var visibleHelper: PreviewHelper? = null
    val orientation = arrayOf("0°", "90°", "180°", "270°")
    /**
     * The wall being edited. A new wall starts at 2×2; when mUid matches an entry in
     * DeviceControl.videowallList, that same object replaces this one and is changed in place.
     */
    var deviceVideoWall = DeviceInfo()
    /**
     * One slot per possible cell, 36 in all. A groupId of -1 marks an empty cell, and only the
     * first raw*column slots belong to the current wall.
     */
    var rxListVideoWall: MutableList<DeviceInfo> = MutableList(36) {
        val deviceInfo = DeviceInfo()
        deviceInfo.groupId = -1
        return@MutableList deviceInfo
    }
    /**
     * Replaced by the real screen height in pixels; grid cell heights are derived from it.
     */
    var windowHeight = 1080
    /**
     * Replaced by 0.7*0.69 of the screen width; it only caps the cell text size.
     */
    var wallWidth = 1080
    var isResume = false
    /**
     * Copies of every eligible receiver, filled once by initData and sorted by deviceId.
     */
    var allRx = mutableListOf<DeviceInfo>()
    /**
     * Holds entries for receivers that belong to other walls; resetVideoWall keeps devices whose
     * macStr is in here out of rxListSource.
     */
    var usedRxArr = mutableSetOf<String>()
    var previewStatus = 1
    var mUid = -1
    val orienImageIds = arrayOf(
        R.mipmap.orien0,
        R.mipmap.orien90,
        R.mipmap.orien180,
        R.mipmap.orien270
    )

    /**
     * Receivers offered in the side list. It is rebuilt on each resetVideoWall.
     */
    var rxListSource = ArrayList<DeviceInfo>()
    var selectGroup = mutableListOf<View>()
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending refresh before a new one
     * is posted.
     */
    val scrollAction = Runnable { rxScroll() }
    private lateinit var binding: FragmentAddVideoWall3Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        if(!param1.isNullOrEmpty()){
            // A param1 that is not numeric makes toInt throw here.
            mUid = param1!!.toInt()
        }
        binding = FragmentAddVideoWall3Binding.inflate(inflater)
        density = requireActivity().resources.displayMetrics.density
        // These are the defaults for a new wall; the lookup below overwrites them when the wall
        // exists.
        deviceVideoWall.column = 2
        deviceVideoWall.raw = 2
        if(mUid != -1){
            for(info in DeviceControl.get().videowallList){
                if(mUid.toLong() == info.uid){
                    deviceVideoWall = info
                    break
                }
            }
        }
        // Tells the activity which preset matches: 0, 1 and 2 for square 2×2, 3×3 and 4×4. Any
        // other shape uses 3 and also passes its dimensions.
        if(deviceVideoWall.column == 2 && deviceVideoWall.raw == 2){
            (activity as MatrixActivity).videoWallSelect(0)
        }else if(deviceVideoWall.column == 3 && deviceVideoWall.raw == 3){
            (activity as MatrixActivity).videoWallSelect(1)
        }else if(deviceVideoWall.column == 4 && deviceVideoWall.raw == 4){
            (activity as MatrixActivity).videoWallSelect(2)
        }else{
            (activity as MatrixActivity).videoWallSelect(3)
            (activity as MatrixActivity).setVideoWallCloum(deviceVideoWall.raw)
            (activity as MatrixActivity).setVideoWallRaw(deviceVideoWall.column)
        }
        val windowManager = ContextCompat.getSystemService(requireContext(), WindowManager::class.java)
        val point = Point()
        windowManager?.defaultDisplay?.getRealSize(point)
        windowHeight = point.y
        // For example, a screen 1920 px wide gives 1920*0.7*0.69 = 927.36, stored as 927.
        wallWidth = (point.x * 0.7 * 0.69).toInt()
        // initData fills allRx, and initView creates both adapters. resetRxlistVideoWall then
        // places this wall's devices; it must come last, because resetVideoWall calls rxAdapter.
        initData()
        initView()
        resetRxlistVideoWall(mUid)
        binding.descrip.text = requireContext().getString(R.string.videoWallTips)
        // First refresh of the visible list previews, delayed 500 ms so the list has been laid
        // out.
        binding.recycler.postDelayed(scrollAction, 500)
        return binding.root
    }

    var density = 2.5f
    private fun initView() {
        println("rxList size:${DeviceControl.get().rxList.size}")
        println("rxListSource size:${rxListSource.size}")
        adaper = MyAdapter()
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), deviceVideoWall.column)
        binding.recycler.adapter = adaper
        selectGroup.add(binding.type11)
        selectGroup.add(binding.type22)
        selectGroup.add(binding.type33)
        selectGroup.add(binding.type14)
        // The preset buttons, in order, make square walls from 1×1 to 4×4 (index+1 on each side).
        // Choosing one empties every cell, since uid -1 places no device, and rebuilds the grid.
        selectGroup.forEachIndexed { index, view ->
            view.setOnClickListener {
                deviceVideoWall.column = index + 1
                deviceVideoWall.raw = index + 1
                resetRxlistVideoWall(-1)
                setLayoutManager()
                for (i in 0 until 4) {
                    selectGroup[i].isSelected = index == i
                }
            }
        }
        // Highlights the preset by column count alone; a wall with more than 4 columns highlights
        // none.
        for (i in 0 until 4) {
            selectGroup[i].isSelected = (deviceVideoWall.column - 1) == i
        }
        binding.save.setOnClickListener {
            previewStatus = 0
            // Low byte of the edited wall's uid, for example "300" → toByte 44 → 44; -1 for a new
            // wall.
            val wallIndex = if (param1.isNullOrEmpty()) -1 else (param1!!.toInt().toByte().toInt() and 0xFF)
            // Devices left in the list are detached from any wall uid before save() sends them.
            for (info in rxListSource) {
                info.uid = 0
            }
            // the low byte holds the wall index, the bits above it a random part
            var newUid: Int = if (wallIndex == -1) {
                // For a new wall the index is one more than the largest non-zero-uid low byte in
                // allRx. For example, low bytes 1 and 3 give 4, and with no uid in use it is 1.
                var max = 0.toLong()
                allRx.forEach {
                    if (it.uid != 0.toLong() && it.uid and 0xFF >= max) {
                        max = it.uid and 0xFF
                    }
                }
                (max + 1).toInt()
            } else {
                wallIndex
            }
            // For example, nextInt returning 5 gives 5 shl 8 = 1280, so index 4 becomes uid 1284
            // and the low byte is still 4.
            val random = (Random().nextInt(1000000) shl 8)
            newUid += random
            println("video wall save uid:${newUid},random:${random}")
            // All 36 slots get the uid, including empty ones.
            for (info in rxListVideoWall) {
                info.uid = newUid.toLong()
            }
            // save() sends status 0 first. The wall's mac list is then rebuilt from the first
            // raw*column cells in grid order, and each mac is passed to addVideoWall.
            save()
            deviceVideoWall.rxList = mutableListOf()
            val deviceControl = DeviceControl.get()
            deviceVideoWall.feature = 0x03;
            for (i in 0 until (deviceVideoWall.raw * deviceVideoWall.column)) {
                deviceVideoWall.rxList?.add(rxListVideoWall[i].mac)
                deviceControl.addVideoWall(rxListVideoWall[i].mac)
            }
            (activity as MatrixActivity).closeVideoWall()
        }
        // Stays off until setSaveEnable finds every cell filled.
        binding.save.isEnabled = false
        binding.cancel.setOnClickListener {
            // close() sends status 0 for every eligible receiver with its max values, discarding
            // placement that was not saved.
            close()
            (activity as MatrixActivity).closeVideoWall()
        }
        // Only a wall opened with a uid offers delete.
        if (!param1.isNullOrEmpty()) {
            binding.delete.visibility = View.VISIBLE
            binding.delete.setOnClickListener {
                val deviceControl = DeviceControl.get()
                for (info in rxListSource) {
                    // Each real device in rxListSource is reset to a 1×1 position, orientation 0
                    // and status 0. The wall is then deleted by mUid and its statuses are
                    // requested again.
                    if (info.groupId >= 0) {
                        info.uid = 0
                        info.setColumRaw(0, 1, 1)
                        info.orientation = 0
                        deviceControl.setVideoWall(
                            info,
                            info.maxRaw,
                            info.maxColumn,
                            0
                        )
                    }
                }
                deviceControl.deleteVideoWall(mUid.toLong())
                deviceControl.getVideoWallStatus()
                (activity as MatrixActivity).closeVideoWall()
            }
        }
        binding.rxRecycler.layoutManager = LinearLayoutManager(requireContext())
        rxAdapter = RxAdapter2()
        binding.rxRecycler.adapter = rxAdapter
        // When the list comes to rest, any pending refresh is cancelled and a new one is scheduled
        // 500 ms later, so a burst of scroll stops triggers one refresh.
        binding.rxRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recycler.removeCallbacks(scrollAction)
                    binding.recycler.postDelayed(scrollAction, 500)
                }
            }
        })
        // itemIndex is the cell where the drag started; only cells holding a device (groupId >= 0)
        // react.
        OnItemTouch(
            binding.recycler,
            binding.iv,
            rxListVideoWall
        ) { motionEvent, itemIndex ->
            println("${motionEvent.x},${motionEvent.y},${itemIndex}")
            if (rxListVideoWall[itemIndex].groupId >= 0) {
                // Returns the cell under the release point in screen coordinates, or -1 when the
                // point is outside every cell.
                val item = getItem(motionEvent, binding.recycler)
                // Dropped on another cell: the two slots swap and both devices get a column and
                // raw recomputed from their new index. An empty cell swapped in is sent through
                // setDevicePosition as well.
                if (item >= 0 && item != itemIndex) {
                    val info = rxListVideoWall[itemIndex]
                    rxListVideoWall[itemIndex] = rxListVideoWall[item]
                    rxListVideoWall[item] = info
                    setDevicePosition(itemIndex, rxListVideoWall[itemIndex])
                    setDevicePosition(item, rxListVideoWall[item])
                    adaper.notifyItemChanged(itemIndex)
                    adaper.notifyItemChanged(item)
                } else if (item < 0) {
                    // Dropped outside the grid. The contains check keeps duplicates out of the
                    // list, and add runs only when the device is absent, so the insert
                    // notification fires just when a row was really added.
                    val added = !rxListSource.contains(rxListVideoWall[itemIndex]) && rxListSource.add(rxListVideoWall[itemIndex])
                    // The device goes off the wall as 1×1 with status 0, and its cell becomes
                    // empty.
                    setDevicePosition(-1, rxListVideoWall[itemIndex])
                    val deviceInfo = DeviceInfo()
                    deviceInfo.groupId = -1
                    rxListVideoWall[itemIndex] = deviceInfo
                    adaper.notifyItemChanged(itemIndex)
                    setSaveEnable()
                    if (added) (binding.rxRecycler.adapter as RxAdapter2).notifyItemInserted(rxListSource.size - 1)
                }
            }
        }.setMoveXMin(0)

        // An even orientation selects landscape and an odd one portrait.
        if (deviceVideoWall.orientation % 2 == 0) {
            (activity as MatrixActivity).land()
        } else {
            (activity as MatrixActivity).port()
        }
        // Finishes setup: it empties the cells, sets rxAdapter.maxSize and sets the save button
        // state for the current shape.
        setMaxCloumRaw(deviceVideoWall.column,deviceVideoWall.raw)
    }

    /**
     * Collects the groupIds of the visible list rows for visibleHelper. It skips this when
     * positions are -1 (nothing laid out) or fall outside rxListSource.
     */
    private fun rxScroll(){
        val layoutManager = binding.rxRecycler.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val tempSet = mutableSetOf<Int>()
        if (firstVisible >= 0&&lastVisible<rxListSource.size&&firstVisible<=lastVisible) {
            for (i in firstVisible..lastVisible){
                tempSet.add(rxListSource[i].groupId)
            }
        }
        visibleHelper?.setTempDevices(tempSet)
    }

    /**
     * Rebuilds the cell and list data; once the grid adapter exists, it also reinstalls the grid
     * layout manager and refreshes the list.
     */
    fun resetRxlistVideoWall(uid: Int) {
        resetVideoWall(uid)
        if (!this::adaper.isInitialized) {
            return
        }
        setLayoutManager();
        rxAdapter.notifyDataSetChanged()
    }

    private fun initData() {
        DeviceControl.get().deviceMap.values.forEach {
            // Keeps receivers of type 0 whose crc equals LkConfig.crc and whose video, matrix and
            // video-wall features are set. allRx stores the result of copy(), not the map entry.
            if (it.crc == LkConfig.crc && it.type == 0 && it.featVideo() && it.isMatrix() && it.featVideoWall() ) {
                val info = it.copy()
                allRx.add(info)
                // Receivers that carry a uid other than this wall's are already in another wall.
                if(it.uid>0&&it.uid!=mUid.toLong()){
                    usedRxArr.add(Arrays.toString(it.mac))
                }
            }
        }

        if (allRx.size > 1) {
            allRx.sortBy { device ->
                device.deviceId
            }
        }

    }

    /**
     * Empties all 36 cells, then rebuilds rxListSource from fresh copies of allRx. When uid >= 0,
     * a device whose mac is in deviceVideoWall.rxList is placed at that list index, given its
     * position, sent with status 1 and marked in rxAdapter.checkSet. The same copy also goes into
     * rxListSource unless the device is in usedRxArr.
     */
    private fun resetVideoWall(uid: Int) {
        for (i in 0 until rxListVideoWall.size) {
            val deviceInfo = DeviceInfo()
            deviceInfo.groupId = -1
            rxListVideoWall[i] = deviceInfo
            PlayerLiveData.get().clearScreenShots()
        }
        rxListSource.clear()
        for (item in allRx) {
            val info = item.copy()
            // With uid -1, every cell stays empty.
            if(uid>=0) {
                deviceVideoWall.rxList?.let { rxList ->
                    for ((index, bs) in rxList.withIndex()) {
                        if (Arrays.equals(item.mac, bs)) {
                            rxListVideoWall[index] = info
                            println("device info reset,name:${item.name},deviceId:${item.deviceId},raw:${item.raw},colum:${item.column}")
                            info.setColumRaw(index, deviceVideoWall.raw, deviceVideoWall.column)
                            setPreview(info,1)
                            rxAdapter.addCheckRx(item.macStr)
                            break
                        }
                    }
                }
            }
            if (item.macStr !in usedRxArr) {
                rxListSource.add(info)
            }
        }
    }

    /**
     * Sends status 0 for every receiver in allRx, using each one's maxRaw and maxColumn.
     */
    fun close() {
        val deviceControl = DeviceControl.get()
        for (info in allRx) {
            deviceControl.setVideoWall(info, info.maxRaw, info.maxColumn, 0)
        }
    }

    /**
     * A negative position takes the device off the wall as 1×1 with status 0. Otherwise the index
     * is converted to a 1-based column and raw with status 1.
     */
    private fun setDevicePosition(position: Int, deviceInfo: DeviceInfo) {
        if (position < 0) {
            deviceInfo.column = 1
            deviceInfo.raw = 1
            deviceInfo.maxColumn = 1
            deviceInfo.maxRaw = 1
        } else {
            // For example, position 5 on a 3-column wall gives column 5%3+1 = 3 and raw 5/3+1 = 2.
            deviceInfo.column = position % deviceVideoWall.column + 1
            deviceInfo.raw = position / deviceVideoWall.column + 1
            deviceInfo.maxColumn = deviceVideoWall.column
            deviceInfo.maxRaw = deviceVideoWall.raw
        }
        val status = if (position < 0) 0 else 1
        val deviceControl = DeviceControl.get()
        deviceControl.setVideoWall(deviceInfo, deviceInfo.maxRaw, deviceInfo.maxColumn, status)
    }

    private fun filterRx(deviceInfo: DeviceInfo): Boolean {
        return deviceInfo.crc == LkConfig.crc &&
                deviceInfo.type == 0 &&
                deviceInfo.featVideo() && deviceInfo.isMatrix()
    }


    /**
     * The first resume follows creation, where the adapters were just filled; later resumes
     * refresh both lists.
     */
    override fun onResume() {
        super.onResume()
        if (isResume) {
            adaper.notifyDataSetChanged()
            rxAdapter.notifyDataSetChanged()
        }
        isResume = true
    }
    /**
     * Grid adapter with one item per wall cell (raw*column), reading the cells from
     * rxListVideoWall.
     */
    inner class MyAdapter : RecyclerView.Adapter<MyHoder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHoder {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_video_wall, parent, false)
            // For example, a height of 1080 on a 2-raw wall gives 1080*0.8*0.6/2 = 259.2, stored
            // as 259.
            val height = (windowHeight*0.8*0.6/deviceVideoWall.raw).toInt()
            view.layoutParams.height = height
            return MyHoder(view)
        }

        override fun getItemCount(): Int {
            println("video wall raw:${deviceVideoWall.raw},colum:${deviceVideoWall.column}")
            return deviceVideoWall.raw * (deviceVideoWall.column)
        }

        override fun onBindViewHolder(holder: MyHoder, position: Int) {
            val height = (windowHeight*0.8*0.6/deviceVideoWall.raw).toInt()
            holder.itemView.layoutParams.height = height
            // A 1-column wall is sized as if it had 2 columns, which halves the width bound.
            val column = if(deviceVideoWall.column==1)2 else deviceVideoWall.column

            // The text size is the smaller of a height bound and a width bound. For example,
            // height 259, density 2.5, raw 2 and wallWidth 927 on 2 columns give min(259/10 =
            // 25.9, 927/90 = 10.3) = 10.3 dp.
            val textSize = minOf(
                (height / (density*2*deviceVideoWall.raw)).toFloat(),
                (wallWidth / (density*column*18)).toFloat()
            )

            holder.selectRx.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize)
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize)
            holder.reverse.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize)
            val deviceInfo = rxListVideoWall[position]
            // The tag carries the groupId, so screenshot callbacks only draw frames that belong to
            // this cell's device.
            holder.surface.tag = deviceInfo.groupId
            if (deviceInfo.groupId == -1) {
                holder.surface.setBackgroundColor(Color.BLACK)
                holder.name.text = ""
                holder.reverseLL.visibility = View.GONE
            } else {
                holder.name.text = "RX ID : ${getDeviceId(deviceInfo)} (${deviceInfo.name})"
                // Orientation is kept in 0..3: values 0 and 1 show a white background, and 2 and 3
                // show a blue one.
                deviceInfo.orientation %= 4
                if (deviceInfo.orientation < 2) {
                    holder.reverseLL.setBackgroundResource(R.drawable.back_wihte_4)
                } else {
                    holder.reverseLL.setBackgroundResource(R.drawable.back_blue_33)
                }
                holder.reverseLL.visibility = View.VISIBLE
                holder.iv.visibility = View.VISIBLE
            }
            holder.iv.visibility =  View.INVISIBLE

            // A tap rotates the device, recomputes its position from the holder's current
            // layoutPosition and pushes it with status 1.
            holder.reverseLL.setOnClickListener {
                deviceInfo.changeOrientation()
                if (deviceInfo.orientation < 2) {
                    holder.reverseLL.setBackgroundResource(R.drawable.back_wihte_4)
                } else {
                    holder.reverseLL.setBackgroundResource(R.drawable.back_blue_33)
                }
                deviceInfo.setColumRaw(
                    holder.layoutPosition,
                    deviceVideoWall.raw,
                    deviceVideoWall.column
                )
                val deviceControl = DeviceControl.get()
                deviceControl.setVideoWall(
                    deviceInfo, deviceVideoWall.raw, deviceVideoWall.column, 1
                )
            }
            // A callback is registered on every bind; onPause and resetVideoWall clear the
            // registered screenshots.
            PlayerLiveData.get().addScreenShot(holder.callback)
        }
    }

    /**
     * A new non-scrolling grid manager picks up the current column count; it is needed after every
     * shape change.
     */
    private fun setLayoutManager() {
        val gridLayoutManagerNoScroll =
            GridLayoutManagerNoScroll(requireContext(), deviceVideoWall.column)
        binding.recycler.layoutManager = gridLayoutManagerNoScroll
        adaper.notifyDataSetChanged()
    }

    /**
     * Applies a new shape and first empties all cells. When the cell count shrinks, for example
     * 3×3 (9) to 2×2 (4), each list device is reset to 1×1 with status 0 and the checked set is
     * cleared.
     */
    fun setMaxCloumRaw(colum: Int, raw: Int) {
        resetRxlistVideoWall(-1)
        val originSize = deviceVideoWall.raw*deviceVideoWall.column
        val newSize = colum*raw
        if(originSize>newSize){
            rxAdapter.checkSet.clear()
            rxListSource.forEach {
                it.setColumRaw(
                    0,
                    1,
                    1
                )
                setPreview(it, 0)
            }
        }
        deviceVideoWall.column = colum
        deviceVideoWall.raw =  raw
        setLayoutManager()
        rxAdapter.maxSize = newSize;
        rxAdapter.notifyDataSetChanged()
        adaper.notifyDataSetChanged()
        setSaveEnable()
    }

    /**
     * Flips the wall between landscape and portrait, then flips every slot, empty ones included,
     * and pushes each with status 1.
     */
    fun changeOrient(){
        deviceVideoWall.changeLandPort()
        if ((deviceVideoWall.orientation % 2) == 0) {
            (activity as MatrixActivity).land()
        } else {
            (activity as MatrixActivity).port()
        }
        rxListVideoWall.forEach {
            it.changeLandPort()
            setPreview(it, 1)
        }
        adaper.notifyDataSetChanged()
    }

    /**
     * Status 1 pushes the device at its current position. Status 0 first empties its cell among
     * the first raw*column slots and collapses it to 1×1. The save button is re-evaluated either
     * way.
     */
    fun setPreview(deviceInfo: DeviceInfo, status: Int) {
        if (status == 0) {
            for (i in 0 until (deviceVideoWall.raw*deviceVideoWall.column)){
                if(rxListVideoWall[i].macStr == deviceInfo.macStr){
                    val emptyInfo = DeviceInfo()
                    emptyInfo.groupId = -1
                    rxListVideoWall[i] = emptyInfo
                    adaper.notifyItemChanged(i)
                    break
                }
            }
            deviceInfo.setColumRaw(
                0,
                1,
                1
            )
        }

        DeviceControl.get()
            .setVideoWall(deviceInfo, deviceInfo.maxRaw, deviceInfo.maxColumn, status)
        setSaveEnable()
    }

    /**
     * Sends status 0 for every real device in the cells and in the list; a device held in both is
     * sent twice.
     */
    private fun save() {
        val deviceControl = DeviceControl.get()
        for (info in rxListVideoWall) {
            if (info.groupId >= 0) {
                deviceControl.setVideoWall(
                    info,
                    info.maxRaw,
                    info.maxColumn,
                    0
                )
                println("device info save video wall 1,name:${info.name},deviceId:${info.deviceId},raw:${info.raw},colum:${info.column},orien:${info.orientation}")
            }
        }
        for (deviceInfo in rxListSource) {
            if (deviceInfo.groupId >= 0) {
                deviceControl.setVideoWall(
                    deviceInfo,
                    deviceInfo.maxRaw,
                    deviceInfo.maxColumn,
                    0
                )
                println("device info save 2,name:${deviceInfo.name},deviceId:${deviceInfo.deviceId},raw:${deviceInfo.raw},colum:${deviceInfo.column}")
            }
        }
    }

    /**
     * Finds the child view under the touch, then adds the first visible position to turn the child
     * index into an adapter position. The cast works for the grid because GridLayoutManager
     * extends LinearLayoutManager.
     */
    fun getItem(motionEvent: MotionEvent, recyclerView: RecyclerView): Int {
        val childCount = recyclerView.childCount
        for (child in 0 until childCount) {
            val childAt = recyclerView.getChildAt(child)
            if (inArea(motionEvent, childAt)) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                val position = firstPosition + child
                Log.e("rxTest", "getItem:$child,first:$firstPosition,abs:$position")
                return position
            }
        }
        return -1
    }

    /**
     * rawX and rawY are screen coordinates, matching getLocationOnScreen.
     */
    private fun inArea(motionEvent: MotionEvent, v: View): Boolean {
        return inArea(motionEvent.rawX, motionEvent.rawY, v)
    }

    // true when the point lies inside the view's bounds in screen coordinates
    private fun inArea(x0: Float, y0: Float, v: View): Boolean {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val width = v.width
        val height = v.height
        // Edges count as inside, so a point exactly on the right or bottom border matches.
        return !(x0 < left) && !(x0 > left + width) && !(y0 < top) && !(y0 > top + height)
    }

    /**
     * Pads single-digit ids to two characters, for example 7 → "07", while 12 stays "12".
     */
    private fun getDeviceId(deviceInfo: DeviceInfo): String {
        if (deviceInfo.deviceId < 10) {
            return "0${deviceInfo.deviceId}"
        }
        return deviceInfo.deviceId.toString()
    }

    private fun addToVideoWall(deviceInfo: DeviceInfo, videoWallPosition: Int) {
        deviceInfo.setColumRaw(videoWallPosition, deviceVideoWall.raw, deviceVideoWall.column)
        if (deviceInfo.orientation % 2 != deviceVideoWall.orientation % 2) {
            deviceInfo.orientation = deviceVideoWall.orientation % 2
        }
        size++
        for (i in 0 until rxListVideoWall.size) {
            if (rxListVideoWall[i].macStr == deviceInfo.macStr) {
                val emptyInfo = DeviceInfo()
                emptyInfo.groupId = -1
                rxListVideoWall[i] = emptyInfo
                size--
                adaper.notifyItemChanged(i)
                break
            }
        }
        rxListVideoWall[videoWallPosition] = deviceInfo
        adaper.notifyItemChanged(videoWallPosition)
        setPreview(deviceInfo, 1)
        setSaveEnable()
    }

    // saving is allowed only when every cell of the wall holds a device
    fun setSaveEnable() {
        var enable = true
        for (i in 0 until (deviceVideoWall.raw * deviceVideoWall.column)) {
            if (rxListVideoWall[i].groupId == -1) {
                enable = false
                break
            }
        }
        binding.save.isEnabled = enable
    }

    /**
     * Drops the player views and screenshot callbacks registered while binding, and clears the
     * visible-device set.
     */
    override fun onPause() {
        super.onPause()
        PlayerLiveData.get().clearViews()
        PlayerLiveData.get().clearScreenShots()
        visibleHelper?.setTempDevices(mutableSetOf())
    }

    inner class RxHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)

    }

    /**
     * Used by both adapters: callback draws this cell's share of a wall frame, and callback2 draws
     * the whole frame.
     */
    inner class MyHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val selectRx = itemView.findViewById<TextView>(R.id.selectRx)
        val reverse = itemView.findViewById<TextView>(R.id.reverse)
        val reverseLL = itemView.findViewById<ConstraintLayout>(R.id.reverseLL)
        val reverse1 = itemView.findViewById<ImageView>(R.id.reverse1)
        val surface = itemView.findViewById<ImageView>(R.id.surface)
        val iv = itemView.findViewById<ImageView>(R.id.iv)
        val cb = itemView.findViewById<CheckBox>(R.id.cb)
        val callback: PlayControll.ScreenCallback
        val callback2: PlayControll.ScreenCallback

        init {
            // shows this cell's part of the wall screenshot
            callback = PlayControll.ScreenCallback { bp, groupId ->
                if (groupId == (surface.tag as Int)) {
                    // For example, a 1920×1080 frame on a 2×2 wall gives 960×540 pieces; position
                    // 3 maps to x 1, y 1, so the crop starts at 960,540.
                    val width1 = bp.width / deviceVideoWall.column
                    val height1 = bp.height / deviceVideoWall.raw
                    // When the region cannot be cut from the bitmap, for instance because the
                    // holder's position is -1, createBitmap throws and the frame is simply not
                    // drawn.
                    try {
                        val x = position % deviceVideoWall.column
                        val y = position / deviceVideoWall.column
                        surface.background = BitmapDrawable(
                            Bitmap.createBitmap(
                                bp,
                                x * width1,
                                y * height1,
                                width1,
                                height1
                            )
                        )
                    } catch (e: Exception) {
                    }
                }
            }
            // Draws the full frame when its groupId matches this row's tag.
            callback2 = PlayControll.ScreenCallback { bp, groupId ->
                if (groupId == (surface.tag as Int)) {
                    surface.background = BitmapDrawable(bp)
                }
            }
        }
    }

    /**
     * Adapter for the free-receiver list, one row per entry of rxListSource, using the rx row
     * layout.
     */
    inner class RxAdapter2() : RecyclerView.Adapter<MyHoder>() {
        var checkSize = 0;
        var checkSet = mutableSetOf<String>();
        /**
         * setMaxCloumRaw replaces this with the wall's raw*column.
         */
        var maxSize = 2;

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHoder {
            return MyHoder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_wall_rx, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return rxListSource.size
        }

        /**
         * A row starts black, and callback2 later fills it with frames that match the row's
         * groupId.
         */
        override fun onBindViewHolder(holder: MyHoder, position: Int) {
            val info = rxListSource[position]
            holder.name.text = "RX ID:${getDeviceId(info)}(${info.name})"
            holder.surface.tag = rxListSource[position].groupId
            holder.surface.setBackgroundResource(R.color.black)
            holder.reverse.visibility = View.GONE
            holder.cb.visibility = View.GONE
            PlayerLiveData.get().addScreenShot(holder.callback2)
        }

        fun addCheckRx(mac:String){
            checkSet.add(mac)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment VideoWallFragment2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VideoWallFragment2().apply {
                // onCreate reads these back; an empty param1 opens a new wall, and a uid opens
                // that wall for editing with delete available.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
