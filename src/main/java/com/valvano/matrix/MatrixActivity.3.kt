package com.valvano.matrix

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.databinding.ActivityMatrixBinding
import com.valvano.matrix.fragment.HelpFragment
import com.valvano.matrix.fragment.IrFragment
import com.valvano.matrix.fragment.VideoWallFragment
import com.valvano.matrix.livedata.IrLiveData
import com.valvano.matrix.util.DbSyncUtil
import com.valvano.matrix.util.PreviewHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.CaptureIrRsp
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList

class MatrixActivity : AppCompatActivity(), LifecycleOwner {
    private lateinit var binding: ActivityMatrixBinding

    var irFragment: IrFragment? = null
    private var videoWallFragment: VideoWallFragment? = null
    var guideFragment: HelpFragment? = null

    var refreshIng: Boolean = false

    private val txDeviceArr: MutableList<DeviceInfo> = ArrayList()
    private val rxDeviceArr = CopyOnWriteArrayList<DeviceInfo>()

    private var dbSyncUtil: DbSyncUtil = DbSyncUtil()  /// 同步db的工具类

    val previewHelper: PreviewHelper = PreviewHelper()

    val txScrollAction: Runnable = Runnable { setVisibleTx() }
    val rxScrollAction: Runnable = Runnable { setVsibleRx() }

    // Collects the group ids of the visible tx items for the preview helper
    private fun setVisibleTx() {
        // Rebuilds the preview set from scratch on each call, so tx items scrolled out of view
        // drop out of what previewHelper gets.
        val layoutManager = binding.txRecycler.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val groupIdList = mutableSetOf<Int>()
        // The visible positions are -1 when nothing is laid out and may run past txDeviceArr if
        // the adapter holds more rows. Either case sends an empty set instead of indexing out of
        // range.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition < txDeviceArr.size && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                // A set, so several visible devices in one group give a single id. For example,
                // positions 2..5 with groups 7, 7, 9, 9 give {7, 9}.
                groupIdList.add(txDeviceArr[i].getGroupId())
            }
        }
        previewHelper.setTxDevices(groupIdList)
    }


    // Collects the group ids of the visible rx items for the preview helper
    private fun setVsibleRx() {
        // Same rules as setVisibleTx, but for the rx grid and rxDeviceArr.
        val layoutManager = binding.recycler.layoutManager as GridLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val groupIdList = mutableSetOf<Int>()
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition < rxDeviceArr.size && firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                groupIdList.add(rxDeviceArr[i].getGroupId())
            }
        }
        previewHelper.setRxDevices(groupIdList)
    }

    var videoWallSeleteView: ArrayList<View> = ArrayList()
    fun videoWallSelect(view: View) {
        videoWallSeleteView.forEach {
            // View equality here is identity, so only the very view passed in ends up selected.
            it.isSelected = it.equals(view)
        }
    }

    fun videoWallSelect(pos: Int) {
        videoWallSeleteView.forEachIndexed { index, selectView ->
            selectView.isSelected = index.equals(pos)
        }
    }

    private fun toIrFragment() {
        setClickAble(false)
        binding.titleBack.setBackgroundResource(R.color.blue6)
        binding.ivRefresh.visibility = View.INVISIBLE
        binding.ivsetting.visibility = View.INVISIBLE
        binding.ivModeSet.visibility = View.INVISIBLE
        binding.ivdeviceManager.visibility = View.INVISIBLE
        binding.user.visibility = View.GONE
        irFragment = IrFragment.newInstance("", "")
        irFragment?.setVisibleHelper(previewHelper)
        supportFragmentManager.beginTransaction().replace(R.id.ir, irFragment!!).commit()
    }

    fun closeIrFragment() {
        var irRsp = CaptureIrRsp()
        // A type of -1 is posted so IrLiveData observers learn the IR screen is closing.
        irRsp.type = -1
        IrLiveData.get().setNewMsg(irRsp)
        binding.titleBack.setBackgroundResource(R.mipmap.title_back)
        binding.ivRefresh.visibility = View.VISIBLE
        binding.ivsetting.visibility = View.VISIBLE
        binding.ivModeSet.visibility = View.VISIBLE
        binding.ivdeviceManager.visibility = View.VISIBLE
        // The user entry comes back only when LkConfig.crc is non-zero, matching showMenu.
        if (LkConfig.crc != 0) binding.user.visibility = View.VISIBLE
        // With "showIrMain" set, release() runs before the process is restarted, and the in-place
        // teardown below is skipped.
        if (MMKV.defaultMMKV().getBoolean("showIrMain", false)) {
            release()
            ProcessPhoenix.triggerRebirth(this)
        } else {
            setClickAble(true)
            if (irFragment != null) {
                supportFragmentManager.beginTransaction().remove(irFragment!!).commit()
            }
            // Cleared even when it was already null, so a second close does no harm.
            irFragment = null
            refresh()
            dbSyncUtil.checkDbVersion()
        }
    }

    fun toVideoWall(groupId: Int = -1) {
        setClickAble(false)
        // Any negative id, the default -1 included, becomes an empty string. For example, 3
        // becomes "3".
        val groupIdStr = if (groupId >= 0) "" + groupId else ""
        binding.addVideoWall.visibility = View.GONE
        binding.layoutVideoWall.visibility = View.VISIBLE
        hideMenu()

        // Every video wall opens with type22 selected.
        videoWallSelect(binding.type22)
        binding.videoWallback.visibility = View.VISIBLE

        videoWallFragment = VideoWallFragment.newInstance(groupIdStr, "")
        videoWallFragment?.setVisibleHelper(previewHelper)
        supportFragmentManager.beginTransaction().replace(R.id.videoWall, videoWallFragment!!)
            .commit()
    }

    private fun hideMenu() {
        binding.refresh.visibility = View.GONE
        binding.ivRefresh.visibility = View.GONE
        binding.setting.visibility = View.GONE
        binding.deviceManager.visibility = View.GONE
        binding.modeSet.visibility = View.GONE
        binding.user.visibility = View.GONE
    }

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
        // Stored after commit so closeGuideFragment can remove this same instance. The null check
        // there makes a repeated close a no-op.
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

    var mClickAble: Boolean = false

    var density  = 0f
    /**
     * mClickAble also gates the rx-pro listeners in initRxPro, since their views are not toggled
     * here.
     */
    fun setClickAble(clickable: Boolean) {
        mClickAble = clickable
        binding.refresh.isClickable = clickable
        binding.modeSet.isClickable = clickable
        binding.deviceManager.isClickable = clickable
        binding.setting.isClickable = clickable
        binding.addVideoWall.isClickable = clickable
    }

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
        // Starts in full-screen layout and marks it selected before initView runs.
        binding.rxproView.setFull()
        setLayoutSelect()
        binding.rxproView.initView()


        // Runs last, after the initial layout and initView.
        getRxProWidth()
    }


}
