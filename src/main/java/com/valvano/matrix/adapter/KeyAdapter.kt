/*
 * Shows a device's saved remote keys in a RecyclerView, grouped under title rows, and lets the
 * user send, learn, edit, delete, reorder and group them. Rows with cmdType 100 are device titles,
 * and each title is followed by that device's keys. A tap on a key sends its stored code through
 * DeviceControl, or through MultiviewLiveData when the device has a multiview receiver. Each add,
 * edit, delete or reorder changes the in-memory list, calls a notify method and writes through
 * KeyDao, and first stores dbVersion in MMKV. While a key is learned, the learn button, the
 * irObserver, the handler timeout and the test button all share the irData and learning fields.
 */
package com.valvano.matrix.adapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.R
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.KeyItemMode
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.db.KeyProWithItems
import com.valvano.matrix.model.getDeviceId
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.util.CharUtil
import com.valvano.matrix.util.CustomTextWatcher
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.StringUtil
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.CaptrueIr
import com.valvano.video.model.CaptureIrRsp
import com.valvano.video.model.MsgCode
import com.valvano.video.model.UartDataModel
import com.tencent.mmkv.MMKV
import kotlin.math.min

/**
 * When small is true, key rows use the compact item_key2 layout instead of item_key; title rows
 * use the same layout either way.
 */
