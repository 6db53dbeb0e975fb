package com.valvano.matrix

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.ui.FeedbackDialog
import com.valvano.matrix.ui.LoginDialog
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.ui.SignUpDialog
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.NetworkUtil
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatrixActivity() : AppCompatActivity(), LifecycleOwner {
  private lateinit var binding: ActivityMatrixBinding


    var dissTime = 0L

    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    var account = Acount()

    private var mClickAble = false

    private var density = 0f

    var videoWallCloum = 0

    var videoWallRaw = 0

    private var isRun = false

    private var windowWidth = 0

    private val luancher: ActivityResultLauncher<Intent>

    var lastHideTime = 0L

    // 计算RxPro视图的尺寸并设置其布局参数，容器未完成布局时返回1920
    private fun getRxProWidth(): Int {
        val windowManager = window.windowManager
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        val x = point.x
        density = resources.displayMetrics.density
        // Target width is 70% of the real screen width minus a 40dp margin. For example, 1920 px
        // at density 2 gives 1920*0.7 - 80 = 1264.
        val width = x * 0.7 - 40 * resources.displayMetrics.density
        // Before the container is laid out, its height is 0. The method then returns 1920 without
        // setting any layout params, and density has already been stored.
        if (binding.container.height == 0) {
            return 1920
        }
        val location = IntArray(2)
        binding.container.getLocationInWindow(location)
        var rxProHeight = (binding.rxproView.rxProHeight * width / binding.rxproView.rxProWidth).toInt()
        // The height is capped at 83% of the screen height minus 52dp. For example, 1080 px at
        // density 2 gives 896.4 - 104 = 792.4. Past the cap, the width shrinks to keep the
        // rxproView aspect ratio.
        val maxHeight = point.y * 0.83 - 52 * density
        val rxProWidth: Double
        if (binding.rxproView.rxProHeight * width / binding.rxproView.rxProWidth > maxHeight) {
            rxProHeight = maxHeight.toInt()
            rxProWidth = binding.rxproView.rxProWidth * maxHeight / binding.rxproView.rxProHeight
        } else {
            rxProWidth = width
        }
        println("rxProHeight:$rxProHeight,top:${location[1]},widowH:${point.y},$width,maxH:$maxHeight,cH:${binding.container.height}")
        val params = ConstraintLayout.LayoutParams(rxProWidth.toInt(), rxProHeight)
        params.topToTop = R.id.container
        params.leftToLeft = R.id.container
        params.rightToRight = R.id.container
        params.topMargin = (10 * density).toInt()
        binding.rxproView.layoutParams = params
        binding.rxproView.setChildViewMaxSize(rxProWidth.toInt(), rxProHeight)
        // This returns the uncapped width, even when the height cap made the view narrower.
        return width.toInt()
    }

    /**
     * Runs on every focus change, so the sizing is redone once the container has a real height.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        println("rxProHeight hasFocus$hasFocus")
        getRxProWidth()
    }

    /**
     * Applies the immersive fullscreen flags. Calls within 5 seconds of the last one are dropped,
     * and that includes the warn check below.
     */
    fun hideSystemUi() {
        // 5秒内只执行一次
        if (System.currentTimeMillis() - lastHideTime < 5000) return
        lastHideTime = System.currentTimeMillis()
        var flags = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val immersiveStickyFlag: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val immersiveFlag: Int = View.SYSTEM_UI_FLAG_IMMERSIVE
        flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = flags or immersiveStickyFlag
        flags = flags or immersiveFlag
        window.decorView.systemUiVisibility = flags
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 无设备时显示warn界面
        if (txDeviceArr.isEmpty() && rxDeviceArr.isEmpty()) {
            // This only ever shows the warn group and never hides it.
            binding?.warnGroup!!.visibility = View.VISIBLE
        }

    }

    private fun loginDialog() {


       // Result 1 reloads the account, result 2 switches to sign-up, and result 0 re-hides the
       // system UI.
       LoginDialog(this){
            when (it) {
                1 -> {
                    releaseAllPlayer()
                    account = DataCenter().getAcount()
                    binding!!.user.text = account.name
                    binding!!.user.visibility = View.VISIBLE
                    // The sync starts at once, while the refresh and the switch back to RX run one
                    // second later.
                    binding!!.root.postDelayed(Runnable {
                        refresh()
                        binding!!.rxproView.stopAll()
                        rxOrRxPro(rx = true)
                    }, 1000L)
                    dbSyncUtil.start()
                }

                2 -> {

                    signupDialog()
                }

                0 -> {
                    hideSystemUi()
                }
            }
        }

    }


    private fun signupDialog() {
        // When the sign-up dialog finishes, it opens the login dialog again.
        SignUpDialog(this) {
            loginDialog()
        }

    }


    private fun showDialog(dialog: AlertDialog) {
        dialog.show()
    }


    private fun settingPop() {
        Log.e("pop", "start show ")
        // Tapping the setting button while the popup is open first dismisses the popup as an
        // outside touch, which stamps dissTime. This guard stops that same tap from reopening it.
        if (System.currentTimeMillis() - dissTime < 100) {
            return
        }

        var view = View.inflate(this, R.layout.layout_setting, null)
        // The popup is at least 180dp wide. For example, 1920 px at density 2 gives max(307, 360)
        // = 360.
        val dimension = Math.max((LkConfig.windowWidth * 0.16).toInt(), (180 * density).toInt())
        println("dimension:$dimension")
        var popupWindow =
            PopupWindow(
                view,
                dimension,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

        var loginButton = view.findViewById<TextView>(R.id.login)

        if (account.name.isNullOrEmpty().not()) {
            loginButton.text = this.getString(R.string.logout)
        }else{
            loginButton.text = getString(R.string.login)
        }
        loginButton.setOnClickListener {
            if (mClickAble.not()) return@setOnClickListener
            if (account.name.isNullOrEmpty().not()) {
                logoutDialog()
            } else {
                loginDialog()
            }
            popupWindow.dismiss()
        }

        if (account.isManager) {

            var adminButton = view.findViewById<TextView>(R.id.admin)
            adminButton.visibility = View.VISIBLE
            adminButton.setOnClickListener {
                if (mClickAble.not()) return@setOnClickListener
                // Checked again at click time against the current account.
                if (account.isManager) {
                    luancher.launch(
                        Intent(
                            this,
                            AccountActvity::class.java
                        )
                    )
                } else {
                    Toast.makeText(this, getString(R.string.adminOnly), Toast.LENGTH_SHORT).show()
                }

                popupWindow.dismiss()
            }

            var deviceManager = view.findViewById<TextView>(R.id.deviceManager)
            deviceManager.visibility = View.VISIBLE
            deviceManager.setOnClickListener {
                if (mClickAble.not()) return@setOnClickListener
                deviceManagerDialog()
                popupWindow.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.version).text = NetworkUtil.getVerName(this)
        view.findViewById<TextView>(R.id.quit).setOnClickListener {
            if (mClickAble.not()) return@setOnClickListener
            // Release runs before the activity finishes and the process exits.
            release()
            finish()
            System.exit(0)
        }

        view.findViewById<TextView>(R.id.feedback).setOnClickListener {
            if (mClickAble.not()) return@setOnClickListener
            FeedbackDialog(this).build()
            popupWindow.dismiss()
        }

        view.findViewById<TextView>(R.id.language).setOnClickListener {
            popupWindow.dismiss()
            languageDialog()


        }

        var keyStaus = view.findViewById<TextView>(R.id.keyStaus)
        // The key shows as locked unless some TX with video has keyStatus 0, or some RX of type 0
        // with the same crc has keyStatus 0.
        var keyText = getString(R.string.DeviceKeyLocked)
        for (device in txDeviceArr) {
            if (device.keyStatus == 0 && device.featVideo()) {
                keyText = getString(R.string.DeviceKey)
                break
            }
        }
        for (device in DeviceControl.get().rxList) {
            if (device.keyStatus == 0 && device.featVideo() && device.type == 0 && device.crc == LkConfig?.crc) {
                keyText = getString(R.string.DeviceKey)
                break
            }
        }
        view.findViewById<TextView>(R.id.hlepCenter).setOnClickListener {
            toGuideFragment()
            popupWindow.dismiss()
        }

        keyStaus.text = keyText
        keyStaus.setOnClickListener {
            if (mClickAble.not()) return@setOnClickListener
            deviceKeyDialog()
            popupWindow.dismiss()
        }

        popupWindow.isOutsideTouchable = true
        // Shifts the popup left by 12% of the window width and up by 20 px, measured from the
        // setting button.
        popupWindow.showAsDropDown(binding.setting, (-LkConfig.windowWidth!! * 0.12).toInt(), -20)
        // Records the dismiss time used by the reopen guard above.
        popupWindow.setOnDismissListener {
            Log.e("pop", "setOnDismissListener")
            dissTime = System.currentTimeMillis()
        }

    }


    private fun languageDialog() {


        MessageDialog(this).show(
            "",
            getString(R.string.switchLanguage)
        ) {
            LocaleHelper.switchLocale(this@MatrixActivity)
            // Recreating runs attachBaseContext again, which applies the newly chosen locale.
            recreate()  // 重新加载界面
        }

    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so every resource lookup in this activity uses the stored locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
    }

    private fun sendFeedback() {
        // Sends feedback once a minute while running. lifecycleScope cancels the loop when the
        // activity is destroyed.
        lifecycleScope.launch {
            while (isRun()) {
                FeedBackHttp.feedback(NetworkUtil.getVerName(this@MatrixActivity))
                delay(60000)
            }
        }

    }


}
