package com.valvano.matrix

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.adapter.CloumAdapter
import com.valvano.matrix.adapter.ModeAdapter
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.RxMode
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.tencent.mmkv.MMKV
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

class MatrixActivity : AppCompatActivity(), LifecycleOwner {


    private lateinit var binding: ActivityMatrixBinding
    private var dissTime: Long = 0
    private var videoWallFragment: VideoWallFragment? = null
    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()

    private val rxMultiviewArr: MutableList<DeviceInfo> = java.util.ArrayList()


    private var account = Acount()
    private var dbSyncUtil = DbSyncUtil()
    private val previewHelper = PreviewHelper()

    private var mClickAble = false
    private var density = 0f

    private var videoWallCloum = 0
    private var videoWallRaw = 0
    private var windowHeight = 0

    private fun videoWallPop() {
        Log.e("pop", "start show ")
        // Opening is ignored within 100 ms of dissTime.
        if (System.currentTimeMillis() - dissTime < 100) {
            return
        }
        val view = View.inflate(this, R.layout.layout_videowall_pop, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view).create()
        val colum = view.findViewById<TextView>(R.id.colum)
        colum.setOnClickListener { v: View? ->
            cloumPop(colum, colum)
        }
        val raw = view.findViewById<TextView>(R.id.raw)
        raw.setOnClickListener { view1: View? ->
            cloumPop(
                raw,
                raw
            )
        }
        colum.text = videoWallCloum.toString()
        raw.text = videoWallRaw.toString()
        view.findViewById<TextView>(R.id.confirm).setOnClickListener { v: View? ->
            val s = raw.text.toString()
            val colums = colum.text.toString()
            if (s.isEmpty() || colums.isEmpty()) {
                Toast.makeText(this, getString(R.string.InputIsEmpty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The text holds either an Int written above or a value from the CloumAdapter picker.
            val newraw = s.toInt()
            val newcolum = colums.toInt()
            videoWallRaw = newraw
            videoWallCloum = newcolum
            // Row comes first, then column.
            videoWallFragment?.setMaxCloumRaw(newraw, newcolum)
            videoWallSelect(binding.typeMore)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.show()
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            attributes.x = (10 * density).toInt()
            attributes.y =
                (windowHeight * 0.18).toInt()
            attributes.width = (200 * density).toInt()
            attributes.height = (300 * density).toInt()
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Because of RIGHT|TOP gravity, x is measured from the right edge. With density 2 and
            // windowHeight 1000, the dialog sits 20 px from the right, 180 px down, and is 400×600
            // px.
            window.setGravity(Gravity.RIGHT or Gravity.TOP)
        }
    }


    private fun cloumPop(view: TextView, anchor: View) {
        val view1 = View.inflate(this, R.layout.layout_colum, null)
        val window = PopupWindow(
            view1,
            (70 * density + 0.5).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view1.findViewById<RecyclerView>(R.id.recycler).apply {
            setAdapter(CloumAdapter {
                view.text = it.toString()
                window.dismiss()
            })
            layoutManager = LinearLayoutManager(this@MatrixActivity)
        }
        window.isOutsideTouchable = true
        window.showAsDropDown(anchor, 0, 0)
        window.setOnDismissListener {
        }

    }

    private fun modePop() {

        val view = View.inflate(this, R.layout.layout_mode, null)
        val window = PopupWindow(
            view,
            (250 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The rows from keyDao get type-100 header rows inserted in place. "RX" goes first and
        // "RX-Multiview" goes before the multiview groups. The RX header is skipped when there are
        // no RX modes.
        val rxMode = keyDao.rxMode as MutableList<RxMode>
        var rxUid =0
        var rxproUid = 0
        if (rxMode.size > 0) {
            val mode = RxMode()
            mode.type = 100
            mode.groupName = "RX"
            rxMode.add(0, mode)
            // Read before the multiview rows are appended, so rxUid is the last RX group's uid. It
            // stays 0 when there are no RX modes.
            rxUid= rxMode[rxMode.size - 1].groupUid

        }
        val multiviweMode = keyDao.multiviweMode

        if (multiviweMode.isNotEmpty()) {
            val mode = RxMode()
            mode.type = 100
            mode.groupName = "RX-Multiview"
            rxMode.add(mode)
            rxMode.addAll(multiviweMode)
            // The last multiview group's uid, or 0 when there are none.
            rxproUid = rxMode[rxMode.size - 1].groupUid
        }
        view.findViewById<TextView>(R.id.save).setOnClickListener { v: View? ->
            if (!mClickAble) {
                return@setOnClickListener
            }
            // With no RX devices, saving is still allowed while the RX-Pro view is showing.
            if (rxDeviceArr.isEmpty()) {
                if (binding.rxproView.visibility == View.GONE) {
                    Toast.makeText(this, getString(R.string.notFoundDevice), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }

            }
            // The uid passed belongs to the last group of the section on screen.
            if (binding.rxproView.visibility == View.VISIBLE) {
                modeDialog(null, rxproUid)
            } else {
                modeDialog(null, rxUid)

            }
            window.dismiss()

        }
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            setAdapter(ModeAdapter(rxMode as MutableList<RxMode>?, this@MatrixActivity) { uid: Int ->
                if (uid > 10000000) {
                    //rxpro
                    val rxpro = keyDao.getRxpro(uid)
                    val data = MMKV.defaultMMKV().getString(uid.toString(), null)
                    if (data != null) {
                        setRxproInfos(data, true, rxpro.txId, rxpro.rxId)
                    }
                } else {
                    val rx2Tx = keyDao.getRx2Tx(uid)
                    for (rxDeviceInfo in rxDeviceArr!!) {
                        for (tx in rx2Tx!!) {
                            // Arrays.equals compares the MAC bytes by content, not by reference.
                            // Each RX uses only its first matching mapping, and RX devices with no
                            // mapping are left untouched.
                            if (Arrays.equals(rxDeviceInfo.mac, tx.rxMac)) {
                                for (txDeviceInfo in txDeviceArr!!) {
                                    if (txDeviceInfo.groupId == tx.txId) {
                                        rxDeviceInfo.groupIp = txDeviceInfo.groupId
                                        break
                                    }
                                }
                                // A new group is sent only to RX whose group differs from the
                                // mapped TX. That RX's player is cleared before the switch;
                                // matching RX keep theirs.
                                if (rxDeviceInfo.groupId != tx.txId) {
                                    rxDeviceInfo.player = null
                                    DeviceControl.get().setGroupIp(tx.txId, rxDeviceInfo) { }
                                }
                                break
                            }
                        }
                    }
                    rxAdapter!!.notifyDataSetChanged()
                    setVsibleRx()
                }
                window.dismiss()
            })
            layoutManager = LinearLayoutManager(this@MatrixActivity)
        }
        window.isOutsideTouchable = true
        // Shifted 170 dp to the left and 20 px up from the settings anchor.
        window.showAsDropDown(binding!!.setting, (-170 * density).toInt(), -20)
        window.setOnDismissListener {
        }
    }

    private fun logoutDialog() {
        val view = View.inflate(this, R.layout.dialog_logout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view).create()

        view.findViewById<View>(R.id.logout).setOnClickListener { v: View? ->
            if (!mClickAble) {
                return@setOnClickListener
            }
            // Sync is released and players stopped first. The account is cleared 1000 ms later,
            // after which the screen is forced back to RX mode.
            dbSyncUtil!!.release()
            dbSyncUtil!!.logout()
            releaseAllPlayer()
            binding.user.text = ""
            binding.user.visibility = View.GONE
            binding.root.postDelayed({
                DataCenter().setAcount("", "")
                account = DataCenter().acount
                refresh()
                binding.rxproView.stopAll()
                //强制使用rx
                rxOrRxPro(true)
            }, 1000)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tvSwitch).setOnClickListener {
            if (!mClickAble) {
                return@setOnClickListener
            }
            dialog.dismiss()
            loginDialog()
        }
        showDialog(dialog)
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = (437 * density).toInt()
            window.setAttributes(attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun rxOrRxPro(rx:Boolean) {
        if (rx) {
            binding.recycler.visibility = View.VISIBLE
            binding.rxproView.visibility = View.GONE
            binding.roam.visibility = View.INVISIBLE
            binding.changeVideo.visibility = View.INVISIBLE
            binding.fullSreen.visibility = View.INVISIBLE
            binding.nine.visibility = View.INVISIBLE
            binding.fullSreen4.visibility = View.INVISIBLE
            binding.seekBar.visibility = View.INVISIBLE
            binding.volIv.visibility = View.INVISIBLE
            // RX mode empties the preview selection and cancels any RX-Pro selection.
            previewHelper.tempDevices = LinkedHashSet()
            binding.rxproSelect.visibility = View.GONE
            rxproAdapter.cancelSelect()
        } else {

            binding.recycler.visibility = View.GONE
            binding.rxproView.visibility = View.VISIBLE
            binding.roam.visibility = View.INVISIBLE
            binding.changeVideo.visibility = View.INVISIBLE
            binding.fullSreen.visibility = View.VISIBLE
            binding.nine.visibility = View.VISIBLE
            binding.fullSreen4.visibility = View.VISIBLE
            binding.seekBar.visibility = View.VISIBLE
            binding.volIv.visibility = View.VISIBLE
            binding. rxproView.touchAble()
            // Precondition: rxMultiviewArr must not be empty. Its first device supplies both the
            // client, looked up by IP, and the view's device info.
            binding.rxproView.sender = MultiviewLiveData.get().getClient(rxMultiviewArr[0].ipAddress)
            binding.rxproView.setDeviceInfo_2(rxMultiviewArr[0])
            binding.rxproView.deviceInfo?.macStr?.let { MultiviewLiveData.getDeviceInfoFromRxPro(it) }
            binding.rxproSelect.visibility = View.GONE
        }
        setAddVideoWallVisible()
        // The two tabs always show opposite selection states.
        binding.rxProTv.isSelected = !rx
        binding.rxName.isSelected = rx
        setLayoutSelect()
    }

}