class KeyAdapter(
    val data: MutableList<KeyModel>,
    val context: Activity,
    val deviceControl: DeviceControl,
    val small: Boolean = false
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared debounce stamp. A key tap ignores taps within 100 ms of it, and the edit button and
     * keyDialog() ignore clicks within 200 ms of it.
     */
    var lastClickTime = 0L
    /**
     * When false, long-pressing a key does nothing and the press is not consumed.
     */
    var editAble = true
    /**
     * Points at the learn button of the key dialog shown most recently; keyDialog(position)
     * reassigns it, and saveIr and learnIrTimeOut relabel it.
     */
    var learnButton: TextView? = null
    /**
     * Points at the test button of the key dialog shown most recently; it stays hidden until
     * saveIr reveals it.
     */
    var testIr: TextView? = null
    private val keyDao: KeyDao = AppDb.getKeyDao(context)
    /**
     * The device new keys are added to. Its default value has feature 0, so keyDialog() refuses to
     * open until setDevice is called.
     */
    private var xDevice: DeviceInfo = DeviceInfo()
    /**
     * Holds the IR code most recently learned. Each opening of keyDialog resets it to empty, so
     * learned data never carries over from one key to another.
     */
    private var irData: ByteArray = ByteArray(0)
    val customTextWatcher = CustomTextWatcher()
    /**
     * Only clamped to 0 by keyDialog(); nothing else shown reads it.
     */
    var remoteId: Int = -1
    var checkMap: MutableMap<Int, Boolean> = mutableMapOf()
    var txList: MutableList<DeviceInfo> = mutableListOf()
    /**
     * True between starting and stopping a capture; it decides whether the learn and cancel
     * buttons stop a capture on the device.
     */
    var learning = false
    /**
     * Holds the current key dialog so that keyDialog() can refuse to open a second one while it is
     * showing.
     */
    var dialog: Dialog? = null

    /**
     * getItemViewType returns only 0 or 100, so every non-zero view type produces a title row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            if (small) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_key2, parent, false)
                return MyHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_key, parent, false)
                return MyHolder(view)
            }
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_key_title, parent, false)
            return TitleHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // cmdType 100 marks a device title row, built in addKey(keyModel, position). Every other
        // command type is drawn as a key button.
        return if (data[position].cmdType == 100) 100 else 0
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Key rows get tap, long-press and checkbox handlers; title rows only get their text.
        if (getItemViewType(position) == 0) {
            (holder as MyHolder).let {
                if (position < data.size) {
                    it.key.text = data[position].name
                    // In group mode (keyproItems set), a tap toggles the checkbox instead of
                    // sending. Otherwise the tap is debounced, checked for an offline device and
                    // then sent according to cmdType.
                    it.key.setOnClickListener {
                        if (keyproItems != null) {
                            holder.cb.isChecked = !holder.cb.isChecked
                            checkClick(holder.cb, holder.layoutPosition)
                            return@setOnClickListener
                        }
                        // The stamp is taken only after the offline check passes, so a tap on an
                        // offline key does not delay the next tap.
                        if (System.currentTimeMillis() - lastClickTime < 100) {
                            return@setOnClickListener
                        }
                        val item = data[holder.layoutPosition]
                        val timeOut = deviceControl.isTimeOut(item.mac)
                        if (timeOut) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.deviceIsOffline),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            return@setOnClickListener
                        }
                        lastClickTime = System.currentTimeMillis()
                        if (keyproItems == null) {
                            // If the key's device has a multiview receiver, the whole send goes
                            // through it, and the direct DeviceControl paths below are skipped.
                            val rxDevice = DeviceControl.get()
                                .getRxMutilview(item.mac!!)
                            if (rxDevice != null) {
                                sendIrForMultiview(rxDevice, item)
                                return@setOnClickListener
                            }
                            if (item.cmdType == 0) {
                                deviceControl.sendIr(item.mac!!, item.keyCode!!) {
                                    // Byte 20 of the device reply is the status: 0 is logged as
                                    // success and 4 as an error; other values are not logged.
                                    val s = it[20]
                                    if (s.toInt() == 0) {
                                        Log.e("irLearn", "发送 ir 成功")
                                    } else if (s.toInt() == 4) {
                                        Log.e("irLearn", "发送 ir 异常")
                                    }
                                }
                            } else if (item.cmdType == 1 || item.cmdType == 2 || item.cmdType == 4) {
                                deviceControl.sendUart(
                                    item.mac!!,
                                    item.keyCode!!,
                                    item.rate,
                                    item.cmdType
                                ) {
                                    val b = it[20]
                                    if (b.toInt() == 0) {
                                        Log.e("uartLearn", "发送 uart 成功")
                                    } else if (b.toInt() == 4) {
                                        Log.e("uartLearn", "发送 uart 异常")
                                    }
                                }
                            } else if (item.cmdType == 3) {
                                // GPIO keys store up to three (pin, value) byte pairs. For
                                // example, keyCode [1,1,3,0] calls setGpio twice, and an odd
                                // trailing byte is ignored.
                                for (i in 0..2) {
                                    if (i * 2 + 1 < item.keyCode!!.size) {
                                        deviceControl.setGpio(
                                            item.mac!!,
                                            item.keyCode!![i * 2],
                                            item.keyCode!![i * 2 + 1]
                                        )
                                    }
                                }
                            }
                        }

                    }
                    it.key.setOnLongClickListener {
                        if (!editAble) return@setOnLongClickListener false
                        // The press is consumed even in sortMode, where no menu opens.
                        if (!sortMode) menuDialog(holder.layoutPosition)
                        return@setOnLongClickListener true
                    }
                    // Reset first, because recycled holders may still show a checked box from
                    // another key.
                    it.cb.isChecked = false
                    // A key is checked when its keyId appears in the current group's keys.
                    keyproItems?.forEach { key ->
                        if (key.keyId == data[position].keyId) {
                            it.cb.isChecked = true
                        }
                    }
                    if (keyproItems != null) {
                        it.cb.visibility = View.VISIBLE
                        it.cb.setOnClickListener {
                            checkClick(holder.cb, holder.layoutPosition)
                        }
                    } else {
                        it.cb.visibility = View.INVISIBLE
                    }
                } else {
                    it.key.text = ""
                    it.cb.visibility = View.INVISIBLE
                }
            }
        } else {
            (holder as TitleHolder).let {
                it.title.text = data[position].name
            }
        }
    }

    /**
     * Sends a key through the multiview receiver. IR codes go as raw bytes through
     * MultiviewLiveData.sendIr, and every other type is wrapped in a UartDataModel and sent with
     * message code 100005.
     */
    private fun sendIrForMultiview(
        rxDevice: DeviceInfo,
        item: KeyModel
    ) {
        val uartData = UartDataModel()
        val length = item.keyCode!!.size
        val size =
            if (rxDevice.versionData == 0) min(2000, length) else length
        println("send ir size:$size")
        if (item.cmdType == 0) {
            MultiviewLiveData.sendIr(item.keyCode, rxDevice.macStr)
        } else {
            if (item.cmdType == 3) {
                val keyCode = item.keyCode
                if (keyCode != null) {
                    // Copies keyCode so that the pin rewrite below does not change the stored key.
                    val bytes = ByteArray(keyCode.size)
                    for (index in 0..keyCode.size - 1) {
                        bytes[index] = keyCode[index]
                    }
                    uartData.data = bytes
                }
                uartData.data?.let {
                    // Every even-index byte is a pin number and is mirrored as 4 minus itself. For
                    // example, [1,1,3,0] becomes [3,1,1,0], and the value bytes are left
                    // unchanged.
                    for (i in 0..it.size - 1 step 2) {
                        it[i] = (4 - it[i]).toByte()
                    }
                }
            } else {
                uartData.data = item.keyCode
            }
            uartData.type = item.cmdType
            uartData.baudrate = item.rate
            var checkSum = 0
            // The checksum adds the signed data bytes in an Int and keeps only the low byte. For
            // example, bytes 0x10 and 0xF0 sum to 16 + (-16) = 0.
            uartData.data!!.forEach {
                checkSum += it
            }
            uartData.success = checkSum.toByte()
            println("ir check sum:${uartData.success}")
            MultiviewLiveData.sendMsgForMac(
                MsgCode.addCode2(uartData, 100005),
                rxDevice.macStr, 100005
            )
        }
    }

    /**
     * Called after the checkbox has already changed state; the new state decides whether the key
     * leaves or joins group proId in the database and in keyproItems. Unchecking requires
     * keyproItems to be non-null.
     */
    fun checkClick(cb: CheckBox, position: Int) {
        if (!cb.isChecked) {
            keyDao.deleteKeyItem(
                KeyItemMode(
                    data[position].keyId,
                    proId
                )
            )
            // Removes only the first entry with the same keyId, and then stops.
            for (i in 0 until keyproItems!!.size) {
                if (keyproItems!![i].keyId == data[position].keyId) {
                    keyproItems!!.removeAt(i)
                    break
                }
            }
        } else {
            val keyItemMode = KeyItemMode(
                data[position].keyId,
                proId
            )
            keyDao.addKeyItem(keyItemMode)
            keyproItems?.add(data[position])
        }
    }

    /**
     * Id of the group being edited; it is 0 when no group is set.
     */
    var proId = 0
    /**
     * Non-null switches the adapter into group mode: checkboxes appear, and a tap selects a key
     * instead of sending it.
     */
    var keyproItems: MutableList<KeyModel>? = null
    /**
     * Passing null leaves group mode. Either way, all rows rebind so that checkboxes and click
     * behaviour follow the new mode.
     */
    fun setKeyPro(keyProWithItems: KeyProWithItems?) {
        if (keyProWithItems == null) {
            proId = 0
            keyproItems = null
        } else {
            proId = keyProWithItems.keyPro.proId
            keyproItems = keyProWithItems.keys
        }
        notifyDataSetChanged()
    }

    /**
     * Appends without any title row or database write; the caller has to keep the grouping and
     * storage right.
     */
    fun addItem(keyModel: KeyModel) {
        data.add(keyModel)
        notifyItemInserted(data.size - 1)
    }

    /**
     * Replaces the backing list in place, so the caller's own list reference stays the one the
     * adapter uses.
     */
    fun setData(allKeys: List<KeyModel>) {
        data.clear();
        data.addAll(allKeys)
        println("itemcount:${itemCount},data size:${data.size}")
        notifyDataSetChanged()
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val key: TextView = itemView.findViewById(R.id.btn)
        val cb: CheckBox = itemView.findViewById(R.id.cb)
        val flag: View = itemView.findViewById(R.id.flag)
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }

    class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val add: View = itemView.findViewById(R.id.add)
    }

    /**
     * The long-press menu holds delete, edit and cancel. Auto refresh stays off while it is open,
     * and the dismiss listener turns it back on.
     */
    fun menuDialog(position: Int) {
        enableAutoRefresh = false
        val view = View.inflate(context, R.layout.dialog_key_edit, null)
        val dialog =
            AlertDialog.Builder(context).setView(view).setCancelable(true).create()
        view.findViewById<View>(R.id.delete).setOnClickListener {
            dialog.dismiss()
            MessageDialog(context).show(
                context.getString(R.string.DeletebuttonTitle),
                context.getString(R.string.delete_button)
            ) {
                // The version is stored before the delete, as with every other database change in
                // this adapter.
                MMKV.defaultMMKV().putInt("currentDbVersion", dbVersion)
                keyDao.deleteKey(data[position])
                val removed = data.removeAt(position)
                notifyItemRemoved(position)
                // If the database has no keys left for that mac, the row just above is also
                // removed. In the order addKey builds, that row is the device's title, directly
                // above the device's last key.
                if (keyDao.getAllKeysCountForMac(
                        removed.mac!!
                    ) == 0 && position > 0
                ) {
                    data.removeAt(position - 1)
                    notifyItemRemoved(position - 1)
                }
            }
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.edit).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime < 200) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            dialog.dismiss()
            // Opens the same key dialog in edit mode for this row.
            keyDialog(position)
        }
        dialog.setOnDismissListener {
            enableAutoRefresh = true
        }
        dialog.show()
        dialog.window?.let {
            val layoutParams = it.attributes
            // Fixed width of 200 dp converted to pixels; for example, density 2.0 gives 400 px.
            layoutParams.width = (200 * context.resources.displayMetrics.density).toInt()
            it.attributes = layoutParams
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Entry point for adding a new key. A position of data.size tells keyDialog(position) that no
     * existing row is being edited.
     */
    fun keyDialog() {
        if (dialog?.isShowing == true) return
        // A feature value of 0 is treated as no device selected; the default DeviceInfo has this
        // value.
        if (xDevice.feature == 0) {
            Toast.makeText(context, context.getString(R.string.selectDevice), Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (remoteId < 0) {
            remoteId = 0
        }
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        keyDialog(data.size)
    }

    /**
     * Payload format for UART keys: 0 means hex and 1 means ASCII. The format spinner maps the
     * other way round (its position 1 is hex), so the code converts with 1 - dataType.
     */
    var dataFormateType = 0;

    var sortMode = false
    /**
     * Capture length in seconds. It goes to the device and also sets the local timeout of second *
     * 1000 = 10000 ms.
     */
    val second: Int = 10

    /**
     * Builds and shows the add or edit dialog. A position below data.size edits that row, using
     * its mac and device; otherwise a new key is made for xDevice. Players are paused while the
     * dialog is open and resumed on dismiss.
     */
    fun keyDialog(position: Int) {
        enableAutoRefresh = false
        val mac = if (position < data.size) {
            data[position].mac
        } else {
            xDevice.mac
        }
        this.irData = ByteArray(0)
        val view = View.inflate(context, R.layout.layout_add_key3, null)
        val device = if (position < data.size) {
            DeviceControl.get().getDeviceForMac(mac!!)
        } else {
            xDevice
        }
        device?.let {
            view.findViewById<TextView>(R.id.deviceId)
                .setText(getDeviceId(device))
            view.findViewById<TextView>(R.id.deviceName)
                .setText(context.getString(R.string.Name) + device.name)
        }
        val nameEt = view.findViewById<EditText>(R.id.nameEt)
        val rateSpinner = view.findViewById<Spinner>(R.id.rate)
        val formatSpinner = view.findViewById<Spinner>(R.id.format)
        val uartEt = view.findViewById<EditText>(R.id.rs232)
        // Limits the UART field to the characters CharUtil supplies, while keeping a multi-line
        // text keyboard.
        uartEt.keyListener = object : NumberKeyListener() {
            override fun getInputType(): Int {
                return InputType.TYPE_CLASS_TEXT
            }

            override fun getAcceptedChars(): CharArray {
                return CharUtil().getChars()
            }
        }
        // The shared watcher is pointed at this dialog's field; the hex branch of the format
        // spinner attaches it.
        customTextWatcher.editText = uartEt
        uartEt.setHorizontallyScrolling(false)
        uartEt.setSingleLine(false)
        val uartGroup = view.findViewById<View>(R.id.uartGroup) as Group
        val ioGroup = view.findViewById<View>(R.id.ioGroup) as Group
        val learnTip = view.findViewById<View>(R.id.learnTip)
        uartGroup.visibility = View.GONE
        nameEt.setText("")
        // Drop line breaks from the key name
        nameEt.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val len = source.length
            if (len == 0) return@InputFilter null
            val txt = source[start].toString()
            if (txt == "\n" || txt == "\r") {
                ""
            } else null
        }, InputFilter.LengthFilter(16))
        val spinner = view.findViewById<Spinner>(R.id.typeSpinner)
        val gpio1 = view.findViewById<Spinner>(R.id.gpio1)
        val gpio2 = view.findViewById<Spinner>(R.id.gpio2)
        val gpio3 = view.findViewById<Spinner>(R.id.gpio3)
        var cmdType = 0
        // The spinner position becomes the command type. 0 shows the learn button for IR, 3 shows
        // the GPIO pickers, and any other value shows the UART fields.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                cmdType = position
                if (cmdType == 0) {
                    uartGroup.visibility = View.GONE
                    learnButton?.setVisibility(View.VISIBLE)
                    learnTip.visibility = View.INVISIBLE
                    testIr?.setVisibility(View.INVISIBLE)
                    ioGroup.visibility = View.INVISIBLE
                } else if (cmdType == 3) {
                    uartGroup.visibility = View.INVISIBLE
                    ioGroup.visibility = View.VISIBLE
                    learnButton?.setVisibility(View.INVISIBLE)
                    learnTip.visibility = View.INVISIBLE
                    testIr?.setVisibility(View.INVISIBLE)
                } else {
                    uartGroup.visibility = View.VISIBLE
                    ioGroup.visibility = View.INVISIBLE
                    learnButton?.setVisibility(View.INVISIBLE)
                    learnTip.visibility = View.INVISIBLE
                    testIr?.setVisibility(View.INVISIBLE)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        formatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Switching formats clears the field only when the format really changes, so the
                // first selection while editing keeps the loaded text.
                if (position == 1) {
                    uartEt.hint = "Hex Data"
                    uartEt.removeTextChangedListener(customTextWatcher)
                    uartEt.addTextChangedListener(customTextWatcher)
                    if (dataFormateType != 0) {
                        uartEt.setText("")
                    }
                    dataFormateType = 0
                } else {
                    uartEt.hint = "Ascii Data"
                    uartEt.removeTextChangedListener(customTextWatcher)
                    uartEt.keyListener = object : NumberKeyListener() {
                        override fun getInputType(): Int {
                            return InputType.TYPE_CLASS_TEXT
                        }

                        override fun getAcceptedChars(): CharArray {
                            return CharUtil().getChars()
                        }
                    }
                    if (dataFormateType != 1) {
                        uartEt.setText("")
                    }
                    dataFormateType = 1;
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Rate index 2 is the default for new keys; the edit branch below overrides it.
        rateSpinner.setSelection(2)
        if (position < data.size) {
            val keyModel = data[position]
            nameEt.setText(keyModel.name)
            // Set before any spinner callback runs, so the format spinner sees no change and keeps
            // the loaded payload.
            dataFormateType = keyModel.dataType
            spinner.setSelection(keyModel.cmdType)
            if (keyModel.isUart) {
                rateSpinner.setSelection(keyModel.rate)
                // For example, a stored dataType of 0 (hex) selects spinner position 1, and the
                // code is shown as a hex string.
                formatSpinner.setSelection(1 - keyModel.dataType)
                if (dataFormateType == 0) {
                    val hexString = StringUtil.bytesToHexString(keyModel.keyCode)
                    uartEt.setText(hexString)
                } else {
                    val s = String(keyModel.keyCode!!, Charsets.US_ASCII)
                    uartEt.setText(s)
                }
            } else if (keyModel.cmdType == 3) {
                for (i in 0..2) {
                    if (i * 2 + 1 < keyModel.keyCode!!.size) {
                        // The pin byte picks the spinner, and the value v selects item v + 1. For
                        // example, the pair (2,0) selects item 1 of gpio2.
                        when (keyModel.keyCode!![i * 2]) {
                            (1).toByte() -> gpio1.setSelection(keyModel.keyCode!![i * 2 + 1] + 1)
                            (2).toByte() -> gpio2.setSelection(keyModel.keyCode!![i * 2 + 1] + 1)
                            (3).toByte() -> gpio3.setSelection(keyModel.keyCode!![i * 2 + 1] + 1)
                        }
                    }
                }
            }
        }
        learnButton = view.findViewById<TextView>(R.id.learn)
        testIr = view.findViewById<TextView>(R.id.test)
        learning = false
        // Toggles capture. A running capture is stopped through the multiview message 100024 or
        // cancelCaptureIr. A new capture starts the 10 s timeout and sends the capture request,
        // and then learning is flipped.
        learnButton?.setOnClickListener {
            // Clears any pending timeout, whether the capture is starting or stopping.
            hander.removeMessages(112)
            if (learning) {
                learnButton?.text = context.getString(R.string.StartLearning)
                learnTip.visibility = View.INVISIBLE
                if (device != null && device.isRxPro) {
                    MultiviewLiveData.sendMsgForMac(
                        MsgCode.addCode2(100024),
                        device.macStr, 100024
                    );
                } else
                    deviceControl.cancelCaptureIr(mac!!)
            } else {
                learnTip.visibility = View.VISIBLE
                learnButton?.text = context.getString(R.string.Learning)
                if (device == null) {
                    Toast.makeText(context, "Unconnect", Toast.LENGTH_SHORT).show()
                } else {
                    if (deviceControl.isTimeOut(device)) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.deviceIsOffline),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        learnTip.visibility = View.INVISIBLE
                        learnButton?.text = context.getString(R.string.StartLearning)
                        return@setOnClickListener
                    }
                    // Devices of the isRxPro kind capture through the multiview channel; their
                    // result comes back through irObserver, and the timeout message 112 gives up
                    // if none arrives.
                    if (device.isRxPro) {
                        hander.sendEmptyMessageDelayed(112, (second * 1000).toLong())
                        val captrueIr = CaptrueIr(second)
                        captrueIr.size = 39000
                        MultiviewLiveData.sendMsgForMac(
                            MsgCode.addCode2(captrueIr, 100011),
                            device.macStr, 100011
                        );
                    } else
                        deviceControl.captureIr(device, mac!!, second) {
                            Log.e("irLearn", "收到 ir data:${it.size}");
                            println("irLearn mac1:${mac.contentToString()}");
                            val macRsp = DeviceControl.getMac(it)
                            println("irLearn mac2:${macRsp.contentToString()}")
                            // Replies meant for another device are ignored, and the capture keeps
                            // waiting.
                            if (!macRsp.contentEquals(device.mac)) {
                                return@captureIr
                            }
                            if (it.size < 23) {
                                context.runOnUiThread {
                                    learnIrTimeOut()
                                }
                                return@captureIr
                            }
                            // Bytes 21 and 22 give the IR length, high byte first. For example,
                            // 0x01 and 0x2C give 300, so the reply needs at least 23 + 300 bytes.
                            val irSize = (it[21].toInt() and 0xFF shl 8) +
                                    (it[22].toInt() and 0xFF)
                            if (irSize > it.size - 23) {
                                context.runOnUiThread {
                                    learnIrTimeOut()
                                }
                                return@captureIr
                            }
                            Log.e("irLearn", "收到 ir data:${it.size},${irSize}");
                            irData = it.copyOfRange(23, 23 + irSize)
                            // The capture callback switches to the UI thread before touching
                            // views.
                            context.runOnUiThread {
                                saveIr()
                            }
                        }
                }
            }
            // Reached also when device is null, after the Unconnect toast; the offline branch
            // returns before this line.
            learning = !learning
        }
        testIr?.setOnClickListener {
            // Plays back the just-learned irData without saving it. The throwaway KeyModel has
            // cmdType 0, so the multiview path sends it as raw IR.
            if (device != null && device.isRxPro) {
                sendIrForMultiview(
                    device,
                    KeyModel("", irData, 0, 0, 0, "", 0, 0, 0, 0, 0, ByteArray(0), "", 0)
                )
            } else
                deviceControl.sendIr(device!!.mac, irData) {
                    val s = it[20]
                    if (s.toInt() == 0) {
                        Log.e("irLearn", "发送 ir 成功")
                    } else if (s.toInt() == 4) {
                        Log.e("irLearn", "发送 ir 异常");
                    }
                }
        }
        testIr?.visibility = View.INVISIBLE

        nameEt.requestFocus()
        // Not cancelable, so only the cancel and ok buttons close it, which keeps the capture
        // cleanup in the cancel handler.
        dialog =
            AlertDialog.Builder(context).setView(view).setCancelable(false).create()
        // Undoes pauseAll and re-enables the auto refresh that was turned off when the dialog
        // opened.
        dialog?.setOnDismissListener {
            PlayerLiveData.get().playAll()
            enableAutoRefresh = true
        }
        dialog?.show()
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            // Cancelling while learning also stops the capture on the device and its timeout.
            hander.removeMessages(112)
            if (learning) {
                if (device != null && device.isRxPro) {
                    MultiviewLiveData.sendMsgForMac(
                        MsgCode.addCode2(100024),
                        device.macStr, 100024
                    );
                } else
                    deviceControl.cancelCaptureIr(mac!!)
            }
            dialog?.dismiss()
        }
        view.findViewById<View>(R.id.ok).setOnClickListener {
            val name = nameEt.text
            if (name.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.NameIsEmpty), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (cmdType == 0) {// ir keycode
                // A new IR key needs learned data; when editing, learned data makes the key an IR
                // key, and an empty irData keeps the old code and type, so only the name changes.
                if (position == data.size) {
                    if (irData.isEmpty()) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.SaveFailed),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return@setOnClickListener
                    }
                    addKey(position, name.toString(), irData)
                } else {
                    data[position].name = name.toString()
                    if (irData.isNotEmpty()) {
                        data[position].keyCode = irData
                        data[position].cmdType = 0
                    }
                    notifyItemChanged(position)
                    keyDao.updateKey(data[position])
                }
            } else if (cmdType == 3) {// io
                // GPIO pickers set to "NAL" are skipped, and each other picker adds its pin number
                // (1 to 3) and its value. For example, "1", "NAL", "0" gives [1,1,3,0].
                val list = mutableListOf<String>()
                list.add(gpio1.selectedItem as String)
                list.add(gpio2.selectedItem as String)
                list.add(gpio3.selectedItem as String)
                val result = mutableListOf<Byte>()
                for ((index, value) in list.withIndex()) {
                    if (value != "NAL") {
                        result.add((index + 1).toByte())
                        result.add(value.toInt().toByte())
                    }
                }
                addKey(position, name.toString(), result.toByteArray(), cmdType = cmdType)
            } else {// uart
                val uartData = uartEt.text.toString()
                // The hex parser may return null for text it cannot read, which is reported below
                // as invalid; ASCII text always converts.
                val bytes =
                    if (dataFormateType == 0) StringUtil.hexStringToByteArray(
                        uartData
                    ) else uartData.toByteArray(Charsets.US_ASCII)
                val rateIndex = rateSpinner.selectedItemPosition
                // Empty text is checked before the null result, so blank input reports SaveFailed
                // rather than SaveFailedInvalid.
                if (uartData.isEmpty()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.SaveFailed),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@setOnClickListener
                }
                if (bytes == null) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.SaveFailedInvalid),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@setOnClickListener
                }
                addKey(position, name.toString(), bytes, cmdType = cmdType, rate = rateIndex)
            }
            dialog?.dismiss()
        }
        // Paused after the dialog is shown; the dismiss listener resumes playback.
        PlayerLiveData.get().pauseAll()
    }

    /**
     * Marks a capture as finished: it relabels the learn button and shows the test button. It
     * leaves the learning flag unchanged.
     */
    fun saveIr() {
        learnButton?.setText(context.getString(R.string.Success))
        testIr?.setText(context.getString(R.string.TestButton))
        testIr?.visibility = View.VISIBLE
    }

    /**
     * Used for the handler timeout and for short or malformed capture replies; it also clears
     * learning, so the next press starts a new capture.
     */
    fun learnIrTimeOut() {
        learnButton?.setText(context.getString(R.string.irLearnTimeout))
        testIr?.visibility = View.INVISIBLE
        learning = false
    }

    /**
     * Existing positions are updated in place, with cmdType, name, code, rate and the current
     * format. Any other position builds a new KeyModel for xDevice and hands it to the
     * list-placement overload.
     */
    private fun addKey(
        position: Int,
        name: String,
        code: ByteArray,
        cmdType: Int = 0,
        rate: Int = 0
    ) {
        MMKV.defaultMMKV().putInt("currentDbVersion", dbVersion)
        if (position in 0..data.size - 1) {//update key
            data[position].cmdType = cmdType
            updateKey(data[position], name, code, rate)
            notifyItemChanged(position)
            keyDao.updateKey(data[position])
            Log.e("Key", "update key:$position,name:$name")
        } else {//add key
            Log.e("Key", "add key:$position,name:$name")
            // The new seq follows the last row's seq, or is 0 for an empty list. For example, a
            // last seq of 7 gives 8.
            var index = if (data.size > 0) 1 + data[data.size - 1].seq else 0
            val key = KeyModel(
                name, code, rate, index,
                xDevice.deviceId, "", cmdType,
                0, 0, 0, 0, xDevice.mac, xDevice.name, 0
            )
            key.dataType = dataFormateType
            // Passes data.size, so the overload always takes its insert branch here.
            addKey(key, data.size)
        }
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Inserts a saved key next to its device's rows. The key goes after the last row with the same
     * mac; if none exists, a new title row is placed before the first title whose seq is greater
     * than xDevice.seqNo, or at the end.
     */
    private fun addKey(
        keyModel: KeyModel,
        position: Int
    ) {
        if (position in 0..data.size - 1) {//update key
            notifyItemChanged(position)
            keyDao.updateKey(data[position])
        } else {//add key
            // The id returned by the insert becomes keyId, which the group membership methods
            // compare.
            keyModel.keyId = keyDao.addKey(keyModel).toInt()
            var parentPos = -1
            var parentSet = -1
            data.forEachIndexed { index, key ->
                if (key.mac.contentEquals(keyModel.mac)) {
                    parentPos = index
                }
                // Example: titles at indices 0 and 4 with seq 0 and 5, and xDevice.seqNo 3, give
                // parentSet 4, so the title goes to 4 and the key to 5.
                if (parentSet == -1 && key.cmdType == 100 && key.seq > xDevice.seqNo) {
                    parentSet = index
                }
            }
            if (parentPos == -1) {
                // The title row exists only in the list; it is not passed to keyDao here.
                val model = KeyModel(
                    getDeviceId(xDevice) + " (" + xDevice.name + ")",
                    ByteArray(0),
                    0,
                    0, xDevice.deviceId, "0", 100, 0, 0, 0, 0, xDevice.mac, "", 0
                )
                if (parentSet == -1) parentSet = data.size
                data.add(parentSet, model)
                notifyItemInserted(parentSet)
                data.add(parentSet + 1, keyModel)
                notifyItemInserted(parentSet + 1)
                recyclerView?.scrollToPosition(parentSet + 1)
            } else {
                data.add(parentPos + 1, keyModel)
                notifyItemInserted(parentPos + 1)
                recyclerView?.scrollToPosition(parentPos + 1)
            }
        }
    }

    /**
     * Removes a device's title row and every row after it up to the next title, or to the end of
     * the list. For example, titles at 0 and 3 with the first matching removes rows 0 to 2, a
     * count of 3.
     */
    fun removeDevice(device: DeviceInfo, index: Int) {
        if (device.icInfo.isEmpty()) return
        if (index < 0) return
        var deleteFrom = -1
        var deleteTo = -1
        for ((i, key) in data.withIndex()) {
            if (key.cmdType == 100) {
                if (key.mac!!.contentEquals(device.mac)) {
                    deleteFrom = i
                } else {
                    if (deleteFrom != -1) {
                        deleteTo = i
                        break
                    }
                }
            }
        }
        if (deleteFrom >= 0) {
            if (deleteTo == -1) deleteTo = data.size
            data.subList(deleteFrom, deleteTo).clear()
            notifyItemRangeRemoved(deleteFrom, deleteTo - deleteFrom)
        }
    }

    /**
     * Copies the dialog values into the model, including the current dataFormateType; the caller
     * persists it.
     */
    private fun updateKey(keyModel: KeyModel, name: String, code: ByteArray, rate: Int) {
        keyModel.name = name;
        keyModel.keyCode = code
        keyModel.rate = rate
        keyModel.dataType = dataFormateType;
    }

    /**
     * Selects the device used for new keys and scrolls its first row to the top. setRecycleView
     * must already have been given a RecyclerView with a GridLayoutManager, or the cast fails when
     * a row matches.
     */
    fun setDevice(deviceInfo: DeviceInfo) {
        this.xDevice = deviceInfo
        var index = 0
        for (it in data) {
            if (it.mac.contentEquals(xDevice.mac)) {
                (recyclerView?.layoutManager as GridLayoutManager).scrollToPositionWithOffset(
                    index,
                    0
                )
                break
            }
            index++
        }
    }

    public fun setRecycleView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Moves only the in-memory row; updateKey() has to be called afterwards to save the new order.
     */
    public fun move(from: Int, to: Int) {
        if (to >= data.size) return
        val keyModel = data.removeAt(from)
        data.add(to, keyModel)
        println()
        data.forEach {
            print("${it.name},")
        }
        println()
        notifyItemMoved(from, to)
    }

    /**
     * Renumbers seq to the current list index for every row, titles included, and saves all rows
     * in one call. addKey compares title seq values against seqNo.
     */
    fun updateKey() {
        MMKV.defaultMMKV().putInt("currentDbVersion", dbVersion)
        for (i in 0..data.size - 1) {
            data[i].seq = i
        }
        keyDao.updateKey(*data.toTypedArray())
    }

    /**
     * Cleared while the menu or key dialog is open and set back on dismiss; inside this adapter it
     * is only written.
     */
    var enableAutoRefresh = true
    /**
     * Handles capture replies from the multiview channel. Type 100026 reports that IR is busy; a
     * type-0 reply with success 1 cancels the timeout and takes its irdata as the learned code.
     */
    val irObserver = Observer<CaptureIrRsp> {
        Log.e("KeyAdapter", "captureRsp:${it.success}");
        if (it.type == 100026 ) {//ir is running
            Toast.makeText(context, context.getString(R.string.IrIsRunning), Toast.LENGTH_SHORT)
                .show()
            return@Observer
        }
        if (it.type < 10 && it.type == 0 && it.success == 1) {
            hander.removeMessages(112)
            irData = it.irdata
            saveIr()
        }
    }
    /**
     * Runs on the main thread, so learnIrTimeOut can touch views when message 112 fires after the
     * capture timeout.
     */
    var hander = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == 112) {
            Log.w("captrue_ir", "hander cancel")
            learnIrTimeOut()
        }
        return@Callback true
    })
    /**
     * Written to the MMKV key "currentDbVersion" before each delete, add, update and reorder.
     */
    var dbVersion: Int = 1
}
