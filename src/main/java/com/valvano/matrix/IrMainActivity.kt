/*
 * Shows a full-screen grid of stored key buttons, grouped by device, for scanned devices that pass
 * the current account check. Each accepted scan result is added once, the device list is re-sorted
 * by deviceId, and the grid is rebuilt. initView loads each device's keys from the database and
 * puts a full-width header entry before them. onResume either restarts the whole process when the
 * "showIrMain" flag is false, or starts the sync helper and rebuilds the grid; the helper's
 * callbacks drive a progress dialog and rebuild the grid on success. A password dialog guards the
 * way to IrActivity, and Back stops scanning, releases the shared scanner and ends the process.
 */
package com.valvano.matrix

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.adapter.KeyAdapter
import com.valvano.matrix.databinding.ActivityIrMainBinding
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.KeyModel
import com.valvano.matrix.ui.DbSyncDialog
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.udp.UdpSocketClient
import com.tencent.mmkv.MMKV
import java.util.ArrayList

class IrMainActivity : AppCompatActivity() {
    lateinit var keyDao: KeyDao
    lateinit var deviceControl: DeviceControl
    /**
     * Devices accepted from the scan, kept sorted by deviceId; it is cleared before the process is
     * restarted or exited.
     */
    private var deviceArr: MutableList<DeviceInfo> = ArrayList()
    lateinit var keyAdapter: KeyAdapter
    /**
     * Flat list behind the grid: for each device that has keys, one header model with cmdType 100,
     * followed by that device's keys. The adapter and the span lookup both index into this same
     * list, so it must only change together with a rebuild.
     */
    val allKeys: MutableList<KeyModel> = ArrayList()
    lateinit var udpSocketClient: UdpSocketClient
    /**
     * Time of the last click that isDoubleClick accepted, in epoch milliseconds; 0 until the first
     * one.
     */
    var lastClickTime: Long = 0
    var dbSyncUtil: DbSyncUtil = DbSyncUtil()
    lateinit var binding: ActivityIrMainBinding
    private var dbSyncDialog: DbSyncDialog? = null
    /**
     * While false, onCreate wires up the sync helper, and onStop and onDestroy stop and release
     * it.
     */
    private var dbSync: Boolean = false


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
        // Window features have to be requested before content is set, so this call comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityIrMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Shared with LocaleHelper for this activity's lifetime and cleared again in onDestroy.
        LocaleHelper.context = this

        keyDao = AppDb.getKeyDao(this)

        deviceControl = DeviceControl.get()


        deviceArr = ArrayList()
        // The account is read once; the scan callback below checks every found device against this
        // value.
        val acount = DataCenter().acount
        deviceControl.scan { device ->
            if (deviceControl.containsAcount(acount, device)) {
                // Runs the list changes and the rebuild on the UI thread, where the views and
                // deviceArr are touched.
                runOnUiThread {
                    if (!deviceArr.contains(device)) {
                        deviceArr.add(device)
                        // Keeps headers in id order: devices with ids 3 and then 1 become [1, 3].
                        deviceArr.sortWith(compareBy { it.deviceId })
                        initView()
                    }
                }
            }
        }
        MultiviewLiveData.get().startScan()
        backPress()
        binding.set.setOnClickListener { v -> loginDialog() }

