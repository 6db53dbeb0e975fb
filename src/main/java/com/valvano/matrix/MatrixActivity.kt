/*
 * Runs the main control screen for a set of transmitters (tx) and receivers (rx) found over UDP,
 * showing each group in its own RecyclerView and an optional multiview (rxpro) canvas. Scan
 * callbacks, network events and LiveData observers all feed addDevice, which sorts devices into
 * txDeviceArr, rxDeviceArr or rxMultiviewArr; both adapters then bind through setAdapterView.
 * Video players live in PlayerLiveData keyed by tx group id, so a tx changing group must have its
 * player moved to the new key. A background loop started in onCreate drops timed-out devices every
 * second and polls the local IP. Lifecycle order matters: onStop stores a lock time and frees
 * players, and onResume restarts the whole process if that time is over three minutes old.
 */
package com.valvano.matrix

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.adapter.CloumAdapter
import com.valvano.matrix.adapter.DeviceKeyMangerAdapter
import com.valvano.matrix.adapter.DeviceMangerAdapter
import com.valvano.matrix.adapter.ModeAdapter
import com.valvano.matrix.adapter.RxProAdapter
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyDao
import com.valvano.matrix.db.Rx2Tx
import com.valvano.matrix.db.RxMode
import com.valvano.matrix.fragment.HelpFragment
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.livedata.PlayinfoLiveData
import com.valvano.matrix.ui.DbSyncDialog
import com.valvano.matrix.ui.FeedbackDialog
import com.valvano.matrix.ui.InputFilterMinMax
import com.valvano.matrix.ui.LoginDialog
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.ui.MyCanvas
import com.valvano.matrix.ui.ScalePlayerView
import com.valvano.matrix.ui.SignUpDialog
import com.valvano.matrix.util.AcountUtil
import com.valvano.matrix.util.AnimUtil
import com.valvano.matrix.util.BytesLengthFilter
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.FeedBackHttp
import com.valvano.matrix.util.IpUtil
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.LockDeviceUtil
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.matrix.util.NetworkUtil
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.matrix.util.PreviewHelper
import com.valvano.matrix.util.checkInfo
import com.valvano.video.DataReceiverUdp
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo
import com.valvano.video.command.LkCommand
import com.valvano.video.model.Acount
import com.valvano.video.model.BaseMsgMode
import com.valvano.video.model.CaptureIrRsp
import com.valvano.video.model.PlayControll
import com.valvano.video.model.PlayerInfo
import com.valvano.video.udp.UdpSocketClient
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.comparisons.compareBy
import kotlin.system.exitProcess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatrixActivity : AppCompatActivity(), LifecycleOwner {

    private lateinit var binding: ActivityMatrixBinding
    lateinit var keyDao: KeyDao
    lateinit var deviceControl: DeviceControl
    /**
     * Backing list of TxAdapter; adapter positions equal indices here, so every notifyItem* call
     * passes an index into this list. addTx keeps it sorted by groupId, then deviceId.
     */
    val txDeviceArr = mutableListOf<DeviceInfo>()
    /**
     * Backing list of RxAdapter, sorted with non-matrix-tx entries first and then by deviceId.
     * Being a CopyOnWriteArrayList, a forEach over it walks a snapshot, so removals made during
     * such a loop do not throw.
     */
    val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()
    /**
     * Holds at most one device: addRxPro either replaces index 0 or adds when empty, and
     * removeRxPro clears it. Several callers read index 0 without checking, so rxOrRxPro(false)
     * needs this list to be non-empty.
     */
    val rxMultiviewArr = mutableListOf<DeviceInfo>()
    /**
     * The multiview the screen currently controls; set by addRxPro and by taps in the
     * RxProAdapter. The message observer compares incoming ip addresses with it, and the volume
     * seekbar sends to its macStr.
     */
    var multiview = DeviceInfo()
    /**
     * Layout buttons in the fixed order roam, fullSreen, fullSreen4, nine; setLayoutSelect treats
     * each index as a span count, so reordering these adds breaks the selection marks.
     */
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
    /**
     * Decides whether the key lock dialog is shown, and its same check also gates startScan and
     * addDevice.
     */
    var lockDeviceUtil: LockDeviceUtil = LockDeviceUtil()
    /**
     * Gets its context, socket and callback in onCreate; started in onResume and after login,
     * stopped in onStop.
     */
    var dbSyncUtil: DbSyncUtil = DbSyncUtil()

    /**
     * Makes startScan run at most once for this activity instance.
     */
    private var isStartScan = false
    /**
     * False until the end of the first onResume; before that refresh returns early and clearData
     * skips DeviceControl.refresh.
     */
    private var firstResume = false
    /**
     * addDevice ignores every device while this is false, so scan results that arrive between
     * onPause and onResume are dropped.
     */
    private var resumed = false

    private val previewHelper: PreviewHelper = PreviewHelper()
    private var clickTime: Long = 0L
    private var refreshIng: Boolean = false
    /**
     * Timestamp used by hideSystemUi to run at most once every five seconds.
     */
    private var lastHideTime = 0L
    private var lastAddTime = 0L
    /**
     * Set when the settings popup closes. A tap that closes the popup by touching outside it and
     * lands on the settings button within 100 ms does not reopen it.
     */
    private var dissTime = 0L
    /**
     * Kept as fields so removeCallbacks can cancel a pending post before a new one; several
     * scroll-idle events in a row then lead to a single recompute.
     */
    private val txScrollAction = Runnable {
        setVisibleTx()
    }
    private val rxScrollAction = Runnable {
        setVsibleRx()
    }

    /**
     * Video wall size buttons in the order type22, type33, type44, typeMore; videoWallSelect(pos)
     * selects by this index.
     */
    private var videoWallSeleteView = ArrayList<View>()
    /**
     * Checked at the start of most click handlers; setClickAble sets it false while a fragment
     * such as IR, help or video wall covers the screen.
     */
    private var mClickAble = true
    /**
     * Stays 2 until getRxProWidth reads the real display density; popups and dialogs size
     * themselves in dp by multiplying with it.
     */
    private var density = 2f
    /**
     * Default grid size offered by the custom video wall dialog; closeVideoWall resets both values
     * to 5.
     */
    private var videoWallCloum = 5
    private var videoWallRaw = 5
    /**
     * Loop condition for the feedback coroutine and the timeout coroutine; release sets it false
     * so both stop after their current delay.
     */
    private var isRun = true
    var videoWallFragment: VideoWallFragment? = null
    private var createTime:Long = 0L
    /**
     * Set in onStop and reset to 0 on resume and when the account screen returns.
     */
    private var stopTime:Long = 0L


    /**
     * Last IP seen by the timeout loop. It is cleared on network loss, so the next poll sees a
     * different address and calls wifiChanged.
     */
    private var localIp: String = ""

    /**
     * Defaults until onCreate stores the real display size; initView and several dialogs size
     * views as fractions of these.
     */
    private var windowHeight = 1080
    private var windowWidth = 1920

    private var dbSyncDialog: DbSyncDialog?=null


    /**
     * The steps run in order: the window is set up before the layout is inflated, the display size
     * is read before initView, and initView comes before clearData because clearData notifies
     * adapters that initView creates.
     */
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
        // The platform requires window features to be requested before content is added, so this
        // stays ahead of setContentView.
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
        // DeviceControl is a shared singleton; the scan, timeout checks and account filtering all
        // go through this reference.
        deviceControl = DeviceControl.get()
        keyDao = AppDb.getKeyDao(this)
        // Cleared again in onDestroy.
        LocaleHelper.context = this
        // MMKV must be initialized before any defaultMMKV() call, and the lock-time and mode
        // helpers below rely on it.
        MMKV.initialize(this)
        initView()
        // Shows the dialog only when isShowLockDialog() returns 0; while that holds, startScan and
        // addDevice do nothing, and the dialog's confirm button starts the scan.
        showKeyLockDialog()
        // firstResume is still false here, so this only frees players, empties the lists and
        // re-checks the multiview.
        clearData()
        sendFeedback()
        deviceControl.acountUtil = AcountUtil(this)
        AndroidBug5497Workaround.assistActivity(this)//设置软键盘适配
        //监听网络变化
        NetworkUtils.registerNetworkStatusChangedListener(mNetworkListener)
        MultiviewLiveData.get().observe(this, observer)
        MultiviewLiveData.get().udpUtil.acountUtil = deviceControl.acountUtil
        // LkCommand and the multiview LiveData now share one UDP client.
        LkCommand.setSocketClient(MultiviewLiveData.get().udpUtil)
        PlayinfoLiveData.get().observe(this, playinfoObserver)
        checkTimeOut()
        // If no tx and no rx has appeared 5 s after start, the warning layout is shown; addDevice
        // hides it again once any device is listed.
        binding.warnGroup.postDelayed({
            if (txDeviceArr.isEmpty() && rxDeviceArr.isEmpty()) {
                binding.warnGroup.visibility = View.VISIBLE
            }
        }, 5000)
        dataReceiverUdp = DataReceiverUdp()
        // If the UDP receiver cannot start, ProcessPhoenix restarts the whole process instead of
        // carrying on without it.
        if (!dataReceiverUdp.start()) ProcessPhoenix.triggerRebirth(this)
        // Shared with PlayerLiveData; buildPlayer also hands this same receiver to each new
        // PlayControll.
        playerLiveData.dataReceiverUdp = dataReceiverUdp
        dbSyncUtil.context = this
        dbSyncUtil.socket = MultiviewLiveData.get().udpUtil
        // onStart and onSuccess post to the UI thread. onStart builds the new dialog before
        // dismissing any old one, so dbSyncDialog always points at the latest dialog.
        dbSyncUtil.callback=object :DbSyncUtil.Callback{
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

            // After a successful sync the IR fragment, if open, reloads its data.
            override fun onSuccess() {
                runOnUiThread {
                    dbSyncDialog?.dismiss()
                    irFragment?.refresh()
                }

            }

        }

    }


    /**
     * peekDecorView returns null while no decor view exists, and then nothing is hidden.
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
            // Empties both device lists and clears localIp, so once a network returns the IP poll
            // in checkTimeOut sees a change and restarts the receiver.
            override fun onDisconnected() {
                Log.e("Matrix", "Network onDisconnected ")
                clearData()
                localIp = ""
                LkConfig.networkConnect = false
            }

            // Reports the app version again as soon as a network is available, besides the
            // one-minute loop in sendFeedback.
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                Log.e("Matrix", "Network onConnected ")
                FeedBackHttp.sendVersion(NetworkUtil.getVerName(this@MatrixActivity))
                LkConfig.networkConnect = true
            }

        }

    /**
     * Receives an ip address and acts only when it is the address of the device shown in
     * rxproView. The saved play info is applied without sending it back (isSend false) and without
     * rescaling (width and height 0), and the preview helper's temporary group ids are then
     * rebuilt.
     */
    private val playinfoObserver = Observer<String> { s ->
        println("GetPlayerInfo$s")
        if (s != null) {
            if (s == binding.rxproView.deviceInfo?.ipAddress) {
                val playinfo = MultiviewLiveData.get().getPlayInfo(s)
                playinfo?.let {
                    setRxproInfos(it, false, 0, 0)
                }
                previewHelper.setTempDevices(binding.rxproView.groupIds)
            }

        }


    }

    // -100 表示设备离线；100006/100013 带有设备信息，用于刷新当前选中设备的音量
    private val observer = Observer<BaseMsgMode> { mode ->
        when (mode.code) {
            -100 -> removeRxPro()
            // Both codes carry a DeviceInfo as JSON. A crc that differs from LkConfig.crc takes
            // down the multiview like an offline message; otherwise only a message for the
            // selected multiview updates the volume.
            100006, 100013 -> {
                val deviceInfo = gson.fromJson(mode.data, DeviceInfo::class.java)
                if (deviceInfo.crc != LkConfig.crc) {
                    removeRxPro()
                } else if (deviceInfo.ipAddress == getSelectedMultiview().ipAddress) {
                    binding.rxproView.setVolume(deviceInfo)
                }
            }
        }
    }

    /**
     * Activity results arrive before onResume, so the lock time written by onStop while the
     * account screen was on top is cleared here first. Without this, a stay of over three minutes
     * in that screen would make needReboot restart the process on return.
     */
    private val luancher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            stopTime = 0L
            clearLockTime()
        }

    /**
     * Every TextureView that getTextureView adds to playerRoot; releaseAllPlayer removes each of
     * them and empties the set.
     */
    private val textureViews = mutableSetOf<View>()

    // initView sets up the screen, wiring the views, lists, video wall buttons and click handlers.
    private fun initView() {
            LkConfig.filePath =
            getExternalFilesDir("video")?.absolutePath + File.separator + "video.h265"
        // Order matters: setLayoutSelect matches index i with span count i.
        viewArr.add(binding.roam)
        viewArr.add(binding.fullSreen)
        viewArr.add(binding.fullSreen4)
        viewArr.add(binding.nine)
        binding.deviceManagerClick.setOnClickListener {
            // Every button guarded this way does nothing while mClickAble is false.
            if (!mClickAble) return@setOnClickListener
            toIrFragment()
        }
        binding.roam.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            binding.rxproView.setRoma()
            setLayoutSelect()
        }
        // The roam button stays hidden in both modes; rxOrRxPro also sets it INVISIBLE each time.
        binding.roam.visibility = View.INVISIBLE
        // rxName selected means the rx list mode; setLayoutSelect reads this to decide which span
        // count the layout buttons mirror.
        binding.rxName.isSelected = true
        binding.rxName.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            rxOrRxPro(true)
        }
        // The rx list starts with 3 columns, so the first setLayoutSelect marks viewArr[3] (nine)
        // as selected.
        gridLayoutManager = GridLayoutManager(this, 3)
        binding.recycler.layoutManager = gridLayoutManager
        rxAdapter = RxAdapter(this)
        binding.recycler.adapter = rxAdapter

        // Once scrolling stops, the visible rx group ids are recomputed on the next frame, so
        // previews follow what is on screen.
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.recycler.removeCallbacks(rxScrollAction)
                    binding.recycler.post(rxScrollAction)
                }
            }
        })

        txAdapter = TxAdapter(this)
        val manager = LinearLayoutManager(this)
        // Items fill from the bottom of the tx list.
        manager.stackFromEnd = true
        binding.txRecycler.layoutManager = manager
        binding.txRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.txRecycler.removeCallbacks(txScrollAction)
                    binding.txRecycler.post(txScrollAction)
                }
            }
        })
        // Lets a tx item be dragged sideways onto an rx item or a multiview tile; see OnItemTouch
        // and onActionUp.
        binding.txRecycler.addOnItemTouchListener(
            OnItemTouch(
                binding.txRecycler
            )
        )
        setLayoutSelect()
        // Intent extra "divide" with a default of 1 is passed straight to the multiview view.
        binding.rxproView.setDivide(intent.getIntExtra("divide",1))
        binding.rxproView.rxProBack = binding.rxproBack
        binding.settingClick.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            settingPop()
        }
        account = DataCenter().acount
        binding.txRecycler.adapter = txAdapter
        // The user label is shown only for a logged-in account; its click handler below ignores
        // taps while it is hidden.
        if (account.name.length > 0) {
            binding.user.text = account.name
            binding.user.visibility = View.VISIBLE
        } else {
            binding.user.visibility = View.GONE
        }
        binding.userClick.setOnClickListener {
            if (binding.user.visibility != View.VISIBLE) return@setOnClickListener
          logoutDialog()
        }

        // An object expression gives the listener its own lastClickTime, so taps less than 3 s
        // apart are ignored. The spinner shows for 2 s, and the lists are emptied for the scan to
        // fill again; a visible multiview is rebound to its device.
        binding.refreshClick.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(view: View) {
                if (!mClickAble) return
                if ((System.currentTimeMillis() - lastClickTime) < 3 * 1000) {
                    return
                }
                refreshIng = true
                lastClickTime = System.currentTimeMillis()
                binding.progress.visibility = View.VISIBLE
                clearData()
                if(binding.rxproView.visibility==View.VISIBLE){
                    rxOrRxPro(false)
                }
                binding.refresh.postDelayed({
                    binding.progress.visibility = View.INVISIBLE
                    Toast.makeText(
                        this@MatrixActivity, getString(
                            R.string.RefreshSuccess
                        ), Toast.LENGTH_SHORT
                    ).show()
                    refreshIng = false
                }, 2000)
            }
        })
        // Heights are fractions of the display height; for 1080 px this gives 108, 43 and 48 px.
        binding.titleBack.layoutParams.height = (windowHeight * 0.1).toInt()
        binding.ivRefresh.layoutParams.height = (windowHeight * 0.04).toInt()
        binding.refresh.layoutParams.height = (windowHeight * 0.045).toInt()

        binding.modeSetClick.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            modePop()
        }
        // Builds the multiview buttons and sizes the multiview; it also sets density before the
        // text sizes below are printed.
        initRxPro()
        if (rxMultiviewArr.size > 0) {
            binding.rxProTv.visibility = View.VISIBLE
            binding.rxProTv.text = rxMultiviewArr[0].name
        } else {
            binding.rxProTv.visibility = View.INVISIBLE
        }
        binding.addVideoWall.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            // Opening the video wall editor needs either no account or a manager account.
            if(account.name.isEmpty()|| account.isManager){
                toVideoWall()
            }
        }
        // Text sizes in sp derived from the display height: for 1080 px this gives 11.3 sp for
        // titles and 9.14 sp for the layout buttons.
        val textSize2 = (windowHeight * 0.01 + 0.5).toFloat()
        val textSize3 = (windowHeight * 0.008 + 0.5).toFloat()
        println("textSize2:$textSize2,density:$density")
        binding.rxName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.addVideoWall.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.rxProTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.fullSreen4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)
        binding.nine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)
        binding.fullSreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)

        binding.changeOrient.isSelected=true
        binding.type22.isSelected=true
        // These handlers act only while a video wall fragment exists; with none open the null-safe
        // calls do nothing.
        binding.changeOrient.setOnClickListener {
            videoWallFragment?.changeOrient()
        }
        binding.type22.setOnClickListener {
            videoWallFragment?.setMaxCloumRaw(2,2)
            videoWallSelect(binding.type22)
        }
        binding.type33.setOnClickListener {
            videoWallFragment?.setMaxCloumRaw(3, 3)
            videoWallSelect(binding.type33)
        }
        binding.type44.setOnClickListener {
            videoWallFragment?.setMaxCloumRaw(4, 4)
            videoWallSelect(binding.type44)
        }
        // Opens the custom row and column dialog instead of a fixed size.
        binding.typeMore.setOnClickListener {
            videoWallPop()
        }
        // Lets the fragment shut down first, then restores the main screen through closeVideoWall.
        binding.cancelVideoWall.setOnClickListener {
           videoWallFragment?.close()
            closeVideoWall()
        }
        videoWallSeleteView.add(binding.type22)
        videoWallSeleteView.add(binding.type33)
        videoWallSeleteView.add(binding.type44)
        videoWallSeleteView.add(binding.typeMore)
        binding.rxproView.previewHelper = previewHelper
        // Tapping a multiview in the list makes it the selected one and switches the screen to
        // multiview mode.
        val onItemClick = RxProAdapter.OnItemClick { multiviewInfo ->
            multiview=multiviewInfo
            rxOrRxPro(false)
        }
        val adapter = RxProAdapter(onItemClick)
        adapter.textSize = textSize2
        binding.rxProRecycle.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        rxproAdapter = adapter
        // The multiview view and the volume listener registered in addRxPro share this seekbar.
        binding.rxproView.volumeSeekBar = binding.seekBar
    }

    // Collects the group ids of the visible tx items for the preview helper
    private fun setVisibleTx() {
        val layoutManager = binding.txRecycler.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val groupIdList = mutableSetOf<Int>()
        // Both positions are -1 when nothing is shown, and the list can shrink after layout, so a
        // range is used only if it lies inside txDeviceArr. Example: first 2 and last 5 with 4
        // items gives no ids.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition < txDeviceArr.size && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                groupIdList.add(txDeviceArr[i].groupId)
            }
        }
        // A set is used, so tx items sharing one group id add that id once.
        previewHelper.setTxDevices(groupIdList)
    }


    // Collects the group ids of the visible rx items for the preview helper
    private fun setVsibleRx() {
        val layoutManager = binding.recycler.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val groupIdList = mutableSetOf<Int>()
        // Same guard as setVisibleTx, against rxDeviceArr.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition < rxDeviceArr.size && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                groupIdList.add(rxDeviceArr[i].groupId)
            }
        }
        previewHelper.setRxDevices(groupIdList)
    }

    /**
     * Exactly one of the four size buttons ends up selected: the one passed in.
     */
    fun videoWallSelect(view: View) {
        videoWallSeleteView.forEach {
            it.isSelected = it.equals(view)
        }
    }

    fun videoWallSelect(pos: Int) {
        videoWallSeleteView.forEachIndexed { index, selectView ->
            selectView.isSelected = index.equals(pos)
        }
    }

    /**
     * Disables the main buttons and hides the title icons before the IR fragment replaces the
     * content of R.id.ir; closeIrFragment undoes each of these steps.
     */
    private fun toIrFragment() {
        setClickAble(false)
        binding.titleBack.setBackgroundResource(R.color.blue6)
        binding.ivRefresh.visibility = View.INVISIBLE
        binding.ivsetting.visibility = View.INVISIBLE
        binding.ivModeSet.visibility = View.INVISIBLE
        binding.ivdeviceManager.visibility = View.INVISIBLE
        binding.user.visibility = View.GONE
        irFragment = IrFragment.newInstance("", "")
        irFragment?.visibleHelper = previewHelper
        supportFragmentManager.beginTransaction().replace(R.id.ir, irFragment!!).commit()
    }

    /**
     * Publishes a CaptureIrRsp with type -1 to IrLiveData, then restores the title icons. If the
     * "showIrMain" flag is set in MMKV the process is released and restarted instead; otherwise
     * the fragment is removed, the lists are rebuilt and the database version is checked.
     */
    fun closeIrFragment() {
        var irRsp = CaptureIrRsp()
        irRsp.type = -1
        IrLiveData.get().setNewMsg(irRsp)
        binding.titleBack.setBackgroundResource(R.mipmap.title_back)
        binding.ivRefresh.visibility = View.VISIBLE
        binding.ivsetting.visibility = View.VISIBLE
        binding.ivModeSet.visibility = View.VISIBLE
        binding.ivdeviceManager.visibility = View.VISIBLE
        // The user label returns only when LkConfig.crc is non-zero.
        if (LkConfig.crc != 0) binding.user.visibility = View.VISIBLE
        if (MMKV.defaultMMKV().getBoolean("showIrMain", false)) {
            release()
            ProcessPhoenix.triggerRebirth(this)
        } else {
            setClickAble(true)
            if (irFragment != null) {
                supportFragmentManager.beginTransaction().remove(irFragment!!).commit()
            }
            irFragment = null
            refresh()
            dbSyncUtil.checkDbVersion()
        }
    }

    /**
     * A negative groupId becomes an empty argument, any other number its decimal text, e.g. 7
     * gives "7". The fragment starts at the 2x2 size, matching the type22 selection.
     */
    fun toVideoWall(groupId: Int = -1) {
        setClickAble(false)
        val groupIdStr = if (groupId >= 0) "" + groupId else ""
        binding.addVideoWall.visibility = View.GONE
        binding.layoutVideoWall.visibility = View.VISIBLE
        hideMenu()

        videoWallSelect(binding.type22)
        binding.videoWallback.visibility = View.VISIBLE

        videoWallFragment = VideoWallFragment.newInstance(groupIdStr, "")
        videoWallFragment?.visibleHelper = previewHelper
        supportFragmentManager.beginTransaction().replace(R.id.videoWall, videoWallFragment!!)
            .commit()
    }

    /**
     * Paired with showMenu: toVideoWall and toGuideFragment hide the menu, and closeVideoWall and
     * closeGuideFragment show it again.
     */
    private fun hideMenu() {
        binding.refresh.visibility = View.GONE
        binding.ivRefresh.visibility = View.GONE
        binding.setting.visibility = View.GONE
        binding.deviceManager.visibility = View.GONE
        binding.modeSet.visibility = View.GONE
        binding.user.visibility = View.GONE
    }

    /**
     * Unlike hideMenu, this also hides the video wall back bar, and it shows the user label only
     * when LkConfig.crc is non-zero.
     */
    private fun showMenu() {
        binding.refresh.visibility = View.VISIBLE
        binding.ivRefresh.visibility = View.VISIBLE
        binding.setting.visibility = View.VISIBLE
        binding.deviceManager.visibility = View.VISIBLE
        binding.modeSet.visibility = View.VISIBLE
        binding.videoWallback.visibility = View.GONE
        if (LkConfig.crc != 0) binding.user.visibility = View.VISIBLE
    }

    private fun toGuideFragment() {
        setClickAble(false)
        hideMenu()
        val newFragment = HelpFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.userGuide, newFragment).commit()
        guideFragment = newFragment
    }

    fun closeGuideFragment() {
        setClickAble(true)
        showMenu()
        if (guideFragment != null) {
            supportFragmentManager.beginTransaction().remove(guideFragment!!).commit()
            guideFragment = null
        }
    }

    /////切换横竖屏的图标显示
    fun land() {
        binding.changeOrient.setImageResource(R.mipmap.port)
    }

    fun port() {
        binding.changeOrient.setImageResource(R.mipmap.land)
    }

    /**
     * Only these five views lose isClickable; every other handler depends on checking mClickAble
     * itself.
     */
    fun setClickAble(clickable: Boolean) {
        mClickAble = clickable
        binding.refresh.isClickable = clickable
        binding.modeSet.isClickable = clickable
        binding.deviceManager.isClickable = clickable
        binding.setting.isClickable = clickable
        binding.addVideoWall.isClickable = clickable
    }

    /**
     * Each layout button changes the multiview span and then refreshes the selection marks. The
     * view starts in full layout and is sized by getRxProWidth.
     */
    private fun initRxPro() {

        binding.rxProTv.setOnClickListener {
            if (!mClickAble) {
                return@setOnClickListener
            }
            System.out.println("setinfos click ")
            rxOrRxPro(false)
        }
        binding.nine.setOnClickListener {
            if (!mClickAble) {
                return@setOnClickListener
            }
            binding.rxproView.setNine()
            setLayoutSelect()
        }
        binding.fullSreen4.setOnClickListener {
            if (!mClickAble) {
                return@setOnClickListener
            }
            binding.rxproView.setQuarter()
            setLayoutSelect()
        }
        binding.fullSreen.setOnClickListener {
            if (!mClickAble) {
                return@setOnClickListener
            }
            binding.rxproView.setFull()
            setLayoutSelect()
        }
        binding.rxproView.setFull()
        setLayoutSelect()
        binding.rxproView.initView()


        getRxProWidth()
    }

    // 计算RxPro视图的尺寸并设置其布局参数，容器未完成布局时返回1920
    private fun getRxProWidth(): Int {
        val windowManager = window.windowManager
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        val x = point.x
        density = resources.displayMetrics.density
        val width = x * 0.7 - 40 * resources.displayMetrics.density
        // Before the first layout the container has height 0; onWindowFocusChanged calls this
        // again once the window is laid out.
        if (binding.container.height == 0) {
            return 1920
        }
        val location = IntArray(2)
        binding.container.getLocationInWindow(location)
        var rxProHeight = (binding.rxproView.rxProHeight * width / binding.rxproView.rxProWidth).toInt()
        val maxHeight = point.y * 0.83 - 52 * density
        val rxProWidth: Double
        if (binding.rxproView.rxProHeight * width / binding.rxproView.rxProWidth > maxHeight) {
            rxProHeight = maxHeight.toInt()
            rxProWidth = binding.rxproView.rxProWidth * maxHeight / binding.rxproView.rxProHeight
        } else {
            rxProWidth = width
        }
        println("rxProHeight:$rxProHeight,top:${location[1]},widowH:${point.y},$width,maxH:$maxHeight,cH:${binding.container.height}")
        // Constraining left and right to the container centres the view horizontally, 10 dp below
        // its top.
        val params = ConstraintLayout.LayoutParams(rxProWidth.toInt(), rxProHeight)
        params.topToTop = R.id.container
        params.leftToLeft = R.id.container
        params.rightToRight = R.id.container
        params.topMargin = (10 * density).toInt()
        binding.rxproView.layoutParams = params
        binding.rxproView.setChildViewMaxSize(rxProWidth.toInt(), rxProHeight)
        return width.toInt()
    }

    /**
     * Repeats the sizing after layout, when the container has a real height, so the early return
     * above is retried.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        println("rxProHeight hasFocus$hasFocus")
        getRxProWidth()
    }

    /**
     * The timeout loop calls this every second, so in practice the immersive flags are reapplied
     * at most once every five seconds.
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
            binding.warnGroup.visibility = View.VISIBLE
        }

    }

    /**
     * The callback code picks the path. 1 means logged in: players are freed, the account
     * reloaded, and after 1 s the lists are rebuilt for it, the multiview stopped and rx mode
     * forced, while database sync starts. 2 opens sign-up; 0 only hides the system bars.
     */
    private fun loginDialog() {


       LoginDialog(this){
            when (it) {
                1 -> {
                    releaseAllPlayer()
                    account = DataCenter().getAcount()
                    binding.user.text = account.name
                    binding.user.visibility = View.VISIBLE
                    binding.root.postDelayed(Runnable {
                        refresh()
                        binding.rxproView.stopAll()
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


    /**
     * After sign-up the login dialog opens again.
     */
    private fun signupDialog() {
        SignUpDialog(this) {
            loginDialog()
        }

    }


    private fun showDialog(dialog: AlertDialog) {
        dialog.show()
    }


    /**
     * Popup width is the larger of 16% of LkConfig.windowWidth and 180 dp; for 1920 px at density
     * 2 that is max(307, 360) = 360 px. The account and device manager entries appear only for a
     * manager account.
     */
    private fun settingPop() {
        Log.e("pop", "start show ")
        if (System.currentTimeMillis() - dissTime < 100) {
            return
        }

        var view = View.inflate(this, R.layout.layout_setting, null)
        val dimension = Math.max((LkConfig.windowWidth * 0.16).toInt(), (180 * density).toInt())
        println("dimension:$dimension")
        var popupWindow =
            PopupWindow(
                view,
                dimension,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

        var loginButton = view.findViewById<TextView>(R.id.login)

        // The same entry toggles between logout and login, depending on whether an account name is
        // stored.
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
        // Quit frees every resource, then ends the process outright instead of only finishing the
        // activity.
        view.findViewById<TextView>(R.id.quit).setOnClickListener {
            if (mClickAble.not()) return@setOnClickListener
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
        // The label reads locked unless some video tx, or some type 0 rx with the current crc,
        // reports keyStatus 0; the first such device is enough.
        var keyText = getString(R.string.DeviceKeyLocked)
        for (device in txDeviceArr) {
            if (device.keyStatus == 0 && device.featVideo()) {
                keyText = getString(R.string.DeviceKey)
                break
            }
        }
        for (device in DeviceControl.get().rxList) {
            if (device.keyStatus == 0 && device.featVideo() && device.type == 0 && device.crc == LkConfig.crc) {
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
        // Shifted left by 12% of the window width, e.g. 230 px for 1920.
        popupWindow.showAsDropDown(binding.setting, (-LkConfig.windowWidth * 0.12).toInt(), -20)
        popupWindow.setOnDismissListener {
            Log.e("pop", "setOnDismissListener")
            dissTime = System.currentTimeMillis()
        }

    }


    /**
     * After the confirm tap the locale is switched and the activity recreated; attachBaseContext
     * then applies the new locale to the fresh instance.
     */
    private fun languageDialog() {


        MessageDialog(this).show(
            "",
            getString(R.string.switchLanguage)
        ) {
            LocaleHelper.switchLocale(this@MatrixActivity)
            recreate()  // 重新加载界面
        }

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
    }

    /**
     * Reports the version once a minute on lifecycleScope, so the loop ends when the activity is
     * destroyed or, after its current delay, once isRun is false.
     */
    private fun sendFeedback() {
        lifecycleScope.launch {
            while (isRun) {
                FeedBackHttp.sendVersion(NetworkUtil.getVerName(this@MatrixActivity))
                delay(60000)
            }
        }

    }

    /**
     * Uses the same 100 ms dismissal guard as settingPop. The row and column fields start from the
     * last custom size, and confirm stores both and applies them with the row count first.
     */
    private fun videoWallPop() {
        Log.e("pop", "start show ")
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
            val raws = raw.text.toString()
            val colums = colum.text.toString()
            if (raws.isEmpty() || colums.isEmpty()) {
                Toast.makeText(this, getString(R.string.InputIsEmpty), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val newraw = raws.toInt()
            val newcolum = colums.toInt()
            videoWallRaw = newraw
            videoWallCloum = newcolum
            videoWallFragment?.setMaxCloumRaw(newraw, newcolum)
            videoWallSelect(binding.typeMore)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.show()
        val window = dialog.window
        if (window != null) {
            val attributes = window.attributes
            // With RIGHT|TOP gravity, x and y are offsets from the right and top edges: 10 dp in
            // and 18% of the height down, e.g. 194 px for 1080.
            attributes.x = (10 * density).toInt()
            attributes.y =
                (windowHeight * 0.18).toInt()
            attributes.width = (200 * density).toInt()
            attributes.height = (300 * density).toInt()
            window.attributes = attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.RIGHT or Gravity.TOP)
        }
    }


    /**
     * Picking a number writes it into the target text view and closes the popup; the width is 70
     * dp rounded to the nearest pixel.
     */
    private fun cloumPop(view: TextView, anchor: View) {
        val popupView = View.inflate(this, R.layout.layout_colum, null)
        val window = PopupWindow(
            popupView,
            (70 * density + 0.5).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupView.findViewById<RecyclerView>(R.id.recycler).apply {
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

    /**
     * Builds one list from the saved rx modes and the saved multiview modes, with a type 100
     * header entry before each non-empty part. rxUid and rxproUid record the last uid of each
     * part, and the save button hands the one for the current mode to modeDialog as a base for the
     * next uid.
     */
    private fun modePop() {

        val view = View.inflate(this, R.layout.layout_mode, null)
        val window = PopupWindow(
            view,
            (250 * density).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val rxMode = keyDao.rxMode as MutableList<RxMode>
        var rxUid =0
        var rxproUid = 0
        if (rxMode.size > 0) {
            val mode = RxMode()
            mode.type = 100
            mode.groupName = "RX"
            rxMode.add(0, mode)
            // Taken after the header is inserted at 0, so this is the last real rx mode; it stays
            // 0 when there are no rx modes.
            rxUid= rxMode[rxMode.size - 1].groupUid

        }
        val multiviweMode = keyDao.multiviweMode

        if (multiviweMode.isNotEmpty()) {
            val mode = RxMode()
            mode.type = 100
            mode.groupName = "RX-Multiview"
            rxMode.add(mode)
            rxMode.addAll(multiviweMode)
            // rxMode now ends with the multiview modes, so this is the last multiview uid.
            rxproUid = rxMode[rxMode.size - 1].groupUid
        }
        view.findViewById<TextView>(R.id.save).setOnClickListener { v: View? ->
            if (!mClickAble) {
                return@setOnClickListener
            }
            // Saving needs either rx devices or the multiview view on screen.
            if (rxDeviceArr.isEmpty()) {
                if (binding.rxproView.visibility == View.GONE) {
                    Toast.makeText(this, getString(R.string.notFoundDevice), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }

            }
            if (binding.rxproView.visibility == View.VISIBLE) {
                modeDialog(null, rxproUid)
            } else {
                modeDialog(null, rxUid)

            }
            window.dismiss()

        }
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            // Uids above 10000000 are multiview modes: their layout JSON is in MMKV under the uid
            // text, and the saved width and height are in txId and rxId (see modeDialog). Other
            // uids restore rx routing: each rx found by mac takes the saved tx group, and a
            // changed group drops the player and is sent with setGroupIp.
            setAdapter(ModeAdapter(rxMode, this@MatrixActivity) { uid: Int ->
                if (uid > 10000000) {
                    //rxpro
                    val rxpro = keyDao.getRxpro(uid)
                    val data = MMKV.defaultMMKV().getString(uid.toString(), null)
                    if (data != null) {
                        setRxproInfos(data, true, rxpro.txId, rxpro.rxId)
                    }
                } else {
                    val rx2Tx = keyDao.getRx2Tx(uid)
                    for (rxDeviceInfo in rxDeviceArr) {
                        for (tx in rx2Tx!!) {
                            if (Arrays.equals(rxDeviceInfo.mac, tx.rxMac)) {
                                for (txDeviceInfo in txDeviceArr) {
                                    if (txDeviceInfo.groupId == tx.txId) {
                                        rxDeviceInfo.groupIp = txDeviceInfo.groupIp
                                        break
                                    }
                                }
                                if (rxDeviceInfo.groupId != tx.txId) {
                                    rxDeviceInfo.player = null
                                    DeviceControl.get().setGroupIp(tx.txId, rxDeviceInfo) { }
                                }
                                break
                            }
                        }
                    }
                    rxAdapter.notifyDataSetChanged()
                    setVsibleRx()
                }
                window.dismiss()
            })
            layoutManager = LinearLayoutManager(this@MatrixActivity)
        }
        window.isOutsideTouchable = true
        window.showAsDropDown(binding.setting, (-170 * density).toInt(), -20)
        window.setOnDismissListener {
        }
    }

    /**
     * Logout stops database sync and frees the players at once. After 1 s it clears the stored
     * account, rebuilds the lists without account filtering, stops the multiview and forces rx
     * mode. Switch simply opens the login dialog.
     */
    private fun logoutDialog() {
        val view = View.inflate(this, R.layout.dialog_logout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view).create()

        view.findViewById<View>(R.id.logout).setOnClickListener { v: View? ->
            if (!mClickAble) {
                return@setOnClickListener
            }
            dbSyncUtil.release()
            dbSyncUtil.logout()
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

    /**
     * true shows the rx grid, hides the multiview controls and empties the temporary preview set.
     * false shows the multiview bound to rxMultiviewArr[0], which must exist, and asks that device
     * for its info. Both paths end by updating the tab marks and layout buttons.
     */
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
            previewHelper.setTempDevices(LinkedHashSet())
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
            binding.rxproView.setSender(MultiviewLiveData.get().getClient(rxMultiviewArr[0].ipAddress))
            binding.rxproView.setDevice(rxMultiviewArr[0])
            binding.rxproView.deviceInfo?.macStr?.let { MultiviewLiveData.getDeviceInfoFromRxPro(it) }
            binding.rxproSelect.visibility = View.GONE
        }
        setAddVideoWallVisible()
        binding.rxProTv.isSelected = !rx
        binding.rxName.isSelected = rx
        setLayoutSelect()
    }

    /**
     * In rx mode viewArr[1..3] mirror the grid span count, leaving viewArr[0] as it is; in
     * multiview mode index i is selected when rxproView.spanCount equals i, e.g. span 2 selects
     * fullSreen4.
     */
    fun setLayoutSelect() {
        if (binding.rxName.isSelected) {
            val gridLayoutManager = binding.recycler.layoutManager as GridLayoutManager
            for (i in 1..3) {
                viewArr[i].isSelected = gridLayoutManager.spanCount == i
            }
        } else {
            for ((i, view) in viewArr.withIndex()) {
                view.isSelected = binding.rxproView.spanCount == i
            }
        }
    }

    /**
     * The order matters: refresh runs while firstResume is still false, so on the very first
     * resume it only updates the add button, and the scan then fills the lists. On later resumes
     * refresh rebuilds the rx list from DeviceControl.
     */
    override fun onResume() {
        super.onResume()
        println("matrix life onresume")
        if (MMKV.defaultMMKV().getBoolean("showIrMain", false)) {
            release()
            ProcessPhoenix.triggerRebirth(this)
            return
        }

        // The lock time written by onStop decides whether the process is restarted, before any
        // other resume work.
        if (needReboot()) {
            ProcessPhoenix.triggerRebirth(this)
            return
        }

        dbSyncUtil.checkDbVersion()
        stopTime = 0
        clearLockTime()
        resumed = true
        refresh()
        firstResume = true
        startScan()
        previewHelper.setTempDevices(binding.rxproView.groupIds)
        dbSyncUtil.start()
    }

    private fun getLockTime(): Long {
        return MMKV.defaultMMKV().getLong("LockTime", 0)
    }

    private fun setLockTime() {
        MMKV.defaultMMKV().putLong("LockTime", System.currentTimeMillis())
    }

    private fun clearLockTime() {
        MMKV.defaultMMKV().putLong("LockTime", 0)
    }

    // A restart is needed once more than three minutes have passed since the stored lock time
    private fun needReboot(): Boolean {
        val lockTime = getLockTime()
        if (lockTime == 0L) {
            return false
        }

        return System.currentTimeMillis() - lockTime > 3 * 60 * 1000
    }

    /**
     * Audio, screenshots and player views are dropped when the screen leaves the foreground; the
     * players themselves are freed only in onStop.
     */
    override fun onPause() {
        super.onPause()
        println("matrix life onpause")
        resumed = false
        binding.iv.visibility = View.INVISIBLE
        PlayerLiveData.get().stopAllAudio()
        PlayerLiveData.get().clearScreenShots()
        PlayerLiveData.get().clearViews()
    }

    /**
     * DeviceControl forgets known devices only after the first resume. The multiview device known
     * to MultiviewLiveData is then added back to DeviceControl and to this screen; addRxPro
     * removes the multiview if it is null or has another crc.
     */
    private fun clearData() {
        if (firstResume) {
            DeviceControl.get().refresh()
        }
        releaseAllPlayer()
        txDeviceArr.clear()
        rxDeviceArr.clear()
        val device = MultiviewLiveData.get().getDeviceInfo("")
        if (device != null) {
            DeviceControl.get().addDevice(device)
        }
        addRxPro(MultiviewLiveData.get().getDeviceInfo(""))
        val macStr = binding.rxproView.deviceInfo?.macStr
        if (macStr != null) {
            MultiviewLiveData.getDeviceInfoFromRxPro(macStr)
        }
        Log.e(TAG, "refresh,txDeviceArr size:${txDeviceArr.size}")
        txAdapter.notifyDataSetChanged()
        rxAdapter.notifyDataSetChanged()
    }


    /**
     * The add video wall button shows only in rx mode with no wall editor open, and not for a
     * logged-in non-manager account.
     */
    fun setAddVideoWallVisible() {
        if (binding.rxproView.visibility != View.VISIBLE && videoWallFragment == null) {
            if (account.name != "" && !account.isManager) {
                binding.addVideoWall.visibility = View.GONE
            } else {
                binding.addVideoWall.visibility = View.VISIBLE
            }
        } else {
            binding.addVideoWall.visibility = View.GONE
        }
    }


    /**
     * Runs on GlobalScope, not bound to the activity, until release clears isRun. Each pass goes
     * to the UI thread; both lists are walked from the end so removeAt never shifts an index still
     * to be visited. After every ten passes, about ten seconds, the local IP is read again.
     */
    fun checkTimeOut() {
        GlobalScope.launch {
            delay(2000)
            var ipAddress = NetworkUtils.getIPAddress(true)
            localIp = ipAddress
            var i = 0
            while (isRun) {
                runOnUiThread {
                    for (index in rxDeviceArr.indices.reversed()) {
                        val device = rxDeviceArr[index]
                        if (deviceControl.isTimeOut(device)) {
                            // A timed-out video wall (type 20) stays while any member mac is
                            // non-empty and is only redrawn; with no members, or all empty, it is
                            // removed.
                            if (device.type == 20) {
                                if (device.rxList?.isNotEmpty() == true) {
                                    var isDisconnect = true
                                    device.rxList!!.forEach {
                                        if (it.isNotEmpty()) isDisconnect = false
                                    }
                                    if (isDisconnect) {
                                        device.timeOut = true
                                        rxDeviceArr.removeAt(index)
                                        rxAdapter.notifyItemRemoved(index)
                                    } else {
                                        rxAdapter.notifyItemChanged(index)
                                    }
                                } else {
                                    device.timeOut = true
                                    rxDeviceArr.removeAt(index)
                                    rxAdapter.notifyItemRemoved(index)
                                }
                            } else {
                                device.timeOut = true
                                val device = rxDeviceArr.removeAt(index)
                                rxAdapter.notifyItemRemoved(index)
                                irFragment?.removeDevice(device)
                            }

                        }
                    }
                    // A timed-out tx loses its view, its player is taken out of PlayerLiveData and
                    // released, and rx items of its group are redrawn.
                    for (index in txDeviceArr.indices.reversed()) {
                        val device = txDeviceArr[index]
                        if (deviceControl.isTimeOut(device)) {
                            if (device.surfaceView != null) {
                                binding.playerRoot.removeView(device.surfaceView)
                            }
                            device.timeOut = true
                            val device = txDeviceArr.removeAt(index)
                            val controll = PlayerLiveData.get().removePlayer(device.groupId)
                            if (controll != null) {
                                binding.playerRoot.removeView(controll.surfaceView)
                                controll.release()
                            }
                            txAdapter.notifyItemRemoved(index)
                            irFragment?.removeDevice(device)
                            rxAdapter.notifyItem(-1, device.groupId)

                        }
                    }
                    // Called every pass, but hideSystemUi does real work only once per five
                    // seconds.
                    hideSystemUi()
                }
                delay(1000)
                // Check the IP address every ten rounds
                if (++i % 10 == 0) {
                    ipAddress = NetworkUtils.getIPAddress(true)
                    if (localIp != ipAddress) {
                        wifiChanged(ipAddress)
                        localIp = ipAddress
                    }
                    println("ipAddress:$ipAddress")
                    i = 0
                }
            }
        }

    }

    /**
     * Returns before the first resume. Otherwise it rebuilds rx from DeviceControl.deviceMap,
     * keeping type 1 devices and devices that are not video wall children, adds the walls, then
     * drops every tx the current account does not contain. rxDeviceArr is cleared without notify
     * because each addDevice call notifies.
     */
    private fun refresh() {
        setAddVideoWallVisible()
        if (!firstResume) return
        rxDeviceArr.clear()
        deviceControl.refreshVideoWall()
        DeviceControl.get().deviceMap.forEach {
            if (isRemoveDevice(it.value)) return@forEach
            if (it.value.type == 1) {
                addDevice(it.value)
            } else if (!it.value.isVideoWallChild()) {
                addDevice(it.value)
            }
        }
        DeviceControl.get().videowallList.forEach {
            addDevice(it)
        }

        // The iterator allows removal during the walk; each dropped tx is released before removal.
        val iterator = txDeviceArr.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!deviceControl.containsAcount(account, next.mac)) {
                if (next.surfaceView != null) {
                    binding.root.removeView(next.surfaceView)
                }
                next.release()
                iterator.remove()
            }
        }

        txMarchRx()
        // Same multiview lookup as in clearData, so a multiview that went away is removed here
        // too.
        addRxPro(MultiviewLiveData.get().getDeviceInfo(""))
        if (rxMultiviewArr.size > 0) {
            MultiviewLiveData.getDeviceInfoFromRxPro(rxMultiviewArr[0].macStr)
        }
    }

    /**
     * The first matrix tx with this group wins; an empty string means none is listed.
     */
    fun getTxNameForId(groupId: Int): String{
        txDeviceArr.forEach {
            if (it.isMatrixTx && it.groupId == groupId){
              return  it.name
            }
        }
        return ""
    }

    /**
     * Always empties the lists on the UI thread; only when a new address exists does it, in the
     * background, make DeviceControl forget its devices and restart the UDP receiver after 1 s.
     */
    private fun wifiChanged(ipAddress: String) {
        runOnUiThread {
            clearData()
        }
        if (ipAddress.isNotEmpty()) {
            GlobalScope.launch{
                deviceControl.refresh()
                dataReceiverUdp.stop()
                delay(1000)
                dataReceiverUdp.start()
            }
        }
    }

    private fun isRemoveDevice(dev: DeviceInfo): Boolean{
        // Type 20 is a video wall
        if (dev.type == 20) return false
        // No filtering happens when both LkConfig.crc and the device crc are 0; otherwise the
        // device is dropped unless the account contains it.
        if (LkConfig.crc != 0 || dev.crc != 0) {
            return !deviceControl.containsAcount(account, dev)
        }
        return false
    }
    /**
     * Shared bind for both adapters. Holders are recycled, so each branch resets the surface,
     * grid, labels and listeners it uses. Video devices get their group id on the surface, other
     * devices get -1 and no player, and the edit panel state is restored from deviceInfo.visible.
     */
    fun setAdapterView(holder: MyHolder, deviceInfo: DeviceInfo){
        val name = getDeviceName(deviceInfo)
        holder.info.text = name
        if (deviceInfo.isVideoDevice() && deviceInfo.featVideo()) {
            holder.surfaceView.setVideo(true)
            holder.surfaceView.setImageResource(R.color.transparent)
            holder.surfaceView.setBackgroundColor(Color.BLACK)
            holder.surfaceView.groupId = deviceInfo.groupId
            if (deviceInfo.deviceId == 0){
                Log.e("Matrix", "matrix: rx device $deviceInfo,id:${deviceInfo.groupId},device type:${deviceInfo.type},player id:${holder.surfaceView.groupId}")
            }
        } else {
            holder.surfaceView.groupId = -1
            holder.surfaceView.setPlayer(null)
        }
        // Read once per bind; the save and info handlers below use this value, so a login change
        // takes effect at the next bind.
        val isManager = account.name.isEmpty() || account.isManager
        holder.surfaceView.isTimeOut = deviceInfo.timeOut
        if (deviceInfo.type == 20){
            println("adapter video wall name:"+deviceInfo.name)
            holder.grid.visibility = View.VISIBLE
            // Column goes to row and raw goes to colum, as the grid view expects them here.
            holder.grid.row= deviceInfo.column
            holder.grid.colum = deviceInfo.raw
            holder.grid.setRxList(deviceInfo.rxList!!)
        }
        else holder.grid.visibility = View.INVISIBLE
        // Control-only devices and multiviews show the control icon, and their click handler only
        // consumes the tap.
        if (deviceInfo.onlyControl() || deviceInfo.isRxPro) {
            holder.surfaceView.setVideo(false)
            holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
            holder.surfaceView.setImageResource(R.mipmap.control_icon)
            holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.surfaceView.setOnClickListener {
                if (!mClickAble) {
                    return@setOnClickListener
                }
            }
        }else if (deviceInfo.onlyAudio()) {
            holder.surfaceView.setVideo(false)
            holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
            if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                holder.surfaceView.setImageResource(R.mipmap.audio_stop)
            }else {
                holder.surfaceView.setImageResource(R.mipmap.audio_start)
            }
            holder.surfaceView.setOnClickListener {
                // Taps are ignored while the edit panel of this item is open.
                if (!mClickAble || holder.infoC.visibility == View.VISIBLE) {
                    return@setOnClickListener
                }
                if (playerLiveData.audioIsPlay(deviceInfo.groupId)){
                    holder.surfaceView.setImageResource(R.mipmap.audio_start)
                    playerLiveData.stopAudio( deviceInfo.groupId)
                    deviceControl.closePreview(deviceInfo.mac)
                }else{
                    var isFind = false
                    for (tx in txDeviceArr){
                        if (tx.groupId == deviceInfo.groupId && tx.featAudio()){
                            isFind = true
                            holder.surfaceView.setImageResource(R.mipmap.audio_stop)
                            deviceControl.openPreview(tx.mac)
                            playerLiveData.playAudio(tx, null)
                            break
                        }
                    }
                    if (!isFind) Toast.makeText(this, getString(R.string.notFoundtx), Toast.LENGTH_SHORT).show()
                }
                rxDeviceArr.forEachIndexed {i,dev->
                    if (dev.onlyAudio()) {
                        if (dev.groupId == deviceInfo.groupId){
                            rxAdapter.notifyItemChanged(i)
                        }
                    }
                }
                if (deviceInfo.isRx) {
                    txDeviceArr.forEachIndexed { i, dev ->
                        if (dev.onlyAudio()) {
                            if (dev.groupId == deviceInfo.groupId) {
                                txAdapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
            holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }else if (deviceInfo.featVideo()){
            holder.surfaceView.setOnClickListener {
                if (!mClickAble)
                    return@setOnClickListener
            }
        }
        holder.note.text = getDeviceId(deviceInfo)
        holder.tvVersion.text = deviceInfo.ver
        holder.etIp.setKeyListener(IpKeyListener())
        // The control button exists only for video walls and is hidden for a logged-in non-manager
        // account; the click handler repeats the same check before opening the wall editor with
        // the wall uid.
        if (deviceInfo.type == 20) {
            holder.control.visibility = if (LkConfig.crc != 0 && !account.isManager) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        else {
            holder.control.visibility = View.GONE
        }
            holder.control.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
                if (LkConfig.crc != 0 && !account.isManager) return@setOnClickListener
                if (deviceInfo.type == 20) {
                    val id = deviceInfo.uid.toInt()
                    toVideoWall(id)
                }
            }

        // visible = 0 keeps the panel closed when the holder is bound again.
        holder.close.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            holder.infoC.visibility = View.INVISIBLE
            deviceInfo.visible = 0
            hideKeyBoard()
        }
        // Checking DHCP disables the ip field and puts back the device's current address.
        holder.dhcp.setOnClickListener {
            val checked = holder.dhcp.isChecked
            holder.etIp.isEnabled = !checked
            if (checked) holder.etIp.setText(deviceInfo.ipAddress)
        }
        // Only managers save. Fields are checked first; then name, ip and scan time are set
        // locally and the device write runs in AdapterSaveJob on GlobalScope. Either way the panel
        // closes, rx items of a tx group are redrawn and the keyboard hides.
        holder.save.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            if (isManager) {
                val name = holder.etName.text.toString().trim()
                val deviceId = holder.etId.text.toString()
                val ipAddr = holder.etIp.text.toString()
                val dhcp = holder.dhcp.isChecked
                // checkInfo returns an error message, or an empty string on success. On error
                // nothing on the device has been changed yet.
                val error = checkInfo(name,deviceId, ipAddr, dhcp, deviceInfo,this)
                if (error.isNotEmpty()) {
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val ip = IpUtil.toByteArr(ipAddr)
                val oldIp = deviceInfo.ipAddress
                // ipChanged compares raw ip bytes, and both it and oldIp are handed to the save
                // job.
                val ipChanged = !ip.contentEquals(deviceInfo.ip)
                if (ipChanged) {
                    deviceInfo.ip = ip
                }
                deviceInfo.ipAddr = ""
                deviceInfo.name = name
                deviceInfo.scanTime = System.currentTimeMillis()
                // Changing a tx group moves its state. Example: from 3 to 5, rx items in group 3
                // or 5 are redrawn and the player stored under key 3 is cleared, restarted on this
                // device and stored under key 5.
                if (deviceInfo.isTx && deviceInfo.groupId != deviceId.toInt()) {
                    PlayerLiveData.get().stopAudio(deviceInfo.groupId)
                    val oldGroup = deviceInfo.groupId
                    deviceInfo.setGroup(deviceId.toInt())
                    if (oldGroup != deviceId.toInt()) {
                        rxDeviceArr.forEachIndexed { i, dev ->
                            if (dev.groupId == oldGroup) {
                                rxAdapter.notifyItemChanged(i)
                            } else if (dev.groupId == deviceId.toInt()) {
                                rxAdapter.notifyItemChanged(i)
                            }
                        }
                        rxAdapter.notifyItem(-1, oldGroup)
                        // Move the running player over to the new group
                        val player = PlayerLiveData.get().removePlayer(oldGroup)
                        if (player != null) {
                            player.clearImages()
                            player.play(deviceInfo)
                            PlayerLiveData.get().addPlayer(deviceInfo.groupId, player)
                        }
                    }
                    binding.rxproView.setPlayer(deviceInfo)
                    txAdapter.notifyItemChanged(holder.layoutPosition)
                }
                if (deviceInfo.isRxPro){
                    // The multiview tab shows the new name at once.
                    binding.rxProTv.text = name
                }
                GlobalScope.launch(
                    block = AdapterSaveJob(
                        deviceInfo,
                        name,
                        this,
                        holder,
                        deviceId,
                        ipChanged,
                        ipAddr,
                        oldIp
                    )
                )
            } else {
                Toast.makeText(this, getString(R.string.adminOnly), Toast.LENGTH_SHORT).show()
            }
            holder.infoC.visibility = View.INVISIBLE
            if (deviceInfo.isTx) {
                rxAdapter.notifyItem(deviceInfo.groupId, -1)
            }
            deviceInfo.visible = 0
            hideKeyBoard()
        }

        // Video wall names only consume taps. For other devices the tap opens the edit panel:
        // fields are enabled for managers, the id is locked for a multiview, and the ip is
        // editable only when dhcp_mode is 0.
        if (deviceInfo.type == 20){
            holder.info.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
            }
        }else {
            holder.info.setOnClickListener {
                if (!mClickAble) return@setOnClickListener
                val manager = isManager
                holder.etName.isEnabled = manager
                holder.etId.isEnabled = manager && !deviceInfo.isRxPro
                holder.etIp.isEnabled = manager && deviceInfo.dhcp_mode == 0
                holder.save.visibility = if (manager) View.VISIBLE else View.INVISIBLE
                holder.dhcp.isEnabled = manager
                holder.dhcp.isChecked = deviceInfo.dhcp_mode == 1
                holder.infoC.visibility = View.VISIBLE
                holder.etName.setText(deviceInfo.name)
                holder.etId.setText(deviceInfo.deviceId2)
                holder.etIp.setText(deviceInfo.ipAddress)
                // The panel was made visible just above, so this always stores 2, the value that
                // reopens it on rebind.
                deviceInfo.visible = if (holder.infoC.visibility == View.VISIBLE) {
                    2
                } else 0
            }
        }
        // Defaults at bind time; opening the panel recomputes both from the manager and DHCP
        // state.
        holder.etIp.isEnabled = !deviceInfo.isRxPro
        holder.etId.isEnabled = !deviceInfo.isRxPro
        holder.etId.filters = arrayOf<InputFilter>(InputFilterMinMax("0", "255"))
        // A panel left open (visible == 2) gets its fields refilled from the device when the
        // holder is bound again, e.g. after a scroll or notify.
        if (deviceInfo.visible == 2) {
            holder.etId.setText(deviceInfo.deviceId2)
            holder.etIp.setText(deviceInfo.ipAddress)
            holder.etName.setText(deviceInfo.name)
            holder.dhcp.isChecked = deviceInfo.dhcp_mode == 1
        }
        // Reject input over 32 bytes and line breaks in the device name
        holder.etName.filters = arrayOf(
            InputFilter { source, start, _, _, _, _ ->
                if (source.isNotEmpty()) {
                    val maxSize = 32
                    val s = source.toString()
                    val bytes = s.toByteArray()
                    if (bytes.size > maxSize) {
                        return@InputFilter ""
                    }
                    if (source[start].toString() == "\n" || source[start].toString() == "\r") {
                        return@InputFilter ""
                    }
                }
                null
            },
            InputFilter.LengthFilter(15),
            BytesLengthFilter(32)
        )
        if (deviceInfo.type == 20) {
            holder.frature.text = getString(R.string.VideoWall)
            holder.frature.visibility = View.VISIBLE
        }else {
            holder.frature.text = ""
            holder.frature.visibility = View.INVISIBLE

        }

        // Panel visibility comes only from deviceInfo.visible, so a recycled holder never keeps
        // another device's open panel.
        if (deviceInfo.visible == 2) {
            holder.infoC.visibility = View.VISIBLE
        } else {
            holder.infoC.visibility = View.INVISIBLE
        }
    }

    /**
     * Having no stored account counts as manager.
     */
    fun isManager() : Boolean {
        return account.name.isEmpty() || account.isManager
    }

    /**
     * A type 0 matrix rx is shown as "RX ID:" with its id padded to two digits, e.g. 7 gives "RX
     * ID:07 (name)" and 12 gives "RX ID:12 (name)"; all other devices show their plain name.
     */
    fun getDeviceName(deviceInfo: DeviceInfo) : String{
        if (deviceInfo.type == 20 || deviceInfo.type == 10) {
            return deviceInfo.name
        } else if (deviceInfo.isMatrix() && deviceInfo.type == 0) {
            if (deviceInfo.deviceId < 10) {
                return "RX ID:0" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
            } else {
                return "RX ID:" + deviceInfo.deviceId + " (" + deviceInfo.name + ")"
            }
        } else {
            return deviceInfo.name
        }
    }
    @PublishedApi
    internal val udpClient : UdpSocketClient
        internal get() = MultiviewLiveData.get().udpUtil

    /**
     * Walls and type 10 devices get no id line. A type 0 matrix rx shows its source tx as "TX ID:"
     * with a two-digit padded group and the tx name from getTxNameForId; others show idStr.
     */
    fun getDeviceId(deviceInfo: DeviceInfo) : String{
        if (deviceInfo.type == 20 || deviceInfo.type == 10) return ""
        else if (deviceInfo.isMatrix() && deviceInfo.type == 0) {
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
     * Matching rx to tx here only logs the pairs; the real effect is a full redraw of both lists.
     */
    fun txMarchRx() {
        for (tx in txDeviceArr) {
            if (!tx.isMatrixTx) continue
            for (rx in rxDeviceArr) {
                if (rx.groupId == tx.groupId) {
                    System.out.println("matrix: rx" + rx.deviceId + "," + rx.groupId + "," + tx.groupId + " ")
                }
            }
        }
        rxAdapter.notifyDataSetChanged()
        txAdapter.notifyDataSetChanged()

    }
    /**
     * A logged-in manager gets the account screen opened with the "device" extra through luancher,
     * so returning clears the lock time; anyone else gets the admin-only toast.
     */
    fun deviceManagerDialog() {
        val acount = DataCenter().getAcount()
        if(acount.name.length != 0 && acount.isManager){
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
                layoutParams.width = (525f * density).toInt()
                window.attributes = layoutParams
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }else{
            Toast.makeText(this@MatrixActivity,getString(R.string.adminOnly),Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * The dialog cannot be cancelled. Unchecking shows a shaking warning and checking hides it;
     * confirm calls setAutoLock and starts the scan. Width is 70% and padding 3% of the display
     * width, e.g. 1344 and 57 px for 1920.
     */
    fun showKeyLockDialog() {
        if (lockDeviceUtil.isShowLockDialog() != 0) return
        val view = View.inflate(this@MatrixActivity, R.layout.dialog_lock, null)
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        dialog.setCancelable(false)
        val check = view.findViewById<ImageView>(R.id.check)
        val warn = view.findViewById<TextView>(R.id.warn)
        val warnIv = view.findViewById<View>(R.id.warnIv)
        val warnRoot = view.findViewById<View>(R.id.root)
        check.setOnClickListener {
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
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            lockDeviceUtil.setAutoLock()
            dialog.dismiss()
            startScan()
        }
        showDialog(dialog)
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

        val dialog_width = (LkConfig.windowWidth * 0.7).toInt()
        println("deviceKeyDialog width:$dialog_width")
        val title = view.findViewById<LinearLayout>(R.id.title)
        val rxs = ArrayList<DeviceInfo>()
        for (info in deviceControl.deviceMap.values) {
            if (info.isMatrixTx) {
                continue
            }

            if (deviceControl.containsAcount(account, info) && info.featKeyControl()) {
                rxs.add(info)
            }
        }

        Collections.sort(rxs, DeviceIdComparator)
        devices.addAll(rxs)
        devices.addAll(rxMultiviewArr)

        val deviceKeyMangerAdapter = DeviceKeyMangerAdapter(devices, this@MatrixActivity) { }
        deviceKeyMangerAdapter.height = (49 * density).toInt()
        recycler.adapter = deviceKeyMangerAdapter
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        showDialog(dialog)
        val max_height = windowHeight * 0.8

        val item_height = (devices.size * 50f * density).toInt();//单个item 50dp
        var dialog_height: Int = item_height + (130 * density).toInt()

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
        val suffix = uid%10000000
        val dialog = AlertDialog.Builder(this@MatrixActivity).setView(view).create()
        view.findViewById<View>(R.id.confirm).setOnClickListener {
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
                rx2Tx.groupUid += 10000000;
                val playerInfos: List<PlayerInfo?> = binding.rxproView.playerInfos;
                rx2Tx.txId = binding.rxproView.rxProWidth
                rx2Tx.rxId = binding.rxproView.rxProHeight
                MMKV.defaultMMKV().putString(rx2Tx.groupUid.toString(),gson.toJson(playerInfos));
                keyDao.setRx2Tx(listOf(rx2Tx))
            }else{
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

    /**
     * Skipped while the lock dialog condition holds, and runs at most once. Each scanned device
     * reaches addDevice on the UI thread; after 2 s the rx list is redrawn, and the multiview scan
     * starts too.
     */
    private fun startScan() {
        if(lockDeviceUtil.isShowLockDialog() == 0){
            return
        }
        if(isStartScan)return
        isStartScan = true

        deviceControl.scan {
            runOnUiThread {
              addDevice(it)
            }
        }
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

    /**
     * The span count comes from the first entry's count, with 0 treated as 1. Tiles are rescaled
     * only when both saved dimensions are non-zero and both differ from the view's current size.
     * With isSend set and a multiview present, the resulting tile list is sent to that device.
     */
    fun setRxproInfos(data: String, isSend: Boolean, rxProWidth: Int, rxProHeight: Int) {
        val type = object : TypeToken<List<PlayerInfo>>() {}.type  //返回的Type类型
        val infos = gson.fromJson<List<PlayerInfo>>(data, type)
        println("isMagnetic setRxproInfos "+infos[0].count)
        if (infos[0].count != 0) {
            binding.rxproView.spanCount = infos[0].count
        } else {
            binding.rxproView.spanCount = 1
        }
        setLayoutSelect()
        if (rxProWidth != 0 && rxProWidth != binding.rxproView.rxProWidth && rxProHeight != 0 && rxProHeight != binding.rxproView.rxProHeight) {
            val scale = binding.rxproView.rxProWidth / rxProWidth
            for (info in infos) {
                info.setX(info.x * scale)
                info.setY(info.y * scale)
                info.setWidth(info.width * scale)
                info.setHeight(info.height * scale)
            }
        }
        binding.rxproView.setInfos(infos, txDeviceArr)
        if (isSend && rxMultiviewArr.size > 0) {
            MultiviewLiveData.setInfos(binding.rxproView.playerInfos, rxMultiviewArr[0].macStr)
        }
    }

    /**
     * True while the user is dragging the volume seekbar.
     */
    var seekBarTouch: Boolean = false
    /**
     * A null device, a foreign crc, or no UDP client removes the multiview. The same mac as the
     * current one only re-sends the sender when its ipAddr changed and returns, so the seekbar
     * listener is not registered again. A new mac replaces index 0 and becomes the selected
     * multiview.
     */
    fun addRxPro(device: DeviceInfo?) {
        if (device == null || device.crc != LkConfig.crc) {
            removeRxPro()
            return
        }
        rxproAdapter.addDevice(device)
        var client = MultiviewLiveData.get().getClient(device.ipAddress)
        if (client == null) {
            removeRxPro()
            return
        }
        binding.rxproView.setPixels(device.windowWidth, device.windowHeight)
        getRxProWidth()
        if (!rxMultiviewArr.isEmpty()) {
            if (Arrays.equals(rxMultiviewArr[0].mac, device.mac)) {
                if (!rxMultiviewArr[0].ipAddr.contentEquals(device.ipAddr)) {
                    binding.rxproView.setSender(client)
                }
                return
            }
            rxMultiviewArr[0] = device
        } else {
            rxMultiviewArr.add(device)
        }
        multiview = device
        Log.e(TAG, "addRxPro " + device.ipAddress)
        binding.rxproView.deviceInfo = device
        runOnUiThread {
            binding.rxProTv.visibility = View.VISIBLE
            // The volume is sent once, when the finger lifts, and only if the last progress change
            // came from the user or none followed the touch start.
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                private var isChanged = false
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    isChanged = fromUser
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    isChanged = true
                    seekBarTouch = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (isChanged) {
                        multiview.macStr?.let {
                            binding.rxproView.setInfoVolume(MultiviewLiveData.get().macPlayerInfos[it], seekBar?.progress)
                        }
                    }
                    isChanged = false
                    seekBarTouch = false
                }
            })
            binding.rxProTv.text = device.name
            binding.rxproView.setSender(client)
        }
    }

    fun getSelectedMultiview(): DeviceInfo {
        return multiview
    }

    /**
     * Frees every tx and player and empties the tx list, but keeps rx; the lock time stored here
     * is what onResume's needReboot compares against.
     */
    override fun onStop() {
        Log.e(TAG, "life onstop")
        super.onStop()
        for (deviceInfo in txDeviceArr) {
            deviceInfo.release()
        }
        releaseAllPlayer()
        setLockTime()
        stopTime = System.currentTimeMillis()
        txDeviceArr.clear()
        txAdapter.notifyDataSetChanged()
        dbSyncUtil.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        dbSyncUtil.release()
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkListener)
        LocaleHelper.context = null
        Log.e(TAG, "life onDestroy")
    }


    /**
     * Detaches the sender and switches to rx mode first, which does not need rxMultiviewArr. Then,
     * if a multiview is listed, its mac is passed to isConnectWithMac and it is dropped from both
     * the rx list and rxMultiviewArr.
     */
    fun removeRxPro() {
        Log.e(TAG, "remove rx pro")
        binding.rxproView.setSender(null)
        rxOrRxPro(true)
        binding.rxProTv.visibility = View.INVISIBLE
        binding.rxproView.stopAll()
        binding.rxproView.spanCount = 1
        if (rxMultiviewArr.isNotEmpty()) {
            Log.e(TAG, "remove rx pro " + rxMultiviewArr[0].name)
            MultiviewLiveData.isConnectWithMac(rxMultiviewArr[0].macStr)
            rxDeviceArr.remove(rxMultiviewArr[0])
            rxMultiviewArr.clear()
            rxAdapter.notifyDataSetChanged()
        }
    }




    /**
     * Single intake for scanned and rebuilt devices. It ignores input while the lock dialog
     * condition holds, before resume, and for null. A multiview goes through addRxPro and
     * continues. Type 0 devices with a uid above 0 and non-wall devices outside the account are
     * dropped; walls, tx and rx then take separate paths.
     */
    fun addDevice(device: DeviceInfo?) {
        if (lockDeviceUtil.isShowLockDialog() == 0) {
            return
        }
        if (!resumed) return
        if (device == null) return
        if (device.isRxPro) {
            addRxPro(device)
        }
        lockDeviceUtil.lock(device)
        if (device.type == 0 && device.uid > 0) return
        if (device.type != 20 && !deviceControl.containsAcount(account, device)) return
        // A wall replaces its member rx entries: each type 0 rx whose mac matches a member is
        // removed, then the wall is inserted or replaced and the list re-sorted.
        if (device.type == 20) {
            val rxList = device.rxList
            // A video wall without any member mac is dropped from the rx list
            if (rxList == null || rxList.none { bytes -> bytes.isNotEmpty() }) {
                for (i in 0 until rxDeviceArr.size) {
                    if (rxDeviceArr[i].uid == device.uid) {
                        rxDeviceArr.removeAt(i)
                        rxAdapter.notifyItemRemoved(i)
                        break
                    }
                }
                return
            }
            for (bts in device.rxList!!) {
                for (i in rxDeviceArr.indices) {
                    val deviceInfo = rxDeviceArr[i]
                    if (deviceInfo.type == 0) {
                        if (bts.contentToString() == deviceInfo.mac.contentToString()) {
                            println("mac:::" + deviceInfo.mac.contentToString() + "," + bts.contentToString())
                            rxDeviceArr.removeAt(i)
                            rxAdapter.notifyItemRemoved(i)
                            break
                        }
                    }
                }
            }
            val index = rxDeviceArr.indexOf(device)
            if (index >= 0) {
                println("videowall replace " + device.name + "," + device.uid + "," + device.mac.contentToString())
                rxDeviceArr[index] = device
            } else {
                println("videowall add " + device.name + "," + device.uid + "," + device.mac.contentToString())
                rxDeviceArr.add(device)
            }
            // Entries with isMatrixTx false sort first, then by deviceId.
            rxDeviceArr.sortWith(compareBy(DeviceInfo::isMatrixTx,DeviceInfo::deviceId))
            previewHelper.addRx(device.groupId)
            rxAdapter.notifyDataSetChanged()
            return
        }
        // New rx: if a listed entry's removeUnrx accepts the device, that entry takes its group
        // and the player of the matching matrix tx, and the new device is not added. Otherwise the
        // device gets that player, is added, the list re-sorted, and visible rx recomputed after 1
        // s.
        if (device.isTx) {
            addTx(device)
        } else if (device.isRx) {
            val index = rxDeviceArr.indexOf(device)
            if (index < 0) {
                device.position = rxDeviceArr.size
                var i = 0
                for (rxDeviceInfo in rxDeviceArr) {
                    if (rxDeviceInfo.removeUnrx(device)) {
                        rxDeviceInfo.groupId = (device.groupId)
                        rxAdapter.notifyItemChanged(i)
                        for (deviceInfo in txDeviceArr) {
                            if (deviceInfo.isMatrixTx && deviceInfo.groupId == rxDeviceInfo.groupId) {
                                rxDeviceInfo.player = getPlayer(deviceInfo.groupId)
                                break
                            }
                        }
                        return
                    }
                    ++i
                }
                println("matrix: rx r:" + device + "," + device.deviceId + ",size:" + txDeviceArr.size)
                for (tx in txDeviceArr) {
                    if (tx.isMatrixTx && tx.groupId == device.groupId) {
                        println("matrix: rx r:" + device + "," + device.deviceId + ", tx:" + tx.groupId + ",size:" + txDeviceArr.size)
                        device.player = getPlayer(tx.groupId)
                        break
                    }
                }
                rxDeviceArr.add(device)
                rxDeviceArr.sortWith(compareBy(DeviceInfo::isMatrixTx,DeviceInfo::deviceId))
                rxAdapter.notifyDataSetChanged()
                irFragment?.addDevice(device)
                binding.recycler.removeCallbacks(rxScrollAction)
                binding.recycler.postDelayed(rxScrollAction, 1000)
            } else if (rxDeviceArr[index].groupId != device.groupId) {
                if (System.currentTimeMillis() - rxDeviceArr[index].scanTime < 1000) {
                    return
                }
                if (!rxDeviceArr[index].featVideo()) playerLiveData.stopAudio(
                    rxDeviceArr[index].groupId
                )
                rxDeviceArr[index].player = null
                rxDeviceArr[index].groupId = (device.groupId)
                var i = 0
                while (i < txDeviceArr.size) {
                    val txDeviceInfo = txDeviceArr[i]
                    if (txDeviceInfo.isMatrixTx && txDeviceInfo.groupId == device.groupId) {
                        rxDeviceArr[index].player = getPlayer(txDeviceInfo.groupId)
                        break
                    }
                    ++i
                }
                println("matrix: rx r2:" + device + "," + device.deviceId + ",size:" + txDeviceArr.size)
                rxAdapter.notifyItemChanged(index, device.groupId)
                previewHelper.addRx(device.groupId)
            } else if (rxDeviceArr[index].deviceId != device.deviceId) {
                val newIndex = getNewIndex(index, device.deviceId)
                if (newIndex != index) {
                    val oldRxDeviceInfo = rxDeviceArr.removeAt(index)
                    rxAdapter.notifyItemRemoved(index)
                    rxDeviceArr.add(newIndex, oldRxDeviceInfo)
                    rxDeviceArr[newIndex].deviceId = (device.deviceId)
                    rxAdapter.notifyItemInserted(newIndex)
                } else {
                    rxDeviceArr[index].deviceId = (device.deviceId)
                    rxAdapter.notifyItemChanged(newIndex, device.deviceId + 1000)
                }
            }
            if (device.type == 20 && index >= 0) {
                rxAdapter.notifyItemChanged(index)
            }
        }
        if (txDeviceArr.size > 0 || rxDeviceArr.size > 0) {
            binding.warnGroup.visibility = View.GONE
        }
    }

    companion object {
        const val TAG: String = "Matrix"
    }

    /**
     * A listed tx reported again within 1 s is skipped. Otherwise name, no-signal state and ip are
     * updated; a group change also moves the player to the new key, re-sorts and re-attaches rx of
     * that group. A new matrix video tx gets a player, a preview if its group is on screen, and a
     * preview status query.
     */
    private fun addTx(deviceInfo: DeviceInfo) {
        val index = txDeviceArr.indexOf(deviceInfo)
        if (index >= 0) {
            // 重复不刷新
            if (System.currentTimeMillis() - txDeviceArr[index].scanTime < 1000) {
                return
            }
            txDeviceArr[index].name = deviceInfo.name
            getPlayer(txDeviceArr[index].groupId)?.let {
                it.nosignal = deviceInfo.state == 1
                it.setIp(deviceInfo.ip)
            }
            if (txDeviceArr[index].groupId != deviceInfo.groupId) {
                PlayerLiveData.get().stopAudio(txDeviceArr[index].groupId)

                val oldGroup = txDeviceArr[index].groupId
                val player = PlayerLiveData.get().removePlayer(oldGroup)
                player?.let { p ->
                    p.clearImages()
                    p.play(deviceInfo)
                    PlayerLiveData.get().addPlayer(deviceInfo.groupId, p)
                }

                val changedTx = txDeviceArr[index]
                changedTx.setGroup(deviceInfo.groupId)
                rxAdapter.notifyItem(deviceInfo.groupId, oldGroup)

                // The sort changes positions, so the whole list is notified after it rather than
                // single items.
                txDeviceArr.sortWith(compareBy<DeviceInfo>({ it.groupId }, { it.deviceId }))
                // 重新匹配新的
                txMatchRx(changedTx)

                txAdapter.notifyDataSetChanged()
                setVisibleTx()
            }
            // 重新打开预览
            deviceInfo.apply {
                if (isMatrixTx && featVideo() && previewHelper.contains(groupId)) {
                    deviceControl.openPreview(mac)
                }
            }
        } else {
            // 添加
            lastAddTime = System.currentTimeMillis()
            txDeviceArr.add(deviceInfo)
            deviceInfo.apply {
                if (deviceInfo.isMatrixTx && deviceInfo.featVideo()) {
                    buildPlayer(groupId)

                    if (deviceInfo.isMatrixTx && deviceInfo.featVideo() && previewHelper.contains(deviceInfo.groupId)) {
                        deviceControl.openPreview(mac)
                    }

                    // 查询预览状态
                    deviceControl.getPreviewStatus(mac)


                    binding.txRecycler.removeCallbacks(txScrollAction)
                    binding.txRecycler.postDelayed(txScrollAction, 1000)

                    binding.rxproView.setPlayer(deviceInfo)
                }
            }
            txDeviceArr.sortWith(compareBy<DeviceInfo>({ it.groupId }, { it.deviceId }))
            txAdapter.notifyDataSetChanged()
            irFragment?.addDevice(deviceInfo)

            // Rx items watching this tx's group are redrawn so they pick up the new player.
            rxAdapter.notifyItem(deviceInfo.groupId, -1)
        }
    }

    /**
     * Does nothing if DeviceControl has no tx for the group. The player is stored under the group
     * id, then the first tx item and every rx item of that group are redrawn.
     */
    private fun buildPlayer(groupId: Int) {
        deviceControl.getTxDevice(groupId)?.let { deviceInfo ->
            println("createPlayer groupId:$groupId")
            createTime = System.currentTimeMillis()
            val textureView = getTextureView(groupId)
            val playControll = PlayControll(textureView).apply {
                setPlayOnPrepare(true)
                setRecvBuffSize(1000000)
                audioEnable(false)
                this.dataReceiverUdp = this@MatrixActivity.dataReceiverUdp

                play(deviceInfo, true)
            }

            PlayerLiveData.get().addPlayer(groupId, playControll)

            for (i in 0 until txDeviceArr.size) {
                if (txDeviceArr[i].groupId == groupId) {
                    txAdapter.notifyItemChanged(i)
                    break
                }
            }

            // 管理号通知显示
            (0 until rxDeviceArr.size).forEach {
                if (rxDeviceArr[it].groupId == groupId) {
                    rxAdapter.notifyItemChanged(it)
                }
            }

        }
    }

    private fun getPlayer(groupId: Int): PlayControll? {
        return PlayerLiveData.get().getPlayer(groupId)
    }

    /**
     * Each view is 3x2 px inside playerRoot, placed 30 + (groupId % 20) * 30 px across: group 7
     * and group 27 both land at 240. It is recorded so releaseAllPlayer can remove it.
     */
    fun getTextureView(groupId: Int): TextureView {
        val textureView = TextureView(this).apply {
            layoutParams = ConstraintLayout.LayoutParams(3, 2)
            x = 30f + groupId % 20 * 30
        }
        binding.playerRoot.addView(textureView)
        textureViews.add(textureView)
        return textureView
    }

    /**
     * Players go first, then their views, so no player is left drawing into a removed view.
     */
    private fun releaseAllPlayer() {
        println("releaseAllPlayer ")
        PlayerLiveData.get().removeAll()
        textureViews.forEach { textureView ->
            binding.playerRoot.removeView(textureView)
        }
        textureViews.clear()
    }


    /**
     * Returns the first index holding a non-type-0 entry or a type 0 entry with a larger id, minus
     * one when it lies past oldIndex since the caller removes the old entry first. Example: ids
     * [1,3,5,8] with id 1 changing to 6 returns 2, giving [3,5,6,8]. With no such index it returns
     * oldIndex.
     */
    fun getNewIndex(oldIndex: Int, newId: Int): Int {
        for (i in 0 until rxDeviceArr.size) {
            if (rxDeviceArr[i].type == 0) {
                if (rxDeviceArr[i].deviceId > newId) {
                    return if (i > oldIndex) {
                        i - 1
                    } else i
                }
            } else {
                return if (i > oldIndex) {
                    i - 1
                } else i
            }
        }
        return oldIndex
    }

    /**
     * 删除接收端
     */
    fun removeDevice(device: DeviceInfo) {
        runOnUiThread {
            if (device.type == 1) {

                val index = rxDeviceArr.indexOf(device)
                if (index >= 0) {
                    rxDeviceArr.removeAt(index)
                    rxAdapter.notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * 排序 插入指定位置
     */
    fun insert(device: DeviceInfo) {
        for (i in 0 until rxDeviceArr.size) {
            if (rxDeviceArr[i].compare0() > device.compare0()) {
                rxDeviceArr.add(i, device)
                rxAdapter.notifyItemInserted(i)
                return
            }
            if (rxDeviceArr[i].compare0() == device.compare0()) {
                if (rxDeviceArr[i].deviceId > device.deviceId) {
                    rxDeviceArr.add(i, device)
                    rxAdapter.notifyItemInserted(i)
                    return
                }
            }
        }
        rxDeviceArr.add(device)
        rxAdapter.notifyItemInserted(rxDeviceArr.size - 1)
    }


    /**
     * Gives every rx of the tx group that group's player and redraws it; the multiview also
     * re-binds tiles for this tx.
     */
    fun txMatchRx(tx: DeviceInfo) {
        rxDeviceArr.forEachIndexed { index, deviceInfo ->
            if (deviceInfo.groupId == tx.groupId) {
                println("matrix: rx t:${deviceInfo.deviceId}, tx:${tx.groupId},size:${txDeviceArr.size}")
                deviceInfo.player = getPlayer(tx.groupId)
                rxAdapter.notifyItemChanged(index)
            }
        }

        binding.rxproView.setPlayer(tx)
    }

    /**
     * The drop target is found from raw coordinates. On the rx grid the rx must be matrix; an
     * audio-only tx may go only to an rx without video, and the old audio is stopped when needed.
     * The rx's scanTime is set so scan reports for it are ignored for 1 s. On the multiview the tx
     * must support multiview, and its player goes to the tile under the finger.
     */
    fun onActionUp(motionEvent: MotionEvent, device: DeviceInfo) {
        //管理号播放
        if (binding.recycler.isVisible && inArea(motionEvent, binding.recycler)) {
            val item = getItem(motionEvent, binding.recycler)
            if (item in 0 until rxDeviceArr.size) {
                if (!rxDeviceArr[item].isMatrix()) {
                    Toast.makeText(this, getString(R.string.IsNoSupport), Toast.LENGTH_SHORT).show()
                    return
                }
                val oldGroup = rxDeviceArr[item].groupId
                // 如果没有视频则停止老的音频
                if (!rxDeviceArr[item].featVideo()) {
                    txDeviceArr.find { it.groupId == oldGroup }?.let {
                        if (it.featVideo()) {
                            PlayerLiveData.get().stopAudio(rxDeviceArr[item].groupId)
                        }
                    }
                }
                if (device.onlyAudio()) {
                    if (rxDeviceArr[item].featVideo()) {
                        Toast.makeText(
                            this,
                            getString(R.string.IsNoSupport),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    rxDeviceArr[item].groupId = device.groupId
                    deviceControl.setGroupIp(device.groupId, rxDeviceArr[item]) { }
                    rxDeviceArr[item].player = null
                } else {

                    rxDeviceArr[item].setGroupIp(device.groupId)
                    previewHelper.addRx(device.groupId)

                }
                rxDeviceArr[item].scanTime = System.currentTimeMillis()
                rxAdapter.notifyItemChanged(item)
                txAdapter.notifyItemForId(device.groupId)
            }

        }

        //多画面
        if (binding.rxproView.isVisible && inArea(motionEvent, binding.rxproView)) {
            if (!device.featMultiview()) {
                Toast.makeText(this, getString(R.string.IsNoSupport), Toast.LENGTH_SHORT).show()
                return
            }

            val item = binding.rxproView.getItemView(motionEvent)
            Log.e("rxpro", "3 setPlayer $item ")
            getPlayer(device.groupId)?.let {
                item?.setPlayer(it)
            }

            previewHelper.addTemp(device.groupId)
        }
    }


    /**
     * position = first visible position + child index, e.g. first visible 4 and child 2 give 6; -1
     * when no child is under the point. GridLayoutManager extends LinearLayoutManager, so the cast
     * holds for both lists.
     */
    fun getItem(event: MotionEvent, recyclerView: RecyclerView): Int {
        (0 until recyclerView.childCount).forEach { index ->
            val view = recyclerView.getChildAt(index)
            if (inArea(event, view)) {
                val firstVisible = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val position = firstVisible + index
                Log.e("rxTest", "getItem:$index,first:$firstVisible,abs:$position")
                return position
            }
        }
        return -1
    }

    private fun inArea(ev: MotionEvent, v: View): Boolean {
        return inArea(ev.rawX, ev.rawY, v)
    }

    /**
     * Compares raw coordinates with the view's window location, with the edges included: a view at
     * x 100 and 50 wide accepts x from 100 to 150.
     */
    private fun inArea(x0: Float, y0: Float, v: View): Boolean {
        val rect = IntArray(2)
        v.getLocationInWindow(rect)

        val x = rect[0]
        val y = rect[1]
        val w = v.width
        val h = v.height
        if (x0 < x) {
            return false
        }
        if (x0 > x + w) {
            return false
        }

        if (y0 < y) {
            return false
        }

        if (y0 > y + h) {
            return false
        }
        return true
    }


    /**
     * Back closes the open video wall or IR fragment first; with neither open it frees everything
     * and ends the process.
     */
    override fun onBackPressed() {
        if (videoWallFragment != null) {
            videoWallFragment?.close()
            closeVideoWall()
        } else if (irFragment != null){
            closeIrFragment()
        } else {
            println("finish:${supportFragmentManager.fragments.size}")
            release();
            finish()
            exitProcess(0)
        }

    }

    fun setVideoWallCloum(value: Int) { videoWallCloum = value }
    fun setVideoWallRaw(value: Int) { videoWallRaw = value }
    /**
     * videoWallFragment must still be set when this runs. After restoring the main screen, video
     * wall status is requested on GlobalScope after 2 s.
     */
    fun closeVideoWall() {
        videoWallCloum = 5
        videoWallRaw = 5
        setClickAble(true)
        supportFragmentManager.beginTransaction().remove(videoWallFragment!!).commit()
        videoWallFragment = null
        refresh()
        binding.layoutVideoWall.isVisible = false
        showMenu()

        GlobalScope.launch {
            delay(2000)
            deviceControl.getVideoWallStatus()
        }

    }

    /**
     * Stops the scan and players, then clears isRun so both background loops end, and finally
     * stops the UDP receiver.
     */
    fun release() {
        deviceControl.stopScan()
        txDeviceArr.forEach {
            it.release()
        }
        rxMultiviewArr.forEach {
            it.stop()
        }
        isRun = false
        binding.rxproView.release()
        PlayerLiveData.get().release()
        MultiviewLiveData.get().release()
        NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkListener)

        dataReceiverUdp.stop()
    }

    // Drags a preview of a transmitter item horizontally out of the list.
    inner class OnItemTouch(val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
        /**
         * Drag state: mFirstX/mFirstY are reset to where the drag began, location holds the
         * dragged item's window position, and index is its tx position, or -1.
         */
        var isHorizontalMove = false
        var mFirstX = 0f
        var mFirstY = 0f
        val location = IntArray(2)
        var index = -1
        var moveXMin = 150

        init {
            // The threshold becomes 5% of the display width, e.g. 96 px on 1920.
            moveXMin = point.x / 20
        }

        /**
         * Only a rightward move beyond moveXMin starts a drag; leftward moves never do. A
         * non-matrix tx, or a tx with no player, makes this event return false, but
         * isHorizontalMove stays true, so the next move is intercepted. Audio-only drags keep the
         * icon and have nothing dropped unless index stays valid.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isHorizontalMove = false
                    index = -1
                    mFirstX = e.rawX
                    mFirstY = e.rawY

                    binding.iv.layoutParams.width = recyclerView.getChildAt(0).width
                    binding.iv.layoutParams.height = recyclerView.getChildAt(0).height
                    binding.iv.requestLayout()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!mClickAble) return false
                    if (!isHorizontalMove) {
                        isHorizontalMove = e.rawX - mFirstX > moveXMin//如果是横向移动
                        if (isHorizontalMove) {//如果是横向移动
                            mFirstX = e.rawX
                            mFirstY = e.rawY
                            index = getItem(e, recyclerView)
                            if (index >= 0) {
                                val firstPos =
                                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                val view: View =
                                    recyclerView.getChildAt(index - firstPos) ?: return false
                                // index equal to txDeviceArr.size passes this check; onTouchEvent
                                // checks the range again before use.
                                if (index > txDeviceArr.size) {
                                    index = -1
                                    return false
                                }
                                val deviceInfo = txDeviceArr[index]
                                if (deviceInfo.isMatrixTx.not()) {
                                    index = -1
                                    return false
                                }
                                if (deviceInfo.isMatrix().not()) {
                                    index = -1
                                    return false
                                }

                                view.getLocationInWindow(location)

                                // Audio-only tx cannot be dragged while the multiview is shown;
                                // otherwise the preview shows the audio icon at the item's place.
                                if (deviceInfo.onlyAudio()) {
                                    if (binding.rxproView.isVisible) {
                                        return false
                                    }
                                    binding.iv.run {
                                        layoutParams.width = view.width
                                        layoutParams.height = view.height
                                        requestLayout()
                                        x = location[0].toFloat()
                                        y = location[1].toFloat()
                                        setBackgroundColor(getColor(R.color.play_back_gray))
                                        setImageResource(R.mipmap.audio_start)
                                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    }
                                    binding.iv.visibility = View.VISIBLE
                                }
                                val playControll = getPlayer(deviceInfo.groupId)
                                Log.e("Matrix", "index:$index,playControll:$playControll")
                                if (playControll == null) {
                                    return false
                                }
                                binding.iv.run {
                                    x = location[0].toFloat()
                                    y = location[1].toFloat()
                                    scaleType = ImageView.ScaleType.FIT_XY
                                }
                                binding.iv.visibility = View.VISIBLE
                                view.getLocationInWindow(location)
                                val screenShot = playControll.getScreenShot()

                                binding.iv.setImageBitmap(screenShot)
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    binding.iv.visibility = View.INVISIBLE
                    isHorizontalMove = false
                    index = -1
                }
            }

            // Returning true hands the rest of the gesture to onTouchEvent instead of letting the
            // list scroll.
            return isHorizontalMove
        }


        /**
         * The preview image follows the finger by its offset from the drag start, and on release a
         * valid index hands the tx to onActionUp.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            when (e.action) {
                MotionEvent.ACTION_UP -> {
                    if (index in 0 until txDeviceArr.size) {
                        val deviceInfo = txDeviceArr[index]
                        onActionUp(e, deviceInfo)
                    }
                    binding.iv.visibility = View.INVISIBLE


                    isHorizontalMove = false
                    index = -1
                }

                MotionEvent.ACTION_MOVE -> {
                    val dY = e.rawY - mFirstY
                    val dX = e.rawX - mFirstX
                    binding.iv.x = location[0] + dX
                    binding.iv.y = location[1] + dY
                }
            }
        }

        /**
         * Children's requests to stop interception are only logged, so the drag detection above
         * keeps running.
         */
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            Log.e("event", "disallowIntercept$disallowIntercept")
        }
    }

    /**
     * Binds txDeviceArr through setAdapterView. The return inside forEachIndexed leaves the whole
     * function, since forEachIndexed is inline, so only the first match is notified.
     */
    inner class TxAdapter(val context: Context) : RecyclerView.Adapter<MyHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playview, parent, false)
            return MyHolder(itemView)
        }

        override fun getItemCount(): Int {
            return txDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val deviceInfo: DeviceInfo = txDeviceArr[position]
            setAdapterView(holder, deviceInfo)
        }

        fun notifyItem(mac: ByteArray) {
            txDeviceArr.forEachIndexed { index, deviceInfo ->
                if (Arrays.equals(deviceInfo.mac, mac)) {
                    notifyItemChanged(index)
                    return
                }
            }
        }

        /**
         * Only the first tx of the group is checked, and it is redrawn only if it is audio-only.
         */
        fun notifyItemForId(groupId: Int) {
            txDeviceArr.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.groupId == groupId) {
                    if (deviceInfo.onlyAudio()) {
                        notifyItemChanged(index)
                    }
                    return
                }
            }
        }

    }

    /**
     * Binds rxDeviceArr; a bind with payloads updates only the player, icon and labels instead of
     * calling setAdapterView.
     */
    inner class RxAdapter(val context: Context) :
        RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playview, parent, false)
            return MyHolder(itemView)
        }

        override fun getItemCount(): Int {
            println("rxDeviceArr.size" + rxDeviceArr.size)
            return rxDeviceArr.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val deviceInfo = rxDeviceArr[position]
            setAdapterView(holder, deviceInfo)
        }

        override fun onBindViewHolder(
            holder: MyHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            Log.d("PayloadAdapter", "onBindViewHolder payload: $payloads")
            // An empty payload list falls back to the full bind.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val deviceInfo = rxDeviceArr[position]

                holder.surfaceView.groupId = deviceInfo.groupId
                if (deviceInfo.isVideoDevice() && deviceInfo.featVideo()) {
                    Log.e(
                        "Matrix",
                        "matrix: rx device $deviceInfo,id:${deviceInfo.deviceId},device type:${deviceInfo.type}"

                    )
                    holder.surfaceView.setVideo(true)
                } else if (deviceInfo.onlyAudio()) {
                    holder.surfaceView.run {
                        setVideo(false)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setBackgroundColor(getColor(R.color.play_back_gray))
                    }
                    if (playerLiveData.audioIsPlay(deviceInfo.groupId)) {
                        holder.surfaceView.setImageResource(R.mipmap.audio_stop)
                    } else {
                        holder.surfaceView.setImageResource(R.mipmap.audio_start)
                    }
                } else {
                    holder.surfaceView.groupId = -1
                    holder.surfaceView.setPlayer(null)
                    holder.surfaceView.setBackgroundColor(getColor(R.color.play_back_gray))
                    holder.surfaceView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    holder.surfaceView.setImageResource(R.mipmap.control_icon)

                }


                holder.note.text = getDeviceId(deviceInfo)

                // Every payload in this file is an Int; 1000 or more also refreshes the id field
                // and the name.
                for (payload in payloads) {
                    if (payload as Int >= 1000) {
                        holder.etId.setText(deviceInfo.deviceId2)
                        holder.info.text = getDeviceName(deviceInfo)
                    }
                }
            }
        }

        fun notifyItem(mac: ByteArray) {

            rxDeviceArr.forEachIndexed { index, deviceInfo ->
                if (Arrays.equals(deviceInfo.mac, mac)) {
                    notifyItemChanged(index)
                    return
                }
            }
        }

        /**
         * Redraws matrix rx, excluding multiviews, in either group, with the group id as payload;
         * callers pass -1 for the side they do not need.
         */
        fun notifyItem(txid: Int, oldId: Int) {
            rxDeviceArr.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.featMatrix() && !deviceInfo.isRxPro) {
                    if (deviceInfo.groupId == txid || deviceInfo.groupId == oldId) {
                        notifyItemChanged(index, deviceInfo.groupId)
                    }
                }

            }
        }

    }

    /**
     * Caches the views of item_playview once per holder; both adapters use this same holder type.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val etName: EditText = itemView.findViewById(R.id.etName)
        val tvVersion: TextView = itemView.findViewById(R.id.version)
        val etId: EditText = itemView.findViewById(R.id.etId)
        val etIp: EditText = itemView.findViewById(R.id.etIp)
        val infoC = itemView.findViewById<View>(R.id.infoC)
        val control = itemView.findViewById<TextView>(R.id.control)
        val close = itemView.findViewById<View>(R.id.close)
        val save = itemView.findViewById<TextView>(R.id.save)
        val dhcp = itemView.findViewById<CheckBox>(R.id.dhcp)
        val frature = itemView.findViewById<TextView>(R.id.frature)
        val grid = itemView.findViewById<MyCanvas>(R.id.grid)
        val surfaceView = itemView.findViewById<ScalePlayerView>(R.id.surfaceView)
        val info = itemView.findViewById<TextView>(R.id.info)
        val note = itemView.findViewById<TextView>(R.id.note)
    }
}
