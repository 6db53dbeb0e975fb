/*
 * Builds a full-screen IR remote screen for the transmitters and receivers that DeviceControl
 * reports, filtered by LkConfig's crc and account version and optionally narrowed to the one whose
 * mac came in the intent. onCreate must run initView before getRemoteDevices and the IrLiveData
 * observer, because both use the lateinit adapters that initView creates. The device list drives
 * which mac the RemoteDeviceAdapter and KeyAdapter work against, and the remote list decides which
 * keys KeyDao loads into the six-column key grid. A shared sort mode on KeyAdapter makes every
 * navigation path (back, remote switch, add remote, add key) ask before leaving it, and updateKey
 * runs only when the user confirms. Screen name and the main-page choice are kept in MMKV.
 */
package com.valvano.matrix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.adapter.IrDeviceAdapter
import com.valvano.matrix.adapter.KeyAdapter
import com.valvano.matrix.adapter.KeyProAdapter
import com.valvano.matrix.adapter.RemoteDeviceAdapter
import com.valvano.matrix.databinding.ActivityIrBinding
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.model.getDeviceId
import com.valvano.matrix.ui.AddDialog
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.tencent.mmkv.MMKV

class IrActivity2 : AppCompatActivity() {
    lateinit var binding: ActivityIrBinding
    lateinit var keyDao: KeyDao
    lateinit var deviceControl: DeviceControl
    /**
     * Key grid contents. The span lookup reads this field on every layout pass, so it follows
     * getAllKeys when that method swaps in a new list.
     */
    var allKeys = mutableListOf<KeyModel>()

