/*
 * Shows a device-assignment screen with two lists, transmitters (TX) and other devices (RX), and
 * lets the user tick which devices belong to the account whose name and password came in the
 * arguments. initView fills both lists from DeviceControl and sets two MAC sets: a snapshot of
 * devices that already match the account, and the live checkbox state that the adapters and the
 * select-all button edit. On save, setDeviceAccount runs in a background coroutine for every
 * listed device. It writes or clears account data only where the live state differs from the
 * snapshot, then finishes the hosting activity.
 */
package com.valvano.matrix.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.AccountActvity
import com.valvano.matrix.R
import com.valvano.matrix.databinding.FragmentMatrixBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.ui.ScalePlayerView
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.valvano.video.model.MsgCode
import com.valvano.video.model.PlayerInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AllocateDeviceFragment : Fragment() {

    /**
     * Account name and password taken from the arguments; isMatch does not use them, and
     * setDeviceAccount writes them onto assigned devices.
     */
    private var name: String? = ""
    private var pwd: String? = ""

    /**
     * Manager credentials stored as managerName and managerPwd on each device this screen assigns.
     */
    private var admin: String? = ""
    private var adminPwd: String? = ""

    /**
     * When true, onCreateView opens the warning dialog, whose confirm button pre-ticks every
     * device that has no sysName.
     */
    private var isNewAccount = false


    private lateinit var binding: FragmentMatrixBinding

    var txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    var rxDeviceArr: MutableList<DeviceInfo> = ArrayList()

    /**
     * Devices already owned by the current account when the screen opened, filled once in
     * initView. Kotlin ByteArray uses identity equality, so both sets hold distinct array objects,
     * not distinct byte contents.
     */
    var initialDeviceMacSet: MutableSet<ByteArray> = mutableSetOf()

    /**
     * Live checkbox state, changed by the row checkboxes, select-all and the dialog confirm
     * button; compared with initialDeviceMacSet on save.
     */
    var deviceMacSet: MutableSet<ByteArray> = mutableSetOf()

    var isManager: Boolean = false

    var isSelectAll: Boolean = false

    /**
     * Stays a default Acount() when the fragment has no arguments, because it is only loaded
     * inside the arguments block.
     */
    var acount: Acount = Acount()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each string argument is force-unwrapped, so a Bundle built without newInstance that
            // lacks a key throws here.
            name = it.getString(ARG_PARAM1)!!
            pwd = it.getString(ARG_PARAM2)!!

            admin = it.getString(ARG_PARAM3)!!
            adminPwd = it.getString(ARG_PARAM4)!!

            isNewAccount = it.getBoolean(ARG_PARAM5)

            acount = DataCenter().getAcount()
        }
        // These are the accounts for the admin of the loaded account. setDevicePwd and setRxProPwd
        // add or remove a password entry for each of them.
        accounts = DataCenter().getAccounts(
            acount.admin,
            acount.adminPwd,
            requireContext()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMatrixBinding.inflate(inflater)
        initView()
        // The dialog needs binding and the adapters, so it is opened only after initView has run.
        if (isNewAccount) {
            messageDialog(
                getString(R.string.Warmreminder),
                getString(R.string.WarmDevice)
            )
        }
        return binding.root
    }

    private fun initView() {
        for (entry in DeviceControl.get().deviceMap.entries) {
            val device = entry.value
            println("device: ${device.name},crc:${device.crc},managerName:${device.managerName}")
            // Only unassigned devices or devices with the current crc (or none) are listed
            if (device.managerName.isEmpty() || device.crc == LkConfig.crc || device.crc == 0) {
                // Type 1 goes to the TX list, type 20 is left out, and every other type goes to
                // the RX grid.
                if (device.type == 1) {
                    txDeviceArr.add(device)
                } else if (device.type != 20) {
                    println("device: ${device.name},crc:${device.crc}")
                    rxDeviceArr.add(device)
                }
            }
        }
        if (txDeviceArr.size > 1) {
            txDeviceArr.sortBy { it.groupId }
        }
        // RX rows are ordered by compare0() first, with deviceId breaking ties.
        rxDeviceArr.sortWith(compareBy({ it.compare0() }, { it.deviceId }))
        // A device that already matches the account starts checked and is recorded in both sets,
        // so saving without edits leaves it unchanged.
        for (item in txDeviceArr) {
            if (isMatch(item)) {
                deviceMacSet.add(item.mac)
                initialDeviceMacSet.add(item.mac)
            }
        }
        for (item in rxDeviceArr) {
            if (isMatch(item)) {
                deviceMacSet.add(item.mac)
                initialDeviceMacSet.add(item.mac)
            }
        }

        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recycler.adapter = RxAdapter(requireContext())

        binding.txRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.txRecycler.adapter = TxAdapter(requireContext())

        // The save listener is attached only when at least one device is listed. The writes run on
        // GlobalScope, and the toast and finish are posted back to the UI thread. The cast assumes
        // the host activity is an AccountActvity.
        if (rxDeviceArr.isNotEmpty() || txDeviceArr.isNotEmpty()) binding.save.setOnClickListener {
            GlobalScope.launch {
                val control = DeviceControl.get()
                for (item in txDeviceArr) {
                    setDeviceAccount(item, control)
                }
                for (item in rxDeviceArr) {
                    setDeviceAccount(item, control)
                }
                this@AllocateDeviceFragment.activity?.runOnUiThread {
                    Toast.makeText(activity, getString(R.string.SetSuccess), Toast.LENGTH_SHORT).show()
                    (activity as AccountActvity).finish()
                }
            }
        }
        binding.selectAll.setOnClickListener {
            if (!isSelectAll) {
                for (item in txDeviceArr) {
                    deviceMacSet.add(item.mac)
                }
                for (item in rxDeviceArr) {
                    deviceMacSet.add(item.mac)
                }
            } else {
                // Deselecting clears every checked device, including ones that were assigned at
                // load; on save those become removals.
                deviceMacSet.clear()
            }
            isSelectAll = !isSelectAll
            binding.selectAll.text =
                getString(if (isSelectAll) R.string.UnselectALL else R.string.SelectALL)
            (binding.recycler.adapter as RxAdapter).notifyDataSetChanged()
            (binding.txRecycler.adapter as TxAdapter).notifyDataSetChanged()
        }
        // Starts in select-all mode when every listed device already matches. With no devices at
        // all, 0 == 0 also holds.
        if (deviceMacSet.size == txDeviceArr.size + rxDeviceArr.size) {
            isSelectAll = true
            binding.selectAll.text = getString(R.string.UnselectALL)

        }
    }

    private fun messageDialog(title: String, message: String) = View.inflate(
        requireContext(),
        R.layout.dialog_message2,
        null
    ).also { view ->
        val titleTv: TextView = view.findViewById(R.id.title)
        val messageTv: TextView = view.findViewById(R.id.message)
        titleTv.setText(title)
        messageTv.setText(message)

        val builder = AlertDialog.Builder(requireContext())
        val dialog: AlertDialog = builder.setView(view).create()
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            dialog.dismiss()
            // Confirming sets the select-all state even if some devices were skipped because they
            // already have a sysName.
            isSelectAll = true
            binding.selectAll.text = getString(R.string.UnselectALL)
            for (item in txDeviceArr) {
                if (item.sysName.isEmpty()) deviceMacSet.add(item.mac)
            }
            for (item in rxDeviceArr) {
                if (item.sysName.isEmpty()) deviceMacSet.add(item.mac)
            }
            (binding.recycler.adapter as RxAdapter).notifyDataSetChanged()
            (binding.txRecycler.adapter as TxAdapter).notifyDataSetChanged()
        }
        // The dialog width is 600 dp converted to pixels; at density 2.0 that is 1200 px. The
        // window exists only after show(), so the size is applied afterwards.
        val scale = resources.displayMetrics.density
        dialog.show()
        dialog.window?.let { window ->
            val attrs = window.attributes
            attrs.width = (600 * scale).toInt()
            window.attributes = attrs
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }


    lateinit var accounts: List<Acount>


    internal fun setDeviceAccount(device: DeviceInfo, deviceControl: DeviceControl) {
        // Only devices whose checkbox state differs from the initial snapshot in
        // initialDeviceMacSet are written. Devices whose state is unchanged are skipped, so
        // pressing save with no edits sends nothing.
        if (deviceMacSet.contains(device.mac) == initialDeviceMacSet.contains(device.mac)) return
        // The current manager password is read before the fields below overwrite it, because
        // setManagerPwd is given this old value.
        val managerPwd = device.managerPwd
        // Ticked means assign to this account. Unticked means release, but only when the device's
        // manager is this account's admin.
        if (deviceMacSet.contains(device.mac)) {
            Log.e("Allocate", "setDeviceAccount :" + device.name + "," + device.macStr)
            device.setNamePwd(name!!, pwd!!, acount.crc)
            device.managerName = admin!!
            device.managerPwd = adminPwd!!
            device.crc = acount.crc
            // For RxPro devices, a coroutine sends PlayerInfo messages with indices 0 through 8 to
            // the device's multiview client, each with an empty group IP, no sound and zero size.
            // It waits 100 ms, then records the account for the device's MAC string. If no client
            // exists for the IP, it shows a toast and stops.
            if (device.isRxPro) {
                GlobalScope.launch {
                    val client = MultiviewLiveData.get().getClient(device.ipAddress)
                    if (client == null) {
                        activity?.runOnUiThread {
                            Toast.makeText(
                                binding.root.context,
                                "Set multiview account failed.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return@launch
                    }
                    for (j in 0 until 1) {
                        for (i in 0..8) {
                            val info = PlayerInfo()
                            info.index = i
                            info.gruopIp = ""
                            info.setPlaySound(false)
                            info.width = 0
                            info.height = 0
                            val msg = MsgCode.addCode2(info, MsgCode.PlayerInfo)
                            client.sendText(msg)
                        }
                        delay(100)
                    }
                    MultiviewLiveData.setDeviceAccount(acount, device.macStr)
                }
                // This is called from outside the coroutine, so it runs without waiting for the
                // messages above.
                setRxProPwd(device.mac)
            } else {
                // Non-RxPro devices get the new crc, admin and account password through
                // DeviceControl, then one password entry per account.
                deviceControl.setManagerPwd(
                    device.mac,
                    acount.crc,
                    acount.admin,
                    acount.pwd,
                    managerPwd
                )
                setDevicePwd(device.mac)
            }
        } else if (device.managerName == acount.admin) {
            // Release clears manager fields and crc locally before telling the device; crc 0
            // matches the "no crc" case that initView lists.
            device.managerName = ""
            device.managerPwd = ""
            device.crc = 0
            device.setNamePwd("", "")
            if (device.isRxPro) {
                GlobalScope.launch {
                    val client = MultiviewLiveData.get().getClient(device.ipAddress)
                    if (client == null) {
                        activity?.runOnUiThread {
                            Toast.makeText(
                                binding.root.context,
                                "Set multiview account failed.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return@launch
                    }
                    for (j in 0 until 1) {
                        for (i in 0..8) {
                            val info = PlayerInfo()
                            info.index = i
                            info.gruopIp = ""
                            info.setPlaySound(false)
                            info.width = 0
                            info.height = 0
                            val msg = MsgCode.addCode2(info, MsgCode.PlayerInfo)
                            client.sendText(msg)
                        }
                        delay(100)
                    }
                    // A default Acount() is recorded for the device in place of the released
                    // account.
                    MultiviewLiveData.setDeviceAccount(Acount(), device.macStr)
                }
                setRxProPwd(device.mac, true)
            } else {
                deviceControl.setManagerPwd(device.mac, 0, "", "", managerPwd)
                setDevicePwd(device.mac, true)
            }
        }
    }

    /**
     * Loops over every account in accounts and adds or deletes that account's name and password on
     * the device at this MAC.
     */
    fun setDevicePwd(mac: ByteArray, isDelete: Boolean = false) {
        val control = DeviceControl.get()
        for (acount in accounts) {
            if (isDelete) {
                control.deleteDevicePwd(mac, acount.name, acount.pwd)
            } else {
                control.addDevicePwd(mac, acount.name, acount.pwd)
            }
        }
    }

    fun setRxProPwd(mac: ByteArray, isDelete: Boolean = false) {
        DeviceControl.get()
        // contentToString renders the bytes in Kotlin's bracketed list form, such as "[1, 2, 3]",
        // and that string is the key used here.
        val macStr = mac.contentToString()
        for (acount in accounts) {
            if (isDelete) {
                MultiviewLiveData.delDeviceAccount(acount, macStr)
            } else {
                MultiviewLiveData.addDeviceAccount(acount, macStr)
            }
        }
    }

    /**
     * Copies name, password and manager fields onto the first DeviceControl entry with the same
     * macStr. Type 0 searches rxList, type 1 searches txList, and other types change nothing.
     */
    fun setDeviceName(device: DeviceInfo, deviceControl: DeviceControl) {
        if (device.type == 0) {
            for (item in deviceControl.rxList) {
                if (item.macStr == device.macStr) {
                    item.setNamePwd(device.sysName, device.sysPwd)
                    item.managerName = device.managerName
                    item.managerPwd = device.managerPwd
                    break
                }
            }
        } else if (device.type == 1) {
            for (item in deviceControl.txList) {
                if (item.macStr == device.macStr) {
                    item.setNamePwd(device.sysName, device.sysPwd)
                    item.managerName = device.managerName
                    item.managerPwd = device.managerPwd
                    break
                }
            }
        }
    }


    /**
     * True only when the device has a manager and both its name and password equal the current
     * account's name and password.
     */
    private fun isMatch(
        device: DeviceInfo
    ): Boolean {
        return device.managerName.isNotEmpty()
                && device.managerName == acount.name
                && device.managerPwd == acount.pwd


    }

    companion object {
        /**
         * param1 and param2 become name and pwd, and flag becomes isNewAccount.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, admin: String, adminPwd: String, flag: Boolean = false) =
            AllocateDeviceFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)

                    putString(ARG_PARAM3, admin)
                    putString(ARG_PARAM4, adminPwd)

                    putBoolean(ARG_PARAM5, flag)
                }
            }

    }

    /**
     * Type 10 and control-only devices show their bare name. Otherwise a matrix RX gets a
     * two-digit ID line, then the source TX line. Example: deviceId 5 named "A" with groupId 12
     * gives "RX ID:05 (A)", a newline, then the "from" string plus " TX ID:12(" + TX name + ")".
     */
    fun getDeviceName(deviceInfo: DeviceInfo): String {
        var ret = ""
        if (deviceInfo.type == 10 || deviceInfo.onlyControl()) {
            return deviceInfo.name
        } else {
            if (deviceInfo.isMatrix()) {
                if (deviceInfo.type == 0) {
                    ret += if (deviceInfo.deviceId < 10) {
                        "RX ID:0" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
                    } else {
                        "RX ID:" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
                    }
                }
            }
            ret += "\n"
            ret += if (deviceInfo.groupId < 10) {
                    this@AllocateDeviceFragment.requireContext().getString(R.string.from) + " TX ID:" + "0" + deviceInfo.groupId + "(" + getTxNameForId(
                    deviceInfo.groupId
                ) + ")"
            } else {
                    this@AllocateDeviceFragment.requireContext().getString(R.string.from) + " TX ID:" + deviceInfo.groupId + "(" + getTxNameForId(
                    deviceInfo.groupId
                ) + ")"
        }
        }
        return ret
    }


    /**
     * Returns the name of the first matrix TX in the list with this groupId, or an empty string
     * when none matches.
     */
    fun getTxNameForId(groupId: Int): String {
        for (txInfo in txDeviceArr) {
            if (txInfo.isMatrixTx && txInfo.groupId == groupId) return txInfo.name
        }
        return ""
    }


    /**
     * Bundle keys. They are instance members, so newInstance reaches them through the new fragment
     * inside apply.
     */
    private val ARG_PARAM1 = "1"
    private val ARG_PARAM2 = "2"

    private val ARG_PARAM3 = "3"
    private val ARG_PARAM4 = "4"

    private val ARG_PARAM5 = "5"


    /**
     * Binds RX rows in the three-column grid. Each row's checkbox mirrors deviceMacSet, and a
     * click adds or removes that device's MAC.
     */
    inner class RxAdapter(val context: Context) : RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_device_info, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return rxDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val device = rxDeviceArr[position]
            Log.e(
                "adapter",
                "add image view" + holder.layoutPosition
            )
            if (position >= rxDeviceArr.size) {
                holder.info.visibility = View.INVISIBLE
                holder.surfaceView.visibility = View.INVISIBLE
                return
            }
            holder.info.visibility = View.VISIBLE
            holder.surfaceView.visibility = View.VISIBLE
            holder.info.text = getDeviceName(device)
            holder.cb.isChecked = deviceMacSet.contains(device.mac)
            // When the click listener runs, the checkbox has already toggled, so isChecked is the
            // new state.
            holder.cb.setOnClickListener {
                if (holder.cb.isChecked) {
                    deviceMacSet.add(device.mac)
                } else {
                    deviceMacSet.remove(device.mac)
                }
            }
            holder.note.text = requireContext().getString(R.string.user) + device.managerName

        }

    }

    /**
     * Binds TX rows in the vertical list, with the same checkbox behavior as RxAdapter and text of
     * idStr followed by the name in parentheses.
     */
    inner class TxAdapter(val context: Context) : RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_device_info, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return txDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val device = txDeviceArr[position]
            holder.info.text =
                txDeviceArr[position].idStr + "(" + txDeviceArr[position].name + ")"
            holder.cb.isChecked = deviceMacSet.contains(device.mac)
            holder.cb.setOnClickListener {
                if (holder.cb.isChecked) {
                    deviceMacSet.add(device.mac)
                } else {
                    deviceMacSet.remove(device.mac)
                }
            }
            holder.note.text = "user:" + device.managerName
        }

    }

    /**
     * Both adapters use this holder; surfaceView is only shown or hidden by RxAdapter.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val surfaceView: ScalePlayerView = itemView.findViewById(R.id.surfaceView)
        val info: TextView = itemView.findViewById(R.id.info)
        val note: TextView = itemView.findViewById(R.id.note)
        val cb: CheckBox = itemView.findViewById(R.id.cb)
    }
}