        if (!dbSync) {
            udpSocketClient = MultiviewLiveData.get().udpUtil
            dbSyncUtil.socket = udpSocketClient
            dbSyncUtil.context = this
            dbSyncUtil.callback = object : DbSyncUtil.Callback {
                override fun onStart() {
                    // Builds a fresh dialog at progress 0 and dismisses any earlier one, so only
                    // one sync dialog is kept.
                    runOnUiThread {
                        val dialog = DbSyncDialog(this@IrMainActivity)
                        dialog.build()
                        dialog.setProgress(0)
                        dbSyncDialog?.dismiss()
                        dbSyncDialog = dialog
                    }
                }

                // Updates whichever dialog onStart last stored; it does nothing if none exists
                // yet.
                override fun onProgress(p: Int) {
                    dbSyncDialog?.setProgress(p)
                }

                override fun onSuccess() {
                    runOnUiThread {
                        dbSyncDialog?.dismiss()
                        initView()
                    }
                }

                override fun onError(msg: String) {
                    // Closes the dialog through dismiss(msg), so the error message reaches the
                    // dialog.
                    dbSyncDialog?.dismiss(msg)
                }

            }
        }
    }

    /**
     * Rebuilds the layout manager, list and adapter from scratch on every call, so repeated calls
     * from the scan, onResume and the sync callback never stack entries.
     */
    private fun initView() {
        binding.tvTitle.text =
            MMKV.defaultMMKV().getString(
                "controlName",
                getString(R.string.defaultName)
            )
        val gridLayoutManager = GridLayoutManager(this, 8)
        allKeys.clear()
        for (i in deviceArr.indices) {
            val deviceInfo = deviceArr[i]
            val keys = keyDao.getAllKeysForMac(deviceInfo.mac)
            for (j in keys.indices) {
                // The label is set on the loaded models only, so the device name shown is the one
                // from the current scan.
                keys[j].txname = "TX ID : (${deviceInfo.name})"
            }
            // A device with no stored keys gets no header and does not appear at all.
            if (keys.isNotEmpty()) {
                // Header row for this device, spanning the whole grid width
                allKeys.add(
                    KeyModel(
                        "",
                        byteArrayOf(),
                        0,
                        0,
                        deviceInfo.deviceId,
                        "0",
                        100,
                        0,
                        0,
                        0,
                        0,
                        deviceInfo.mac,
                        "",
                        0
                    )
                )
                allKeys.addAll(keys)
            }
        }
        // A header (cmdType 100) takes all 8 spans and each key takes 1. For example, 10 keys give
        // a header row, a row of 8 and a row of 2.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (allKeys[position].cmdType == 100) {
                    return 8
                }
                return 1
            }
        }
        binding.keyRv.setLayoutManager(gridLayoutManager);
        // Built with false and with editAble off, so this screen only displays keys.
        keyAdapter = KeyAdapter(allKeys, this, deviceControl, false)
        keyAdapter.editAble = false
        keyAdapter.setRecycleView(
            binding.keyRv
        )
        binding.keyRv.adapter = keyAdapter
    }


    override fun onResume() {
        super.onResume()
        val showIrMain = MMKV.defaultMMKV().getBoolean("showIrMain", false)
        // When the flag is off, scanning and the shared scanner are shut down before
        // ProcessPhoenix restarts the app process.
        if (!showIrMain) {
            deviceArr.clear()
            deviceControl.stopScan()
            MultiviewLiveData.get().release()
            ProcessPhoenix.triggerRebirth(this)
        } else {
            // Runs the version check before starting the sync, then shows the keys already in the
            // database.
            dbSyncUtil.checkDbVersion()
            dbSyncUtil.start()
            allKeys.clear()
            initView()
        }
    }

    /**
     * Opens IrActivity only after the entered password passes the checks below; wrong input shows
     * a toast and keeps the dialog open.
     */
    private fun loginDialog() {
        val view: View = View.inflate(this, R.layout.dialog_password_ir, null)
        val etPassword = view.findViewById<EditText>(R.id.pwd)
        view.findViewById<TextView>(R.id.title).text = getString(R.string.passwordTip)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.text = getString(R.string.confirm)
        confirm.setOnClickListener { v: View ->
            var msg = ""
            val password = etPassword.text.toString()
            if (password.length == 0) {
                msg = getString(R.string.passwordEmpty)
            // The settings screen opens only on an exact match with the stored controlPwd; an
            // empty password keeps its own message.
            } else if (password != MMKV.defaultMMKV().getString("controlPwd", "")) {
                msg = getString(R.string.passwordError)
            }
            if (msg.isNotEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(this, IrActivity::class.java))
                dialog.dismiss()
            }
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { v: View? ->
            dialog.dismiss()
        }
        dialog.show()
        // Reapplies the immersive flags whenever the dialog closes, whether by confirm, cancel or
        // any other dismissal.
        dialog.setOnDismissListener({ d: DialogInterface? ->  hideSystemUi()})
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            // Converts 437 dp to pixels; at density 2.0 this gives 874 px.
            layoutParams.width = (437 * resources.displayMetrics.density).toInt()
            window.attributes = layoutParams
            // The transparent window background lets the dialog layout draw its own background.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun hideSystemUi() {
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
    }

    /**
     * Returns true for a click within 500 ms of the last accepted one. The time is stored only
     * when false is returned, so clicks at t, t+300 and t+600 give false, true and false.
     */
    fun isDoubleClick(): Boolean {
        val current = System.currentTimeMillis()
        if (current - lastClickTime < 500) {
            return true
        }
        lastClickTime = current
        return false
    }

    /**
     * Back always ends the app: scanning is stopped and the shared scanner released, then finish
     * is followed by System.exit(0), which kills the process.
     */
    private fun backPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                    deviceArr.clear()
                    deviceControl.stopScan()
                    MultiviewLiveData.get().release()
                    finish()
                    System.exit(0)
                }
            }
        )
    }

    override fun onStop() {
        super.onStop()
        // Stops the sync whenever the activity leaves the screen; onResume starts it again.
        if (!dbSync) {
            dbSyncUtil.stop()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LocaleHelper.context = null
        if (!dbSync) {
            // Releases the shared scanner and the sync helper when the activity is destroyed.
            MultiviewLiveData.get().release()
            dbSyncUtil.release()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context is passed through LocaleHelper.setLocale before being attached, so the
        // resources follow the locale that helper returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
    }
}