    lateinit var keyProAdapter: KeyProAdapter
    lateinit var keyAdapter: KeyAdapter
    private lateinit var irDeviceAdapter: IrDeviceAdapter
    private var deviceArr = mutableListOf<DeviceInfo>()
    private lateinit var remoteDeviceAdapter: RemoteDeviceAdapter
    /**
     * Mac of the device the keys belong to. onCreate always assigns it before initView, so the
     * empty array is never seen by the adapters.
     */
    var deviceMac: ByteArray = ByteArray(0)
    var isSort = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityIrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        keyDao = AppDb.getKeyDao(this)
        deviceControl = DeviceControl.get()
        deviceArr = mutableListOf()
        // Kept as a nullable local because it is replaced below, either by a fallback or by the
        // first device's mac.
        var mac = intent.getByteArrayExtra("mac")
        for (info in DeviceControl.get().txList) {
            // A device is kept only with non-empty icInfo and a crc equal to LkConfig.crc. The
            // version check applies only when that crc is non-zero. For example, with LkConfig.crc
            // 0, only devices whose crc is 0 pass, whatever their version.
            if (info.icInfo.isNotEmpty()
                && LkConfig.crc == info.crc
                && (LkConfig.crc == 0 || (info.acountVersion <= LkConfig.accountVersion))
            ) {
                deviceArr.add(info)
            }
        }
        // Transmitters are ordered by compare0 then groupId, and receivers by compare0 then
        // deviceId. Transmitters always come before receivers in deviceArr.
        deviceArr.sortWith(compareBy<DeviceInfo>({ it.compare0() }, { it.groupId }))
        val rxList = mutableListOf<DeviceInfo>()
        for (info in DeviceControl.get().rxList) {
            if (info.icInfo.isNotEmpty()
                && LkConfig.crc == info.crc
                && (LkConfig.crc == 0 || (info.acountVersion <= LkConfig.accountVersion))
            ) {
                rxList.add(info)
            }
        }
        rxList.sortWith(compareBy<DeviceInfo>({ it.compare0() }, { it.deviceId }))
        deviceArr.addAll(rxList)
        // Same confirm-then-finish flow as the system back callback. The activity finishes in both
        // dialog outcomes; only a null tag writes the new order.
        binding.back.setOnClickListener {
            if (keyAdapter.sortMode) {
                MessageDialog(this@IrActivity2).show2("Remind", "Are you sure you want to save the sort?") {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    }
                    //退出保存排序,但是不改变布局
                    keyAdapter.sortMode=false
                    remoteDeviceAdapter.isSort = false
                    finish()
                }
            } else {
                finish()
            }
        }
        // With no qualifying device, a one-byte array stands in as the mac. With an intent mac,
        // every device, receivers included, whose mac differs is dropped, so the list can end up
        // empty even though mac is set.
        if (deviceArr.isEmpty()) {
            mac = byteArrayOf(6)
        } else {
            if (mac == null) {
                mac = deviceArr[0].mac
            } else {
                val ite = deviceArr.iterator()
                while (ite.hasNext()) {
                    val txInfo = ite.next()
                    if (!txInfo.mac.contentEquals(mac)) {
                        ite.remove()
                    }
                }
            }

        }
        // mac is non-null on every branch above, so the assertion cannot throw here.
        deviceMac = mac!!
        println("device mac:${deviceMac.contentToString()}")
        initView()
        getRemoteDevices()
        backPress()
        // Registered after initView because keyAdapter is lateinit and is created there. The
        // observer is tied to this activity's lifecycle.
        IrLiveData.get().observe(this, keyAdapter.irObserver)
        // Only type 1 devices that report featVideo get a player. The index passed is the device's
        // position in the already filtered deviceArr.
        for (i in deviceArr.indices) {
            val deviceInfo = deviceArr[i]
            if (deviceInfo.type == 1) {
                if (deviceInfo.featVideo()) {
                    creatPlayer(deviceInfo, i)
                }
            }
        }
        irDeviceAdapter.notifyDataSetChanged()
    }

    /**
     * Each player gets a 1×1 TextureView added to the root layout, so the stream has a surface
     * without being visible. The x offset is index × 2; device 3, for example, sits at x = 6, so
     * the textures do not share a position.
     */
    private fun creatPlayer(
        deviceInfo: DeviceInfo,
        index: Int
    ) {
        val texture = TextureView(this)
        texture.layoutParams = ConstraintLayout.LayoutParams(1, 1)
        texture.x = (index * 2).toFloat()
        binding.root.addView(texture)
        deviceInfo.createPlayer(texture)
    }

    private fun initView() {
        // Selecting a device moves the current mac to the remote adapter and KeyAdapter, and
        // records the selected index as the device's seqNo.
        irDeviceAdapter = IrDeviceAdapter(deviceArr) { selected ->
            deviceMac = deviceArr[selected].mac
            println(deviceMac.contentToString())
            remoteDeviceAdapter.mac = deviceMac
            deviceArr[selected].seqNo = selected
            keyAdapter.setDevice(deviceArr[selected])
        }
        binding.recyclerDevice.adapter = irDeviceAdapter
        binding.recyclerDevice.layoutManager = LinearLayoutManager(this)
        binding.remoteRv.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.keyProRv.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val manager = GridLayoutManager(this, 6)
        // For each device with stored keys, the grid gets a title model followed by those keys,
        // and each key's txname is set to that device's name. Devices without keys add nothing.
        for (i in deviceArr.indices) {
            val device = deviceArr[i]
            val dbKeys = keyDao.getAllKeysForMac(device.mac)
            for (model in dbKeys) {
                model.txname = "TX ID : (" + device.name + ")"
            }
            if (dbKeys.size > 0) {
                // title row for the transmitter, spans the whole grid line
                val txModel = KeyModel(
                    "${getDeviceId(device)} (" + device.name + ")",
                    ByteArray(0),
                    0,
                    i,
                    device.deviceId,
                    "0",
                    100,
                    0,
                    0,
                    0,
                    0,
                    device.mac,
                    ""
                )
                allKeys.add(txModel)
                allKeys.addAll(dbKeys)
            }
        }
        // An entry whose cmdType is 100 takes all six columns; any other takes one. For example, a
        // title followed by 8 keys lays out as a full title row, then 6 keys, then 2.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (allKeys[position].cmdType == 100) 6 else 1
            }
        }
        binding.keyRv.layoutManager = manager
        keyAdapter = KeyAdapter(allKeys, this, deviceControl)
        // The callback passes the entry at the tapped index of keyProWithItems to KeyAdapter.
        keyProAdapter = KeyProAdapter(this, deviceControl) { t ->
            keyAdapter.setKeyPro(keyProAdapter.keyProWithItems[t])
        }
        keyAdapter.setRecycleView(binding.keyRv)
        binding.keyProRv.adapter = keyProAdapter
        binding.keyRv.adapter = keyAdapter

        // A null selection clears the grid. Otherwise the remote's keys are loaded by uid. In sort
        // mode the switch waits for the dialog, which leaves sort mode and moves the selection
        // before loading.
        remoteDeviceAdapter = RemoteDeviceAdapter(mutableListOf(), this) { selected ->
            if (keyAdapter.sortMode) {
                MessageDialog(this@IrActivity2).show2("Remind", "Are you sure you want to save the sort?") {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    }
                    binding.save.text = "Sorting"
                    keyAdapter.sortMode = false
                    remoteDeviceAdapter.isSort = false
                    //保存后，显示切换到的页面
                    remoteDeviceAdapter.setSelect(selected)
                    if (selected == null) keyAdapter.setData(mutableListOf()) else getAllKeys(selected.uid)
                }
            } else {
                if (selected == null){
                    keyAdapter.setData(mutableListOf())
                }
                else{
                    getAllKeys(selected.uid)
                }
            }
        }
        remoteDeviceAdapter.mac = deviceMac
        // Toggles sort mode and does nothing while the grid is empty. Leaving sort mode writes the
        // order through updateKey. The label reads "Save" while sorting and "Sorting" otherwise,
        // and the remote adapter's isSort mirrors the key adapter.
        binding.save.setOnClickListener {
            if (keyAdapter.itemCount == 0) return@setOnClickListener
            if (keyAdapter.sortMode) {
                keyAdapter.updateKey()
                binding.save.text = "Sorting"
            } else {
                binding.save.text = "Save"
            }
            keyAdapter.sortMode = !keyAdapter.sortMode
            remoteDeviceAdapter.isSort = keyAdapter.sortMode
        }
        // Entering edit mode hides the save button and hands the first item of keyProWithItems to
        // KeyAdapter. Leaving restores the button and clears it with null. Nothing happens when
        // keyProAdapter has no data.
        binding.keyProEdit.setOnClickListener {
            if (keyProAdapter.data.size == 0) return@setOnClickListener
            if (keyProAdapter.editMode) {
                binding.keyProEdit.text = getString(R.string.add_key_pro_item)
                binding.save.visibility = View.VISIBLE
                keyAdapter.setKeyPro(null)
            } else {
                binding.keyProEdit.text = "完成"
                binding.save.visibility = View.INVISIBLE
                keyAdapter.setKeyPro(keyProAdapter.keyProWithItems[0])
            }

            keyProAdapter.setEditmode(!keyProAdapter.editMode)
        }
        binding.createKeyPro.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            keyProAdapter.keyDialog()
        }
        binding.addRemote.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            // A non-null tag skips updateKey and reloads the selected remote's keys from KeyDao,
            // so moves not yet saved are dropped before the add dialog opens.
            if (keyAdapter.sortMode) {
                MessageDialog(this@IrActivity2).show2("Remind", "Are you sure you want to save the sort?") {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    } else {
                        val selectId=remoteDeviceAdapter.getSelected()?.uid
                        if(selectId!=null){
                            getAllKeys(selectId)
                        }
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
        binding.addKey.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            // Same confirm, reload and exit of sort mode as the add-remote button, ending with
            // KeyAdapter's add dialog instead.
            if (keyAdapter.sortMode) {
                MessageDialog(this@IrActivity2).show2("Remind", "Are you sure you want to save the sort?") {
                    if (it.tag == null) {
                        keyAdapter.updateKey()
                    } else {
                        val selectId=remoteDeviceAdapter.getSelected()?.uid
                        if(selectId!=null){
                            getAllKeys(selectId)
                        }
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
        // Items can be dragged in four directions, and swiping is disabled because the swipe flags
        // are 0. Positions at or past the adapter's data size get no flags and cannot be moved.
        // Dragging starts on long press only while sort mode is on.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
            ): Int {
                return if (viewHolder.layoutPosition >= keyAdapter.data.size) {
                    0
                } else ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                println("$from;$to")
                // The adapter reorders its own list. The new order is written only when updateKey
                // runs.
                keyAdapter.move(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

            override fun isLongPressDragEnabled() = keyAdapter.sortMode
        }).attachToRecyclerView(binding.keyRv)
        binding.ivControlName.setOnClickListener {
            showEditControllNameDialog()
        }
        binding.controlName.text = MMKV.defaultMMKV().getString("controlName",getString(R.string.defaultName))
        binding.mainScreenCheck.isChecked=MMKV.defaultMMKV().getBoolean("showIrMain",false)
        // Checking the box with a non-zero LkConfig.crc asks for confirmation. It then stores the
        // flag and the current account's pwd, and a non-null tag unchecks the box. With crc 0 the
        // box is unchecked and the password dialog checks it again only after a password is
        // entered. Unchecking stores false immediately.
        binding.mainScreenCheck.setOnClickListener {
            //打开后，重启app显示主界面
            if(binding.mainScreenCheck.isChecked) {
                if(LkConfig.crc!=0) {
                    MessageDialog(this@IrActivity2).show2(
                        "Remind",
                        "After restarting the app, it will display the main page."
                    ) {
                        if (it.tag != null) {
                            binding.mainScreenCheck.isChecked = false
                        } else {
                            //第二次进入显示主页
                            MMKV.defaultMMKV().putBoolean("showIrMain", true)
                            val acount= DataCenter().acount
                            MMKV.defaultMMKV().putString("controlPwd", acount.pwd)
                        }
                    }
                }
                else{
                    binding.mainScreenCheck.isChecked = false
                    loginDialog()
                }
            }
            else{
                MMKV.defaultMMKV().putBoolean("showIrMain", false)
            }
        }
    }

    /**
     * An empty name is ignored and the dialog stays open. A non-empty one is written to MMKV under
     * "controlName" and shown at once.
     */
    fun showEditControllNameDialog(){
        AddDialog(this@IrActivity2).build()
            .setPositiveButton { dlg, text ->
                if (text.isNotEmpty()) {
                    MMKV.defaultMMKV().putString("controlName", text)
                    binding.controlName.text = text
                    dlg.dismiss()
                }
            }
            .setTitle("Name : ")
    }

    private fun loginDialog() {
        val root = View.inflate(this, R.layout.dialog_password, null)
        var edPwd = root.findViewById<EditText>(R.id.pwd)
        val dlg: AlertDialog = AlertDialog.Builder(this)
            .setView(root)
            .create()
        root.findViewById<View>(R.id.confirm).setOnClickListener {
            val pwd = edPwd.text.toString()
            // An empty password shows a toast and keeps the dialog open. Otherwise the box is
            // checked and both MMKV keys are written before dismissing.
            val tip = if (pwd.isEmpty()) "Password can't empty" else ""
            if (tip.isNotEmpty()) {
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            //第二次进入显示 主页
            binding.mainScreenCheck.isChecked = true
            MMKV.defaultMMKV().putString("controlPwd", pwd)
            MMKV.defaultMMKV().putBoolean("showIrMain",true)
            dlg.dismiss()

        }
        root.findViewById<View>(R.id.cancel).setOnClickListener {
            dlg.dismiss()
        }
        dlg.show()
        // The width is set after show(), when the dialog's window exists. 437 dp becomes pixels
        // through the display density; at density 2.0 that is 874 px. The transparent background
        // leaves only the inflated layout visible.
        val window = dlg.window
        if (window != null) {
            val lp = window.attributes
            lp.width = (437 * resources.displayMetrics.density).toInt()
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Shared by the create-key-pro, add-remote and add-key buttons, so a tap on one also blocks
     * the others for the window.
     */
    var lastClickTime: Long = 0
    fun isDoubleClick(): Boolean {
        // Only accepted taps update lastClickTime, so the 500 ms window counts from the last
        // accepted tap. An accepted tap at 1000 ms, for example, rejects one at 1300 ms and
        // accepts one at 1550 ms.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return true
        }
        lastClickTime = System.currentTimeMillis()
        return false
    }

    private fun backPress() {
        // Enabled for the whole activity lifetime, so system back always goes through the
        // sort-mode check instead of finishing directly.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (keyAdapter.sortMode) {
                        MessageDialog(this@IrActivity2).show2("Remind", "Are you sure you want to save the sort?") {
                            if (it.tag == null) {
                                keyAdapter.updateKey()
                            }
                            //退出保存排序,但是不改变布局
                            keyAdapter.sortMode=false
                            remoteDeviceAdapter.isSort = false
                            finish()
                        }
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getRemoteDevices() {
        val remotes = keyDao.getAllRemote()
        println("allRemote:${remotes.size}")

        // Always resets the selection to the first remote. With no remotes, remoteId becomes -1
        // and the grid keeps the per-device keys built in initView. Otherwise the first remote's
        // keys replace them.
        remoteDeviceAdapter.selectPosition = 0
        remoteDeviceAdapter.deviceList = remotes
        remoteDeviceAdapter.notifyDataSetChanged()
        if (remotes.isEmpty()) {
            keyAdapter.remoteId = -1
            return
        }
        getAllKeys(remotes[0].uid)
    }

    fun getAllKeys(id: Int) {
        // Ids of zero or below are ignored, leaving remoteId and the grid unchanged.
        if (id <= 0) {
            return
        }
        keyAdapter.remoteId = id
        // Replaces the field with a fresh query result, which the adapter and the span lookup then
        // both use.
        allKeys = keyDao.getAllKeys(id)
        keyAdapter.setData(allKeys)
        // With no keys, keyProAdapter keeps whatever keyModel it had before.
        if (allKeys.size > 0) {
            keyProAdapter.keyModel = allKeys[0]
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown and clears the screenshots that PlayerLiveData has
        // collected.
        PlayerLiveData.get().clearScreenShots()
    }

}
