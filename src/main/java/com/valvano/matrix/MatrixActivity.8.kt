package com.valvano.matrix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valvano.matrix.adapter.DeviceKeyMangerAdapter
import com.valvano.matrix.adapter.DeviceMangerAdapter
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.Rx2Tx
import com.valvano.matrix.db.RxMode
import com.valvano.matrix.util.AnimUtil
import com.valvano.matrix.util.LockDeviceUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.valvano.video.model.BaseMsgMode
import com.valvano.video.model.PlayerInfo
import com.valvano.video.udp.UdpSocketClient
import com.tencent.mmkv.MMKV
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class MatrixActivity : AppCompatActivity(),LifecycleOwner {
    private lateinit var binding: ActivityMatrixBinding
    lateinit var deviceControl: DeviceControl
    var isStartScan = false
    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    /**
     * A copy-on-write list lets loops over the RX list run while devices are added without a
     * concurrent-modification error.
     */
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    private val rxMultiviewArr: MutableList<DeviceInfo> = ArrayList()
    private var account = Acount()
    private var lockDeviceUtil = LockDeviceUtil()
    private var density = 0f

    private val gson = Gson()

    private var mClickAble = false//dialog按钮是否可点击

    private var windowHeight = 0
    private var windowWidth = 0
    val playinfoObserver: Observer<String>
    val observer: Observer<BaseMsgMode>
    private val luancher: ActivityResultLauncher<Intent>


    fun isManager() : Boolean {
        // An account with an empty name counts as a manager, so having no login grants full
        // rights.
        return account.name.isEmpty() || account.isManager
    }

    fun getDeviceName(deviceInfo: DeviceInfo) : String{
        // Matrix RX ids are padded to two digits, so deviceId 7 gives "RX ID:07 (name)" and 123
        // gives "RX ID:123 (name)".
        if (deviceInfo.type == 20 || deviceInfo.type == 10) {
            return deviceInfo.name
        } else if (deviceInfo.isMatrix && deviceInfo.type == 0) {
            if (deviceInfo.deviceId < 10) {
                return "RX ID:0" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
            } else {
                return "RX ID:" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
            }
        } else {
            return deviceInfo.name
        }
    }
    /**
     * The client is read from the MultiviewLiveData singleton on every access.
     */
    internal val udpClient : UdpSocketClient
        internal get() = MultiviewLiveData.get().udpUtil

    fun getDeviceId(deviceInfo: DeviceInfo) : String{
        // Types 20 and 10 have no id line. A matrix RX shows the TX it receives from, padded like
        // getDeviceName.
        if (deviceInfo.type == 20 || deviceInfo.type == 10) return ""
        else if (deviceInfo.isMatrix && deviceInfo.type == 0) {
            val groupName = getTxNameForId(deviceInfo.groupId)
            if (deviceInfo.groupId < 10) {
                return getString(R.string.from) + " TX ID:0" + deviceInfo.groupId + " (" + groupName + ")"
            } else {
                return getString(R.string.from) + " TX ID:" + deviceInfo.groupId + " (" + groupName + ")"
            }
        } else {
            return deviceInfo.idStr
        }
    }
    /**
     * The loops only log matching group ids, so the visible effect is refreshing both adapters.
     */
    fun txMarchRx() {
        for (info in txDeviceArr) {
            if (!info.isMatrixTx) continue
            for (info1 in rxDeviceArr) {
                if (info1.groupId == info.groupId) {
                    System.out.println("matrix: rx" + info1.deviceId + "," + info1.groupId + "," + info.groupId + " ")
                }
            }
        }
        rxAdapter.notifyDataSetChanged()
        txAdapter.notifyDataSetChanged()

    }
    fun deviceManagerDialog() {
        val acount = DataCenter().getAcount()
        // Only a named manager account gets through. Everyone else gets the admin-only toast.
        if(acount.name.length != 0 && acount.isManager){
            // The "device" extra is set to true before AccountActvity opens through luancher.
            val intent = Intent(this@MatrixActivity, AccountActvity::class.java)
            intent.putExtra("device",true);
            luancher.launch(intent)
            if(acount.name.length > 0)return
            val view = View.inflate(this@MatrixActivity, R.layout.dialog_device_manager, null)
            val recycler = view.findViewById<RecyclerView>(R.id.recycler)
            recycler.layoutManager = LinearLayoutManager(this@MatrixActivity)

            val devices = ArrayList<DeviceInfo>()
            devices.addAll(txDeviceArr)
            for (info in deviceControl.rxList) {
                if (info.crc == LkConfig.crc) {
                    devices.add(info)
                }
            }
            val deviceManagerAdapter = DeviceMangerAdapter(devices, 0) { }
            recycler.adapter = deviceManagerAdapter
            val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
            showDialog(dialog)
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                // The width is fixed at 525 dp.
                layoutParams.width = (525f * density).toInt()
                window.attributes = layoutParams
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }else{
            Toast.makeText(this@MatrixActivity,getString(R.string.adminOnly),Toast.LENGTH_SHORT).show()
        }

    }


    fun showKeyLockDialog() {
        // The dialog opens only when isShowLockDialog() returns 0.
        if (lockDeviceUtil.isShowLockDialog() != 0) return
        val view = View.inflate(this@MatrixActivity, R.layout.dialog_lock, null)
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        dialog.setCancelable(false)
        val check = view.findViewById<ImageView>(R.id.check)
        val warn = view.findViewById<TextView>(R.id.warn)
        val warnIv = view.findViewById<View>(R.id.warnIv)
        val warnRoot = view.findViewById<View>(R.id.root)
        check.setOnClickListener {
            // Turning the lock off shows the warning and shakes it. Turning it back on clears the
            // animation before hiding.
            lockDeviceUtil.setIslock(!lockDeviceUtil.getIslock());
            if (lockDeviceUtil.getIslock()) {
                check.setImageResource(R.mipmap.lock_check)
                warn.setAnimation(null)
                warn.visibility = View.GONE
                warnIv.visibility = View.GONE
            } else {
                check.setImageResource(R.color.transparent)
                warn.setVisibility(View.VISIBLE)
                warnIv.setVisibility(View.VISIBLE)
                warn.setAnimation(AnimUtil.shakeAnimation(3))
            }
        }
        // setAutoLock runs before startScan because startScan returns while isShowLockDialog() is
        // still 0, the state that opened this dialog.
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            lockDeviceUtil.setAutoLock()
            dialog.dismiss()
            startScan()
        }
        showDialog(dialog)
        // For example, windowWidth 1920 gives a 1344 px dialog and 57 px padding.
        val dialog_width = windowWidth * 0.7
        val padding = (windowWidth * 0.03).toInt()
        warnRoot.setPadding(padding, padding, padding, padding)
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = dialog_width.toInt()
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    /**
     * TX key 强制控制弹框
     */
    fun deviceKeyDialog() {
        val view = View.inflate(this@MatrixActivity, R.layout.dialog_device_key_manager, null)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this@MatrixActivity)

        val devices = ArrayList<DeviceInfo>()

        for (info in txDeviceArr) {
            if (info.featKeyControl()) {
                devices.add(info)
            }
        }

        // Width comes from LkConfig.windowWidth, not this activity's windowWidth.
        val dialog_width = (LkConfig.windowWidth * 0.7).toInt()
        println("deviceKeyDialog width:$dialog_width")
        val title = view.findViewById<LinearLayout>(R.id.title)
        val rxs = ArrayList<DeviceInfo>()
        // These are devices other than matrix TX that the current account may reach and that
        // support key control.
        for (info in deviceControl.deviceMap.values) {
            if (info.isMatrixTx) {
                continue
            }

            if (deviceControl.containsAcount(account, info) && info.featKeyControl()) {
                rxs.add(info)
            }
        }

        // The order is online first, then twins groups by name, then non-matrix before matrix.
        // Matrix devices are ordered by ascending deviceId and the rest by name.
        val deviceKeyDialogComparator = fun(dev1: DeviceInfo, dev2: DeviceInfo): Int {
            if (dev1.isOnline && !dev2.isOnline) return -1
            if (!dev1.isOnline && dev2.isOnline) return 1

            if (dev1.isTwinsGroup && !dev2.isTwinsGroup) return -1
            if (!dev1.isTwinsGroup && dev2.isTwinsGroup) return 1
            if(dev1.isTwinsGroup && dev2.isTwinsGroup){
                return dev1.name.compareTo(dev2.name)
            }
            if (!dev1.isMatrix && dev2.isMatrix) return -1
            if (dev1.isMatrix && !dev2.isMatrix) return 1
            if(dev1.isMatrix && dev2.isMatrix){
                return dev1.deviceId - dev2.deviceId
            }
            return dev1.name.compareTo(dev2.name)
        }
        Collections.sort(rxs,deviceKeyDialogComparator)
        // The list order is key-control TX devices, then the sorted RX devices, then the multiview
        // devices.
        devices.addAll(rxs)
        devices.addAll(rxMultiviewArr)

        val deviceKeyMangerAdapter = DeviceKeyMangerAdapter(devices, this@MatrixActivity) { }
        // Rows are 49 dp tall, while the height estimate below allows 50 dp per row.
        deviceKeyMangerAdapter.setHeight((49 * density).toInt())
        recycler.adapter = deviceKeyMangerAdapter
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        showDialog(dialog)
        val max_height = windowHeight * 0.8

        val item_height = (devices.size * 50f * density).toInt();//单个item 50dp
        var dialog_height: Int = item_height + (130 * density).toInt()

        // For example, 4 devices at density 2 give 400 + 260 = 660 px. With windowHeight 1080 the
        // cap is 864, so 660 is used.
        dialog_height = Math.min(max_height.toInt(), dialog_height)
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = dialog_width
            layoutParams.height = dialog_height
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 保存模式
     */
    fun modeDialog(rxmode: RxMode?, uid:Int) {
        val view = View.inflate(this@MatrixActivity, R.layout.dialog_edit, null)
        val et = view.findViewById<EditText>(R.id.et)
        if(rxmode!=null){
            et.setText(rxmode.groupName)
        }
        // For a non-negative uid, suffix+1 falls in 1..10,000,000. For example, uid 123456789
        // gives suffix 3456789 and groupUid 3456790.
        val suffix = uid%10000000
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            // Confirm and cancel do nothing while mClickAble is false.
            if (!mClickAble) {
                return@setOnClickListener
            }
            val name = et.text.trim().toString()
            if (name.isEmpty()) {
                Toast.makeText(this@MatrixActivity,getString(R.string.NameIsEmpty),Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(binding.rxproView.visibility == View.VISIBLE){
                val rx2Tx = Rx2Tx();
                rx2Tx.groupName = name
                rx2Tx.groupUid = suffix+1
                // The extra 10,000,000 moves rxpro groups to 10,000,001..20,000,000, clear of the
                // range used by ordinary saved modes.
                rx2Tx.groupUid += 10000000;
                val devices: List<PlayerInfo?> = binding.rxproView.plyainfos;
                // In this branch txId and rxId carry the rxpro view's width and height, not device
                // ids.
                rx2Tx.txId = binding.rxproView.rxProWidth
                rx2Tx.rxId = binding.rxproView.rxProHeight
                // The player layout is stored as JSON in MMKV under the groupUid string, so that
                // key must match the groupUid saved here.
                MMKV.defaultMMKV().putString(rx2Tx.groupUid.toString(),gson.toJson(devices));
                keyDao.setRx2Tx(listOf(rx2Tx))
            }else{
                // Every RX becomes one row, and all rows share the same name and groupUid, which
                // ties them together as one saved mode.
                val size = rxDeviceArr.size
                val list = ArrayList<Rx2Tx>(size)
                for (i in 0 until size) {
                    val info = rxDeviceArr[i]
                    val rx2Tx = Rx2Tx()
                    rx2Tx.rxId = info.deviceId
                    rx2Tx.txId = info.groupId
                    rx2Tx.rxMac = info.mac
                    rx2Tx.groupName = name
                    rx2Tx.groupUid = suffix+1
                    list.add(rx2Tx)
                }
                keyDao.setRx2Tx(list)
            }
            Toast.makeText(
                this@MatrixActivity,
                getString(R.string.SaveSuccess),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener(
            View.OnClickListener {
                if (!mClickAble) {
                    return@OnClickListener
                }
                dialog.dismiss()
            })
        view.findViewById<TextView>(R.id.title).setText(getString(R.string.SaveConnectionTilte))
        showDialog(dialog)

        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = (437f * density).toInt()
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun startScan() {
        // No scan starts while isShowLockDialog() is 0, because the lock dialog has to be
        // confirmed first.
        if(lockDeviceUtil.isShowLockDialog() == 0){
            return
        }
        // Once a scan has started, repeat calls do nothing.
        if(isStartScan)return
        isStartScan = true

        deviceControl.scan {
            // addDevice always runs on the UI thread, whichever thread the scan callback uses.
            runOnUiThread {
              addDevice(it)
            }
        }
        // Two seconds after the scan starts, the RX list is redrawn so the devices found so far
        // appear.
        binding.root.postDelayed({
            for (rx in rxDeviceArr){
                for(tx in txDeviceArr){

                    if(rx.groupId == tx.groupId){

                    }
                }
            }
           rxAdapter.notifyDataSetChanged()
        },2000L)

        MultiviewLiveData.get().startScan()

    }
}
