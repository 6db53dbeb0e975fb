package com.valvano.matrix

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.adapter.RxProAdapter
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.fragment.HelpFragment
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.livedata.PlayinfoLiveData
import com.valvano.matrix.ui.DbSyncDialog
import com.valvano.matrix.util.AcountUtil
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.LockDeviceUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.NetworkUtil
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.DataReceiverUdp
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.command.LkCommand
import com.valvano.video.model.Acount
import com.valvano.video.model.BaseMsgMode
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList

class MatrixActivity : AppCompatActivity(), LifecycleOwner {

    private lateinit var binding: ActivityMatrixBinding
    lateinit var keyDao: KeyDao
    lateinit var deviceControl: DeviceControl
    val txDeviceArr = mutableListOf<DeviceInfo>()
    /**
     * Iterators over a CopyOnWriteArrayList see a snapshot, so this list can change while it is
     * being iterated. txDeviceArr gives no such guarantee.
     */
    val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    val rxMultiviewArr = mutableListOf<DeviceInfo>()
    var multiview = DeviceInfo()
    val viewArr = mutableListOf<View>()

    lateinit var rxAdapter: RxAdapter
    lateinit var txAdapter: TxAdapter

    // 屏幕宽高
    var point = Point()
    val gson = Gson()

    lateinit var gridLayoutManager: GridLayoutManager

    private var guideFragment: HelpFragment? = null
    private var irFragment: IrFragment? = null

    lateinit var rxproAdapter: RxProAdapter

    lateinit var dataReceiverUdp: DataReceiverUdp

    var playerLiveData = PlayerLiveData.get()
    var account: Acount = Acount()
    var lockDeviceUtil: LockDeviceUtil = LockDeviceUtil()
    var dbSyncUtil: DbSyncUtil = DbSyncUtil()

    private var isStartScan = false
    private var firstResume = false
    private var resumed = false
    private var seekBarTouch = false

    private val previewHelper: PreviewHelper = PreviewHelper()
    private var clickTime: Long = 0L
    private var refreshIng: Boolean = false
    private var lastHideTime = 0L
    private var lastAddTime = 0L
    private var dissTime = 0L
    private val txScrollAction = Runnable {
        setVisibleTx()
    }
    private val rxScrollAction = Runnable {
        setVsibleRx()
    }

    private var videoWallSeleteView = ArrayList<View>()
    private var mClickAble = true
    private var density = 2f
    private var videoWallCloum = 5
    private var videoWallRaw = 5
    private var isRun = true
    var videoWallFragment: VideoWallFragment? = null
    private var createTime:Long = 0L
    private var stopTime:Long = 0L


    private var localIp: String = ""

    private var windowHeight = 1080
    private var windowWidth = 1920

