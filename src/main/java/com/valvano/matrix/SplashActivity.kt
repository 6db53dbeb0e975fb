/*
 * Runs app startup: sets full-screen mode, sets up MMKV storage and crash logging, and stores the
 * account crc and screen size in LkConfig. It then routes the user one of three ways. If the
 * showIrMain flag is set, it opens IrMainActivity. If firstStart is 0, it shows a six-page guide
 * pager. Otherwise it opens MatrixActivity after two seconds. In the guide, the page views, the
 * indicator dots and the three resource arrays are shared by the adapter and the page listener.
 * Reaching the sixth, empty page marks the guide as done and leaves.
 */
package com.valvano.matrix

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valvano.matrix.databinding.ActivitySplashBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.video.LkConfig
import com.tencent.mmkv.MMKV
import xcrash.XCrash

class SplashActivity :AppCompatActivity(){
    private lateinit var binding: ActivitySplashBinding
    private var debug :Boolean =  false
    val views = mutableListOf<View>()
    val indicates = mutableListOf<View>()
    /**
     * Guide images, titles and descriptions for pages 0 to 4; all three arrays must stay at five
     * entries to match the five indicator dots.
     */
    var arr : Array<Int> = arrayOf(R.mipmap.start1, R.mipmap.start2, R.mipmap.start3, R.mipmap.start4, R.mipmap.start5)
    var titleArr : Array<Int> = arrayOf(R.string.start_title_1, R.string.start_title_2, R.string.start_title_3, R.string.start_title_4, R.string.start_title_5)
    var descripArr : Array<Int> = arrayOf(R.string.start_descrip_1, R.string.start_descrip_2, R.string.start_descrip_3, R.string.start_descrip_4, R.string.start_descrip_5)
   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       //全屏
       val decorView: View = window.decorView
       val uiOptions: Int = (View.SYSTEM_UI_FLAG_LOW_PROFILE
               or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
               or View.SYSTEM_UI_FLAG_FULLSCREEN
               or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
               or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
               or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
               or View.SYSTEM_UI_FLAG_IMMERSIVE
               or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
       decorView.systemUiVisibility = uiOptions
       window.setFlags(
           WindowManager.LayoutParams.FLAG_FULLSCREEN,
           WindowManager.LayoutParams.FLAG_FULLSCREEN
       )
       // This must run before setContentView below, because window features cannot be requested
       // once content has been added.
       supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

       //viewBinding
       binding = ActivitySplashBinding.inflate(layoutInflater)
       setContentView(binding.root)


       // This must come before every MMKV.defaultMMKV() call below.
       MMKV.initialize(this)
       val initParameters = XCrash.InitParameters()
       // getExternalFilesDir can return null when shared storage is unavailable; the safe call
       // then passes null as the log directory.
       val tombDir = this.getExternalFilesDir("tomb")
       initParameters.setLogDir(tombDir?.absolutePath)
       XCrash.init(this, initParameters)
       //获取Crc
       LkConfig.crc = DataCenter().getAcount().crc
       val sp = getSharedPreferences("matrix",
           Context.MODE_PRIVATE)
       Log.e("SplashActivity", Build.BOARD + "--" + Build.DEVICE + "--" + Build.HARDWARE + "--" + Build.BRAND)
       //切换红外模式
       if(MMKV.defaultMMKV().getBoolean("showIrMain",false)){
           // On this path the LockTime reset and the screen-size recording below are skipped.
           startActivity(
               Intent(
                   this,
                   IrMainActivity::class.java
               )
           )
           finish()
           return
       }
       //密码时间重置
       MMKV.defaultMMKV().putLong("LockTime", 0)
       //获取屏幕分辨率
       val wm = window.windowManager
       val size = Point()
       // getRealSize gives the full physical display, including the areas under the hidden system
       // bars.
       wm.defaultDisplay.getRealSize(size)
       val widthPixels = size.x
       val heightPixels = size.y
       // This is the display density scale factor, not a dpi count.
       val densityDpi = resources.displayMetrics.density
       println("widthPixels:$widthPixels" + ",heightPixels:" + heightPixels + ",densityDpi:" + densityDpi)
       LkConfig.windowHeight = heightPixels
       LkConfig.windowWidth = widthPixels
       // Only onPageSelected(5) sets this to 1, so it stays 0 until the guide is swiped to its
       // end.
       val firstStart = MMKV.defaultMMKV().getInt("firstStart", 0)
       if(firstStart==0){
           initGuide(sp)
       }else{
               binding.root.postDelayed({
                   // firstStart is read again when the two-second delay ends, so MatrixActivity
                   // opens only if it is still non-zero and the user has not left with back.
                   if(!isFinishing && MMKV.defaultMMKV().getInt("firstStart", 0) != 0) {
                       toMatrix()
                   }
               }, 2000)
       }
   }

