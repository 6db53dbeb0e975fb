/*
 * Binds a table of devices with their type, group and device numbers, IP address, a reboot button
 * and a key checkbox. A checked box means the device's keyStatus is 0. Tapping a checked box sets
 * keyStatus to 1 and sends it at once. Tapping an unchecked box first needs confirmation in a
 * warning dialog; then keyStatus 0 is sent and the callback gets the row's position. The checkbox
 * and a second tap target share one debounce time and the last dialog, so taps are ignored shortly
 * after an accepted tap or while that dialog is open.
 */
package com.valvano.matrix.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.valvano.matrix.R
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount

class DeviceKeyMangerAdapter(
    val deviceList: List<DeviceInfo>,
    val context: Context,
    val callback: OnItemClick
) :
    RecyclerView.Adapter<DeviceKeyMangerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val type: TextView = view.findViewById(R.id.type)
        val deviceId: TextView = view.findViewById(R.id.deviceId)
        val rxId: TextView = view.findViewById(R.id.rxId)
        val deviceIP: TextView = view.findViewById(R.id.deviceIP)
        val name: TextView = view.findViewById(R.id.name)
        val cb: CheckBox = view.findViewById(R.id.cb)
        val cb2: View = view.findViewById(R.id.cb2)
        val reboot: View = view.findViewById(R.id.reboot)
        val root: View = view.findViewById(R.id.root)
    }

    var select = 0
    /**
     * Row height in pixels applied to the root of every bound row; 700 unless a caller changes it.
     */
    var height = 700
    var width = 50

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device_key, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Read once when the adapter is built; below, it decides whether a non-manager may toggle
     * keys.
     */
    val account: Acount = DataCenter().acount

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If a position beyond the list is bound, hides the row's fields instead of indexing past
        // the list.
        if (position >= deviceList.size) {
            holder.name.visibility = View.INVISIBLE;
            holder.type.visibility = View.INVISIBLE;
            holder.deviceId.visibility = View.INVISIBLE;
            holder.cb.visibility = View.INVISIBLE;
            return;
        }
        // Replaces the root's layout params on each bind, so every row takes the current height.
        holder.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
        holder.name.visibility = View.VISIBLE;
        holder.type.visibility = View.VISIBLE;
        holder.deviceId.visibility = View.VISIBLE;
        holder.cb.visibility = View.VISIBLE;
        val deviceInfo: DeviceInfo = deviceList[position];
        holder.name.text = deviceInfo.name;
        holder.type.text = if (deviceInfo.isRx) "RX" else "TX";

        // Both numbers are zero-padded to two digits when below 10; for example, groupId 7 shows
        // as 07 and 12 shows as 12.
        holder.deviceId.text = getTxId(deviceInfo);
        holder.rxId.text = getDeviceRxId(deviceInfo);
        holder.deviceIP.text = deviceInfo.ipAddress;

        // The reboot runs only once the confirmation dialog is accepted. Pro RX devices go through
        // MultiviewLiveData, and all others go through DeviceControl.
        holder.reboot.setOnClickListener {
            MessageDialog(context).show(context.getString(R.string.Reboot), context.getString(R.string.RebootTips)) {
                if (deviceInfo.isRxPro) {
                    MultiviewLiveData.get().reboot(deviceInfo);
                } else {
                    DeviceControl.get().reboot(deviceInfo);
                }
            }

        };

        holder.cb.visibility = View.VISIBLE;
        holder.cb.isChecked = deviceInfo.keyStatus == 0;
        println("check click " + deviceInfo.isVideoDevice());
        // A recycled row drops the second target's listener of the device it showed before.
        holder.cb2.setOnClickListener(null)
        // Non-video devices get a disabled box and no click listeners, because the method returns
        // before those are set.
        if (!deviceInfo.isVideoDevice()) {
            holder.cb.isEnabled = (false);
            return;
        }
        holder.cb.isEnabled = (true);
        // With a nonzero LkConfig.crc, only a manager account may change keys; other accounts get
        // an unclickable box and no new listeners.
        if (LkConfig.crc != 0 && !account.isManager) {
            holder.cb.isClickable = (false);
            return;
        }
        holder.cb.setOnClickListener {
            // Ignore clicks within 200 ms of the last one or while the warning dialog is open
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 200) {
                return@setOnClickListener
            }
            if (warnDialog != null && warnDialog!!.isShowing) {
                return@setOnClickListener
            }
            lastClickTime = currentTime
            // The box is unchecked first and is checked again only once the warning dialog is
            // confirmed, so cancelling leaves keyStatus unchanged and the box clear.
            holder.cb.isChecked = false;
            if (deviceInfo.keyStatus == 0) {
                deviceInfo.keyStatus = 1;
                DeviceControl.get().setDeviceKey(deviceInfo, deviceInfo.keyStatus);
            } else {
                openKeyWarnDialog {
                    holder.cb.isChecked = true;
                    deviceInfo.keyStatus = 0;
                    DeviceControl.get().setDeviceKey(deviceInfo, deviceInfo.keyStatus);
                    callback.invoke(holder.layoutPosition)
                }
            }
        }

        // Same toggle as the checkbox, sharing lastClickTime and warnDialog, so a tap on either
        // target counts against both.
        holder.cb2.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 200) {
                return@setOnClickListener
            }
            if (warnDialog != null && warnDialog!!.isShowing) {
                return@setOnClickListener
            }
            lastClickTime = currentTime
            holder.cb.isChecked = false;
            if (deviceInfo.keyStatus == 0) {
                deviceInfo.keyStatus = 1;
                DeviceControl.get().setDeviceKey(deviceInfo, deviceInfo.keyStatus);
            } else {
                openKeyWarnDialog {
                    holder.cb.isChecked = true;
                    deviceInfo.keyStatus = 0;
                    DeviceControl.get().setDeviceKey(deviceInfo, deviceInfo.keyStatus);
                    callback.invoke(holder.layoutPosition)
                }
            }
        }

    }

    private fun getTxId(deviceInfo: DeviceInfo): String {
        if (deviceInfo.groupId < 10) {
            return "0" + deviceInfo.groupId;
        } else {
            return deviceInfo.groupId.toString()
        }

    }

    /**
     * Devices of type 1 show a dash instead of a number.
     */
    private fun getDeviceRxId(deviceInfo: DeviceInfo): String {
        if (deviceInfo.type == 1) {
            return "-";
        } else if (deviceInfo.deviceId < 10) {
            return "0" + deviceInfo.deviceId;
        } else {
            return deviceInfo.deviceId.toString()
        }
    }

    /**
     * Last warning dialog opened; both listeners ignore taps while it is showing.
     */
    var warnDialog: AlertDialog? = null;
    /**
     * Shared by every row, so a tap on any row within 200 ms of an accepted tap on any row is
     * dropped.
     */
    var lastClickTime = 0L

    /**
     * Builds and shows the confirmation dialog, then widens it to 550 dp converted with the screen
     * density (a density of 2 gives 1100 px) and makes its window background transparent.
     */
    fun openKeyWarnDialog(callBack: View.OnClickListener) {
        val view = View.inflate(context, R.layout.dialog_warn, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
        dialog.show()

        val density: Float = context.resources.displayMetrics.density
        val window: Window? = dialog.window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            params.width = (550 * density).toInt()
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }

        // Confirm dismisses the dialog before running the callback with the tapped view; cancel
        // only dismisses.
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            dialog.dismiss()
            callBack.onClick(it)
        }

        dialog.setOnDismissListener {
        }
        // Stored after show, so the listeners' isShowing check sees this dialog until it is
        // dismissed.
        warnDialog = dialog
    }

    fun interface OnItemClick {
        operator fun invoke(index: Int)
    }

}
