package com.valvano.matrix

import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.adapter.RxProAdapter
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import java.io.File

// initView sets up the screen, wiring the views, lists, video wall buttons and click handlers.
// Members used here but declared elsewhere in the class:
//   var rxAdapter: RxAdapter
//   var txAdapter: TxAdapter
//   var gridLayoutManager: GridLayoutManager
//   val txScrollAction: Runnable
//   val rxScrollAction: Runnable
//   var rxproAdapter: RxProAdapter
//   fun videoWallSelect(view: View)
//   fun initRxPro()
//   fun rxOrRxPro(rx: Boolean)
//   fun setLayoutSelect()
//   fun clearData()
//   fun closeVideoWall()
//   fun toIrFragment()
//   fun settingPop()
//   fun modePop()
//   fun logoutDialog()
//   fun videoWallPop()
//   fun toVideoWall(position: Int = 0)
//   class RxAdapter
//   class TxAdapter
//   class OnItemTouch
class MatrixActivity : AppCompatActivity(), LifecycleOwner {
    private lateinit var binding: ActivityMatrixBinding
    private var refreshIng = false
    private var videoWallFragment: VideoWallFragment? = null
    private val rxMultiviewArr: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
    private var multiview = DeviceInfo()
    private val viewArr: MutableList<View> = ArrayList()
    private var account = Acount()
    private val previewHelper = PreviewHelper()

    private var videoWallSeleteView= ArrayList<View>()
    private var mClickAble = false
    private var density = 0f
    private var windowHeight: Int = 0

    private fun initView() {
            LkConfig.filePath =
            getExternalFilesDir("video")?.absolutePath + File.separator + "video.h265"
        viewArr.add(binding.roam)
        viewArr.add(binding.fullSreen)
        viewArr.add(binding.fullSreen4)
        viewArr.add(binding.nine)
        binding.deviceManagerClick.setOnClickListener {
            // Every button guarded this way does nothing while mClickAble is false, which is its
            // starting value.
            if (!mClickAble) return@setOnClickListener
            toIrFragment()
        }
        binding.roam.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            binding.rxproView.setRoma()
            setLayoutSelect()
        }
        binding.roam.visibility = View.INVISIBLE
        binding.rxName.isSelected = true
        binding.rxName.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            rxOrRxPro(true)
        }
        gridLayoutManager = GridLayoutManager(this, 3)
        binding.recycler.layoutManager = gridLayoutManager
        rxAdapter = RxAdapter(this)
        binding.recycler.adapter = rxAdapter

        // Removing before posting keeps at most one rxScrollAction queued, even when the list
        // reports idle several times in a row.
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
        // Items fill from the bottom, so with few entries the last ones sit at the bottom edge.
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
        binding.txRecycler.addOnItemTouchListener(
            OnItemTouch(
                binding.txRecycler
            )
        )
        setLayoutSelect()
        // Without a "divide" extra the view gets 1.
        binding.rxproView.setDivide(intent.getIntExtra("divide",1))
        binding.rxproView.setRxProBack(binding.rxproBack)
        binding.settingClick.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            settingPop()
        }
        account = DataCenter().acount
        binding.txRecycler.adapter = txAdapter
        // An empty name hides the user view, and that also turns off the logout click below.
        if (account.name.length > 0) {
            binding.user.text = account.name
            binding.user.visibility = View.VISIBLE
        } else {
            binding.user.visibility = View.GONE
        }
        binding.userClick.setOnClickListener {
            // This checks visibility instead of mClickAble, so logout works whenever a name is
            // shown.
            if (binding.user.visibility != View.VISIBLE) return@setOnClickListener
          logoutDialog()
        }

        binding.refreshClick.setOnClickListener(object : View.OnClickListener {
            // This state belongs to this one listener object, so the throttle covers only the
            // refresh button.
            private var lastClickTime: Long = 0
            override fun onClick(view: View) {
                if (!mClickAble) return
                // Clicks within 3 s of the last accepted refresh are dropped. lastClickTime starts
                // at 0, so the first click always passes. Because 3 s is longer than the 2 s delay
                // below, the previous refresh's progress and toast finish before a new one can
                // start.
                if ((System.currentTimeMillis() - lastClickTime) < 3 * 1000) {
                    return
                }
                // refreshIng stays true from here until the delayed callback below clears it 2 s
                // later.
                refreshIng = true
                lastClickTime = System.currentTimeMillis()
                binding.progress.visibility = View.VISIBLE
                clearData()
                // A refresh made while the Rx Pro view is showing also calls rxOrRxPro(false).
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
        // windowHeight must already be set. At 0 these views get zero height. For example, 1080 px
        // gives heights of 108, 43 and 48 px, since toInt truncates.
        binding.titleBack.layoutParams.height = (windowHeight * 0.1).toInt()
        binding.ivRefresh.layoutParams.height = (windowHeight * 0.04).toInt()
        binding.refresh.layoutParams.height = (windowHeight * 0.045).toInt()

        binding.modeSetClick.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            modePop()
        }
        initRxPro()
        // This is checked after initRxPro(). INVISIBLE keeps the label's space when the list is
        // empty.
        if (rxMultiviewArr.size > 0) {
            binding.rxProTv.visibility = View.VISIBLE
            binding.rxProTv.text = rxMultiviewArr[0].name
        } else {
            binding.rxProTv.visibility = View.INVISIBLE
        }
        binding.addVideoWall.setOnClickListener {
            if (!mClickAble) return@setOnClickListener
            // Only accounts with an empty name or isManager() can open the video wall.
            if(account.name.isEmpty()|| account.isManager()){
                toVideoWall()
            }
        }
        // For example, 1080 px gives 11.3 and 9.14. These are applied as SP, so the user's font
        // scale multiplies them again.
        val textSize2 = (windowHeight * 0.01 + 0.5).toFloat()
        val textSize3 = (windowHeight * 0.008 + 0.5).toFloat()
        println("textSize2:$textSize2,density:$density")
        binding.rxName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.addVideoWall.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.rxProTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
        binding.fullSreen4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)
        binding.nine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)
        binding.fullSreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize3)

        // 2x2 starts out as the selected grid type.
        binding.changeOrient.isSelected=true
        binding.type22.isSelected=true
        // These video wall buttons skip the mClickAble check and do nothing while
        // videoWallFragment is null.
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
        binding.typeMore.setOnClickListener {
            videoWallPop()
        }
        binding.cancelVideoWall.setOnClickListener {
           videoWallFragment?.close()
            closeVideoWall()
        }
        videoWallSeleteView.add(binding.type22)
        videoWallSeleteView.add(binding.type33)
        videoWallSeleteView.add(binding.type44)
        videoWallSeleteView.add(binding.typeMore)
        binding.rxproView.setPreviewHelper(previewHelper)
        // Picking an entry stores it in multiview first, so rxOrRxPro(false) sees the new choice.
        val oc = RxProAdapter.OnItemClick { multiviewInfo ->
            multiview=multiviewInfo
            rxOrRxPro(false)
        }
        val adapter = RxProAdapter(oc)
        adapter.setTextSize(textSize2)
        binding.rxProRecycle.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        rxproAdapter = adapter
        binding.rxproView.setVolumeSeekBar(binding.seekBar)
    }
}