    private fun initGuide(sp: SharedPreferences) {
        binding.iv.setVisibility(View.INVISIBLE)
        binding.viewpager.setVisibility(View.VISIBLE)
        binding.indicates.setVisibility(View.VISIBLE)
        binding.title.setVisibility(View.VISIBLE)
        binding.descrip.setVisibility(View.VISIBLE)
        binding.title.text = getString(titleArr[0])
        binding.descrip.text = getString(descripArr[0])
        //图片
        for (i in 0..5) {
            // The range 0..5 is inclusive and builds six views, one for each of the six pages that
            // getCount reports.
            val item_pager: View =
                LayoutInflater.from(this).inflate(R.layout.item_pager, null)
            views.add(item_pager)
        }
        binding.viewpager.setAdapter(MyAdapter())
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Page 5 has no image and acts as the exit: swiping from page 4 to the right calls
                // onPageSelected(5) and leaves before pageChanged is reached.
                if (position == 5) {
                    MMKV.defaultMMKV().putInt("firstStart", 1)
                    val intent = Intent(this@SplashActivity, MatrixActivity::class.java)
                    // Uses divide 1 when the "matrix" preferences have no value; the timed path
                    // through toMatrix sends no divide extra.
                    val divide = sp.getInt("divide",1);
                    intent.putExtra("divide",divide)
                    startActivity(intent)
                    finish()
                    return
                }
                pageChanged(position)

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        indicates.add(binding.indicate1)
        indicates.add(binding.indicate2)
        indicates.add(binding.indicate3)
        indicates.add(binding.indicate4)
        indicates.add(binding.indicate5)
        // Selects the first dot to match page 0, which the pager shows first.
        indicates[0].isSelected = true
    }
    /**
     * 界面跳转
     */
    private fun toMatrix(){
        if(MMKV.defaultMMKV().getInt("firstStart", 0) != 0) {
            val intent = Intent(this@SplashActivity, MatrixActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Reuses the prebuilt views list instead of inflating per page, so each page object is its own
     * view and destroyItem only detaches it for later reattachment.
     */
    inner class MyAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item_pager_img = views[position].findViewById<ImageView>(R.id.iv)
            // arr has five entries, so page 5 is left without an image to avoid an out-of-range
            // index.
            if (position < 5) {
                item_pager_img.setImageResource(arr[position])
            }
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return 6
        }
    }



    //设置显示到哪一页
    fun pageChanged(position: Int) {
        // Positions run from 0 to 4 here because position 5 returns before this call, which keeps
        // the five-entry arrays in range.
        binding.title.text = getString(titleArr[position])
        binding.descrip.text = getString(descripArr[position])
        for (i in 0..4) {
            indicates[i].isSelected = (i == position)
        }
    }

    /**
     * Finishing here makes isFinishing true, so the pending two-second callback skips opening
     * MatrixActivity.
     */
    override fun onBackPressed() {
        finish()
    }

}
