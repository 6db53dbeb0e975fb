/*
 * Shows a list of devices next to a six-column grid of stored IR keys grouped by device, plus a
 * horizontal strip of remote devices. onCreateView picks the qualifying devices with getDevices.
 * initView then builds the adapters and fills allKeys through addKeys, which adds a header entry
 * followed by each device's keys. getRemoteDevices then selects the first remote. Later addDevice
 * and removeDevice patch deviceArr and allKeys in place, so that header blocks keep device order.
 * A sort mode, toggled by the save button, allows drag reordering, and the other actions ask to
 * save the sort before they proceed.
 */
package com.valvano.matrix.fragment

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.IrActivity
import com.valvano.matrix.MatrixActivity
import com.valvano.matrix.R
import com.valvano.matrix.adapter.IrDeviceAdapter
import com.valvano.matrix.adapter.KeyAdapter
import com.valvano.matrix.adapter.RemoteDeviceAdapter
import com.valvano.matrix.databinding.ActivityIrBinding
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.model.getDeviceId
import com.valvano.matrix.model.RemoteDevice
import com.valvano.matrix.ui.AddDialog
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.util.DeviceDiffUtil
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.CaptureIrRsp
import com.tencent.mmkv.MMKV

import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashSet

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class IrFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: ActivityIrBinding
    lateinit var irDeviceAdapter: IrDeviceAdapter
    lateinit var keyDao: KeyDao
    var enableAutoRefresh = false
    /**
     * Created lazily by onScroll and handed an empty set in onDestroy.
     */
    var visibleHelper:PreviewHelper?=null
    /**
     * Flat list of device blocks in deviceArr order: a header entry with cmdType 100, then that
     * device's keys; the grid span lookup reads it by adapter position.
     */
    var allKeys: MutableList<KeyModel> = ArrayList()
    lateinit var keyAdapter: KeyAdapter
    /**
     * Set at the end of onCreateView; addDevice and removeDevice return early until then, because
     * the adapters they touch are lateinit.
     */
    var isOncreate = false
    var isSort = false
    lateinit var deviceControl: DeviceControl
    private var deviceArr: MutableList<DeviceInfo> = ArrayList()
    private var canEditKey = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }
    private lateinit var remoteDeviceAdapter: RemoteDeviceAdapter
    /**
     * Mac of the device whose keys are being edited; becomes a one-byte array when no device
     * qualifies.
     */
    var deviceMac = byteArrayOf()
    /**
     * Time of the last accepted click, read and updated only by isDoubleClick.
     */
    var lastClickTime: Long = 0
    /**
     * Set in onStop and never cleared, so every onResume after the first stop redraws the device
     * list.
     */
    var stoped = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityIrBinding.inflate(inflater)
        keyDao = AppDb.getKeyDao(requireContext())
        deviceControl = DeviceControl.get()
        deviceArr = getDevices()
        val account = DataCenter().acount
        // Key editing is allowed when the account name is empty or the account is a manager.
        canEditKey = account.name.isEmpty()||account.isManager
        binding.back.setOnClickListener {
            // In sort mode, back asks whether to save the order (a null tag means confirm) and
            // leaves sort mode without closing; otherwise whichever host activity is present
            // closes the fragment.
            if (keyAdapter.sortMode) {
                MessageDialog(requireContext()).show2(
                    "Remind",
                    "Are you sure you want to save the sort?"
                ) {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    }
                    keyAdapter.sortMode = false
                    remoteDeviceAdapter.isSort = false
                }
            } else {
                (requireActivity() as? MatrixActivity)?.closeIrFragment()
                (requireActivity() as? IrActivity)?.closeIrFragment()

            }
        }
        // The first device in the sorted list starts selected.
        deviceMac = if (deviceArr.size == 0) byteArrayOf(6) else deviceArr[0].mac
        println("device mac:${Arrays.toString(deviceMac)}")
        initView()
        getRemoteDevices()
        backPress()
        // A placeholder response with type -1 is published before keyAdapter's observer is
        // attached.
        val rsp = CaptureIrRsp()
        rsp.type = -1
        IrLiveData.get().setNewMsg(rsp)
        // The observer is tied to the activity's lifecycle rather than the fragment's, so
        // onDestroy removes it by hand.
        IrLiveData.get().observe(requireActivity(), keyAdapter.irObserver)
        isOncreate = true
        // Caps the name label at 30% of the window width, e.g. 1920 px gives 576 px.
        binding.controlName.maxWidth = (LkConfig.windowWidth * 0.3).toInt()
        return binding.root

    }

    /**
     * Keeps devices with non-empty icInfo and a crc equal to LkConfig.crc; when that crc is
     * nonzero, acountVersion must also not exceed LkConfig.accountVersion. Type 1 devices come
     * first, ordered by compare0 and then groupId, followed by all other types, ordered by
     * compare0 and then deviceId.
     */
    private fun getDevices(): MutableList<DeviceInfo> {
        val result = mutableListOf<DeviceInfo>()
        DeviceControl.get().deviceMap.values.forEach {
            if (it.type == 1 && it.icInfo.isNotEmpty() && LkConfig.crc == it.crc && (LkConfig.crc == 0 || it.acountVersion <= LkConfig.accountVersion)) {
                result.add(it)
            }
        }
        result.sortWith(compareBy({ it.compare0() }, { it.groupId }))
        val ipc = mutableListOf<DeviceInfo>()
        DeviceControl.get().deviceMap.values.forEach {
            if (it.type != 1 && it.icInfo.isNotEmpty() && LkConfig.crc == it.crc && (LkConfig.crc == 0 || it.acountVersion <= LkConfig.accountVersion)) {
                ipc.add(it)
            }
        }
        ipc.sortWith(compareBy({ it.compare0() }, { it.deviceId }))
        result.addAll(ipc)
        return result
    }

    /**
     * Rebuilds allKeys from scratch by appending each device's block in deviceArr order.
     */
    fun refresh() {
        allKeys.clear()
        deviceArr.forEachIndexed { index, deviceInfo ->
            addKeys(deviceInfo, index, allKeys.size)
        }
        keyAdapter.notifyDataSetChanged()
    }

    /**
     * Inserts a newly seen device into deviceArr and puts its key block where its order requires
     * it.
     */
    fun addDevice(device: DeviceInfo) {
        if (!isOncreate){
            return
        }
        if (!keyAdapter.enableAutoRefresh) {
            return
        }
        if (device.icInfo.isEmpty()) {
            return
        }
        // A negative index means the device was not inserted, and nothing else changes.
        val index = DeviceDiffUtil.addDevice(deviceArr, device)
        if (index >= 0) {
            irDeviceAdapter.notifyItemInserted(index)
            // For a device inserted before the end, its block goes in front of the first header
            // whose device ranks above it by compare1. If no such header exists, the block is
            // appended.
            if (index != deviceArr.size - 1) {
                var startPos: Int = -1
                for (i in allKeys.indices) {
                    if (allKeys[i].cmdType == 100) {
                        // Headers carry the device mac; a header whose mac no longer resolves to a
                        // device is skipped.
                        var deviceInfo = deviceControl.getDeviceForMac(allKeys[i].mac!!)
                        if (deviceInfo != null && deviceInfo.compare1() > device.compare1()) {
                            startPos = i
                            break
                        }
                    }
                }
                if (startPos == -1) {
                    var count = addKeys(device, index, allKeys.size)
                    // After appending, the block is the last count items: e.g. size 10 plus count
                    // 4 gives size 14, so the range starts at 10. A count of 0 (no stored keys)
                    // notifies an empty range.
                    keyAdapter.notifyItemRangeInserted(allKeys.size - count, count)
                } else {
                    var count = addKeys(device, index, startPos)
                    keyAdapter.notifyItemRangeInserted(startPos, count)
                }

            } else {
                var count = addKeys(device, index, allKeys.size)
                keyAdapter.notifyItemRangeInserted(allKeys.size - count, count)
            }


        }

    }

    /**
     * Removes a device from deviceArr and removes its key block from allKeys.
     */
    fun removeDevice(device: DeviceInfo) {
        if (!isOncreate) {
            return
        }
        if (!keyAdapter.enableAutoRefresh) {
            return
        }
        if (device.icInfo.isEmpty()) {
            return
        }
        val deviceIndex = deviceArr.indexOf(device)
        if (deviceIndex >= 0) {
            deviceArr.removeAt(deviceIndex)
            irDeviceAdapter.notifyItemRemoved(deviceIndex)
            // The block runs from the header with this mac up to the next header with a different
            // mac, or to the end of the list. E.g. headers at 0, 5 and 9, removing the one at 5,
            // gives the range 5 until 9, so 4 items are cleared.
            var startPos = -1
            var end = allKeys.size
            for ((index, keyModel) in allKeys.withIndex()) {
                if (keyModel.cmdType == 100) {
                    if (keyModel.mac!!.contentEquals(device.mac)) {
                        startPos = index
                    } else {
                        if (startPos != -1) {
                            end = index
                            break
                        }
                    }
                }
            }
            if (startPos >= 0) {
                // Clearing the subList view removes the range from allKeys itself.
                allKeys.subList(startPos, end).clear()
                keyAdapter.notifyItemRangeRemoved(startPos, end - startPos)
            }
        }
    }

    private fun initView() {

        irDeviceAdapter =
            IrDeviceAdapter(deviceArr, object : IrDeviceAdapter.OnItemClick {
                // Selecting a device passes its mac to the remote adapter and stamps its list
                // position into seqNo before handing it to keyAdapter.
                override fun invoke(pos: Int) {
                    deviceMac = deviceArr[pos].mac
                    println(Arrays.toString(deviceMac))
                    remoteDeviceAdapter.mac = deviceMac
                    deviceArr[pos].seqNo = pos
                    keyAdapter.setDevice(deviceArr[pos])

                }
            })
        binding.recyclerDevice.adapter = irDeviceAdapter
        binding.recyclerDevice.layoutManager = LinearLayoutManager(requireContext())
        // The set of visible video devices is recomputed only after scrolling stops, not on every
        // frame.
        binding.recyclerDevice.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScroll()
                }
            }
        })
        binding.remoteRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val layoutManager = GridLayoutManager(requireContext(), 6)
        // allKeys is filled before the span lookup and the adapter are attached, because both read
        // it by position.
        deviceArr.forEachIndexed { index, deviceInfo ->
            addKeys(deviceInfo, index, allKeys.size)
        }
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header rows span all 6 columns; each key takes one cell.
                if (allKeys[position].cmdType == 100) {
                    return 6
                }
                return 1
            }
        }
        binding.keyRv.layoutManager = layoutManager

        keyAdapter = KeyAdapter(allKeys, requireActivity(), deviceControl)
        // The adapter gets the stored "currentDbVersion" plus one, e.g. 3 becomes 4, and a missing
        // value becomes 1.
        keyAdapter.dbVersion = MMKV.defaultMMKV().getInt("currentDbVersion", 0) + 1
        keyAdapter.setRecycleView(binding.keyRv)
        binding.keyRv.adapter = keyAdapter
        // Runs when a remote device is chosen: a null choice clears the key list, otherwise its
        // uid goes to getAllKeys. In sort mode this happens only after the save prompt.
        remoteDeviceAdapter = RemoteDeviceAdapter(mutableListOf(), requireContext()) { device ->
            if (keyAdapter.sortMode) {
                MessageDialog(requireContext()).show2(
                    "Remind",
                    "Are you sure you want to save the sort?"
                ) {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    }
                    // "Sorting" is the label shown while not sorting; the save button switches it
                    // to "Save" on entering sort mode.
                    binding.save.text = "Sorting"
                    keyAdapter.sortMode = false
                    remoteDeviceAdapter.isSort = false
                    remoteDeviceAdapter.setSelect(device)
                    if (device == null) keyAdapter.setData(mutableListOf()) else getAllKeys(device.uid)
                }
            } else {
                if (device == null) {
                    keyAdapter.setData(mutableListOf())
                } else {
                    getAllKeys(device.uid)

                }
            }
        }
        remoteDeviceAdapter.mac = deviceMac
        // Toggles sort mode; leaving it writes the new order through updateKey. With no keys the
        // tap is ignored.
        binding.save.setOnClickListener {
            if (keyAdapter.itemCount == 0) {
                return@setOnClickListener
            }
            if (keyAdapter.sortMode) {
                keyAdapter.updateKey()
                binding.save.text = "Sorting"
            } else {
                binding.save.text = "Save"
            }
            keyAdapter.sortMode = !keyAdapter.sortMode
            remoteDeviceAdapter.isSort = keyAdapter.sortMode
        }
        // Debounced; in sort mode the save prompt runs first. Declining re-applies the selected
        // remote's uid through getAllKeys before the add-remote dialog opens.
        binding.addRemote.setOnClickListener {
            if (isDoubleClick()) {
                return@setOnClickListener
            }
            if (keyAdapter.sortMode) {
                MessageDialog(requireContext()).show2(
                    "Remind",
                    "Are you sure you want to save the sort?"
                ) {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    } else {
                        remoteDeviceAdapter.getSelected()?.uid?.let { uid -> getAllKeys(uid) }
                    }
                    binding.save.text = "Sorting"
                    keyAdapter.sortMode = false
                    remoteDeviceAdapter.isSort = false
                    remoteDeviceAdapter.deviceDialog()
                }
            } else {
                remoteDeviceAdapter.deviceDialog()
            }
        }
        if (!canEditKey) {
            // INVISIBLE keeps the button's space in the layout; the adapter is also marked
            // non-editable.
            binding.addKey.visibility = View.INVISIBLE
            keyAdapter.editAble = canEditKey
        } else {
            binding.addKey.setOnClickListener {
                if (isDoubleClick()) {
                    return@setOnClickListener
                }
                if (keyAdapter.sortMode) {
                    MessageDialog(requireContext()).show2(
                        "Remind",
                        "Are you sure you want to save the sort?"
                    ) {
                        if (it.tag == null) {
                            keyAdapter.updateKey()
                        } else {
                            remoteDeviceAdapter.getSelected()?.uid?.let { uid -> getAllKeys(uid) }

                        }
                        binding.save.text = "Sorting"
                        keyAdapter.sortMode = false
                        remoteDeviceAdapter.isSort = false
                        keyAdapter.keyDialog()
                    }
                } else {
                    keyAdapter.keyDialog()
                }
            }
        }
        // Keys can be dragged in all four directions but never swiped. Holders at or past the end
        // of keyAdapter.data get no movement flags.
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                if (viewHolder.layoutPosition >= keyAdapter.data.size) {
                    return 0
                }
                var swipeFlags = 0
                val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or
                        ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            //当长按拖动列表中某个Item后，回调这里面
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Adapter positions are used so that the move matches the current data, not the
                // last laid-out state.
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                println("${from};${to}")
                keyAdapter.move(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            //返回true才能拖动
            override fun isLongPressDragEnabled(): Boolean {
                // Long-press drag works only in sort mode.
                return keyAdapter.sortMode


            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.keyRv)
        binding.ivControlName.setOnClickListener {
            showEditControllNameDialog()
        }

        // The saved name is read from the "controlName" entry, with the resource default when it
        // is absent.
        binding.controlName.text = MMKV.defaultMMKV()
            .getString("controlName", getString(R.string.defaultName))

        binding.mainScreenCheck.isChecked = DataCenter.isIrMain()
        // Checking the box unchecks it right away, until the user confirms. With a nonzero crc a
        // prompt is shown, and confirming stores the main flag and copies the account password as
        // the control password. With crc 0 a password dialog is shown instead. Unchecking clears
        // the flag at once.
        binding.mainScreenCheck.setOnClickListener {
            if (binding.mainScreenCheck.isChecked) {
                if (LkConfig.crc != 0) {
                    binding.mainScreenCheck.isChecked = false
                    MessageDialog(requireContext()).show2(
                        "",
                        requireContext().getString(R.string.homepageTips)
                    ) {
                        if (it.tag == null) {
                            binding.mainScreenCheck.isChecked = true
                            DataCenter.setIrMain(true)
                            DataCenter.setControlPwd(DataCenter().acount.pwd)
                        } else {
                            binding.mainScreenCheck.isChecked = false
                        }
                    }
                } else {
                    binding.mainScreenCheck.isChecked = false
                    loginDialog()

                }

            } else {
                DataCenter.setIrMain(false)
            }
        }

    }

    /**
     * Passes the groupIds of the video devices currently visible to PreviewHelper, in on-screen
     * order with duplicates dropped. It returns early when nothing is laid out (position -1) or
     * the visible range runs past deviceArr.
     */
    private fun onScroll() {
        val layoutManager = binding.recyclerDevice.layoutManager as LinearLayoutManager
        var start = layoutManager.findFirstVisibleItemPosition()
        var end = layoutManager.findLastVisibleItemPosition()
        if (start < 0 || end >= deviceArr.size) {
            return
        }
      var list= LinkedHashSet<Int>()
        for (i in start..end) {
            if (deviceArr[i].isVideoDevice()) {
                list.add(deviceArr[i].groupId)
            }
        }
      if (visibleHelper==null){
          visibleHelper=PreviewHelper()
      }
        visibleHelper?.setTempDevices(list)
    }

    /**
     * Loads the device's stored keys by mac and labels each with the device name. It inserts a
     * header entry (cmdType 100, carrying the mac) followed by the keys at startPos and returns
     * the number of entries added. E.g. 3 keys add 4 entries at startPos to startPos+3. A device
     * with no keys gets no header and returns 0.
     */
    fun addKeys(deviceInfo: DeviceInfo, position: Int, startPos: Int): Int {
        val keys: MutableList<KeyModel> =
            keyDao.getAllKeysForMac(deviceInfo.mac)
        keys.forEach {
            it.txname = "TX ID : (${deviceInfo.name})"
        }
        if (keys.size > 0) {
            val key = KeyModel(
                "${getDeviceId(deviceInfo)} (${deviceInfo.name})",
                byteArrayOf(), 0, position, deviceInfo.deviceId, "0",
                100, 0, 0, 0, 0, deviceInfo.mac, ""
            )
            allKeys.add(startPos, key)
            allKeys.addAll(startPos + 1, keys)
            return keys.size + 1
        } else {
            return 0
        }
    }

    /**
     * Empty text is ignored and the dialog stays open; otherwise the name is saved, shown and the
     * dialog closed.
     */
    fun showEditControllNameDialog() {
        AddDialog(requireContext())
            .build()
            .setPositiveButton { d, text ->
                if (text.isNotEmpty()) {
                    DataCenter.setControlName(text)
                    binding.controlName.text = text
                    d.dismiss()
                }
            }
            .setTitle(getString(R.string.Name))
    }

    /**
     * Password dialog used to turn on the main-screen option when crc is 0. Its content is 350 dp
     * wide and 60% of the real screen height, e.g. 1080 px gives 648 px.
     */
    private fun loginDialog() {
        var point = Point()
        ContextCompat.getSystemService(requireContext(), WindowManager::class.java)
            ?.defaultDisplay?.getRealSize(point)
        val view = View.inflate(requireContext(), R.layout.dialog_password, null)
        val pwdEt = view.findViewById<EditText>(R.id.pwd)
        val root = view.findViewById<View>(R.id.root)
        val dialogHeight = (point.y * 0.6).toInt()
        println("dialog height:$dialogHeight")
        val params = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            (350 * resources.displayMetrics.density).toInt(),
            dialogHeight
        )
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        root.layoutParams = params
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            var pwdStr = pwdEt.text.toString()
            // An empty password shows a toast and keeps the dialog open.
            val pwdEmpty = if (pwdStr.isEmpty()) {
                LocaleHelper.getString(R.string.passwordEmpty)
            } else {
                ""
            }
            if (pwdEmpty.isNotEmpty()) {
                Toast.makeText(requireContext(), pwdEmpty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A non-empty password is stored as the control password, the main flag is set, and
            // the box is checked.
            binding.mainScreenCheck.isChecked = true
            DataCenter.setControlPwd(pwdStr)
            DataCenter.setIrMain(true)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
        // Width and background are applied after show(), once the dialog window is set up; the
        // window is widened to 420 dp.
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = (420 * resources.displayMetrics.density).toInt()
            window.attributes = attributes
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Rejects a click within 500 ms of the last accepted click, and only accepted clicks move the
     * timestamp. E.g. taps at 1000, 1300 and 1600 ms: 1300 is rejected, and 1600 is accepted
     * because 600 ms have passed since 1000.
     */
    fun isDoubleClick(): Boolean {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return true
        }
        lastClickTime = System.currentTimeMillis()
        return false
    }

    override fun onResume() {
        super.onResume()
        Log.e("ir", "life onResume")
        if (stoped) {
            irDeviceAdapter.notifyDataSetChanged()
        }
        // Waits one second so that the device list is laid out before the visible range is read.
        binding.root.postDelayed({
            onScroll()
        }, 1000)
    }

    override fun onStop() {
        super.onStop()
        Log.e("ir", "life onstop")
        stoped = true
    }

    /**
     * Loads all stored remotes and selects the first one. With none, keyAdapter's remoteId becomes
     * -1.
     */
    private fun getRemoteDevices() {
        val allRemote = keyDao.allRemote
        println("allRemote:${allRemote.size}")
        remoteDeviceAdapter.selectPosition = 0
        remoteDeviceAdapter.deviceList = allRemote
        remoteDeviceAdapter.notifyDataSetChanged()

        if (allRemote.isEmpty()) {
            keyAdapter.remoteId = -1
        } else {
            getAllKeys(allRemote[0].uid)
        }
    }

    /**
     * Ids of zero or below are ignored, leaving the current remoteId in place.
     */
    fun getAllKeys(remoteId: Int) {
        if (remoteId <= 0) {
            return
        }
        keyAdapter.remoteId = remoteId
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("ir", "life onDestroy")
        PlayerLiveData.get().clearScreenShots()
        IrLiveData.get().removeObserver(keyAdapter.irObserver)
        // An empty set is passed so that the preview helper no longer holds this screen's visible
        // devices.
        visibleHelper?.setTempDevices(LinkedHashSet<Int>())
    }

    private fun backPress() {
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment IrFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            IrFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