    private var dbSyncDialog: DbSyncDialog?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A window feature has to be requested before setContentView, so this stays ahead of the
        // inflate and setContentView calls.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityMatrixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 屏幕宽高
        ContextCompat.getSystemService(this, WindowManager::class.java)?.defaultDisplay?.getRealSize(
            point
        )
        windowHeight = point.y
        windowWidth = point.x
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        deviceControl = DeviceControl.get()
        keyDao = AppDb.getKeyDao(this)
        LocaleHelper.context = this
        // MMKV must be initialized before any MMKV instance is opened, so it runs ahead of
        // initView and the setup calls that follow.
        MMKV.initialize(this)
        initView()
        showKeyLockDialog()
        clearData()
        sendFeedback()
        deviceControl.acountUtil = AcountUtil(this)
        AndroidBug5497Workaround.assistActivity(this)//设置软键盘适配
        //监听网络变化
        NetworkUtils.registerNetworkStatusChangedListener(mNetworkListener)
        // Both observers are bound to this activity's lifecycle, so they only receive updates
        // while it is at least started.
        MultiviewLiveData.get().observe(this, observer)
        MultiviewLiveData.get().udpUtil.acountUtil = deviceControl.acountUtil
        // LkCommand and dbSyncUtil.socket (set below) both use this same udpUtil instance.
        LkCommand.setSocketClient(MultiviewLiveData.get().udpUtil)
        PlayinfoLiveData.get().observe(this, playinfoObserver)
        checkTimeOut()
        // Five seconds after start, the warning is shown only when neither a TX nor an RX device
        // has been added by then.
        binding.warnGroup.postDelayed({
            if (txDeviceArr.isEmpty() && rxDeviceArr.isEmpty()) {
                binding.warnGroup.visibility = View.VISIBLE
            }
        }, 5000)
        dataReceiverUdp = DataReceiverUdp()
        // If the UDP receiver cannot start, the whole process is restarted through ProcessPhoenix
        // rather than running without incoming data.
        if (!dataReceiverUdp.start()) ProcessPhoenix.triggerRebirth(this)
        playerLiveData.dataReceiverUdp = dataReceiverUdp
        dbSyncUtil.context = this
        dbSyncUtil.socket = MultiviewLiveData.get().udpUtil
        dbSyncUtil.callback=object :DbSyncUtil.Callback{
            // The new dialog is built first, and any earlier one is dismissed before the field is
            // replaced, so only one sync dialog is tracked.
            override fun onStart() {
                runOnUiThread {
                    val dialog = DbSyncDialog(this@MatrixActivity)
                    dialog.build()
                    dialog.setProgress(0)
                    dbSyncDialog?.dismiss()
                    dbSyncDialog=dialog
                }
            }

            override fun onProgress(progress: Int) {
                dbSyncDialog?.setProgress(progress)
            }

            override fun onError(error:String) {
                dbSyncDialog?.dismiss(error)
            }

            // The IR fragment is refreshed only after the dialog closes and the sync has
            // succeeded.
            override fun onSuccess() {
                runOnUiThread {
                    dbSyncDialog?.dismiss()
                    getIrFragment()?.refresh()
                }

            }

        }

    }


    /**
     * peekDecorView returns null before the decor view exists, and in that case nothing is hidden.
     */
    fun hideKeyBoard() {
        var inputMethodManger =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//获取输入法
        var view = window.peekDecorView();//获取顶级View实际上是一个Framelayout 加载我们布局的一个容器
        if (view != null) {//软键盘隐藏 有可能不可见
            inputMethodManger.hideSoftInputFromWindow(view.windowToken, 0);// 第一个参数需要知道View的token
        }
    }

    /**
     * 网络状态变化监听
     */
    private var mNetworkListener: NetworkUtils.OnNetworkStatusChangedListener =
        object : NetworkUtils.OnNetworkStatusChangedListener {
            // On disconnect the device data is cleared, the local IP is emptied and the global
            // connection flag is turned off. Reconnecting sets only the flag and the feedback, so
            // device data has to be rebuilt elsewhere.
            override fun onDisconnected() {
                Log.e("Matrix", "Network onDisconnected ")
                clearData()
                setLocalIp("")
                LkConfig.networkConnect = false
            }

            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                Log.e("Matrix", "Network onConnected ")
                FeedBackHttp.feedback(NetworkUtil.getVerName(this@MatrixActivity))
                LkConfig.networkConnect = true
            }

        }

    /**
     * Updates for any address other than the device shown in rxproView are ignored.
     */
    private val playinfoObserver = Observer<String> { s ->
        println("GetPlayerInfo$s")
        if (s != null) {
            if (s == binding.rxproView.deviceInfo?.ipAddress) {
                val playinfo = MultiviewLiveData.get().getPlayInfo(s)
                playinfo?.let {
                    setRxproInfos(it, false)
                }
                previewHelper.setTempDevices(binding.rxproView.groupIds)
            }

        }


    }

    // -100 表示设备离线；100006/100013 带有设备信息，用于刷新当前选中设备的音量
    private val observer = Observer<BaseMsgMode> { mode ->
        when (mode.code) {
            -100 -> removeRxPro()
            100006, 100013 -> {
                val deviceInfo = gson.fromJson(mode.data, DeviceInfo::class.java)
                // A device reporting a crc that differs from LkConfig.crc is handled the same as
                // an offline device (-100), and the panel is removed.
                if (deviceInfo.crc != LkConfig.crc) {
                    removeRxPro()
                } else if (deviceInfo.ipAddress == getSelectedMultiview().ipAddress) {
                    binding.rxproView.setVolume(deviceInfo)
                }
            }
        }
    }

    /**
     * This is registered as a property initializer so it exists before the activity is started.
     * Whatever the result code, the stop time is reset and the lock time is cleared.
     */
    private val luancher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            stopTime = 0L
            clearLockTime()
        }

    private val textureViews = mutableSetOf<View>()

}
