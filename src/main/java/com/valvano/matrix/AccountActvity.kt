/*
 * Hosts the account screen full-screen with the display kept on, and shows one of two fragments in
 * R.id.container depending on the boolean "device" intent extra, relabelling the back text to
 * match. Both fragments are built from the name and password of the account read from DataCenter,
 * and allocat records which fragment was placed last. onStop stamps the time, and onResume
 * restarts the whole process if more than three minutes passed in between. The base context is
 * wrapped by LocaleHelper so every string lookup uses its locale.
 */
package com.valvano.matrix

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import com.valvano.matrix.databinding.ActivityIrActvityBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.fragment.AccountFragment
import com.valvano.matrix.fragment.AllocateDeviceFragment
import com.valvano.matrix.util.LocaleHelper
import com.valvano.matrix.util.MultiviewLiveData

class AccountActvity : AppCompatActivity() {

    lateinit var binding: ActivityIrActvityBinding
    /**
     * Wall-clock milliseconds of the last onStop; 0 means there is no stop left to check in
     * onResume.
     */
    var stopTime = 0L
    /**
     * True after allocateDevice placed its fragment, false after accountFragment did.
     */
    var allocat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive sticky flags hide the status and navigation bars, and the layout-stable flags
        // keep content from jumping when the bars reappear.
        this.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LOW_PROFILE
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityIrActvityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backTv.setOnClickListener {
            if (allocat) {
                finish()
            } else {
                finish()
            }
        }

        // A missing extra reads as false, so the account fragment is the default first screen.
        if (intent.getBooleanExtra("device", false)) {
            binding.tips.visibility = View.VISIBLE
            val acount = DataCenter().acount
            allocateDevice(acount.name, acount.pwd)
        } else {
            binding.tips.visibility = View.INVISIBLE
            accountFragment()
        }

        MultiviewLiveData.get().getDeviceInfo("")
    }

    /**
     * Replaces whatever sits in R.id.container, so this fragment becomes the only one there; the
     * !! on the stored account throws NullPointerException when its name or password is null.
     */
    fun allocateDevice(name: String, pwd: String, flag: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()
        val acount = DataCenter().acount
        val acountName = acount.name
        val acountPwd = acount.pwd
        transaction.replace(
            R.id.container,
            AllocateDeviceFragment.newInstance(
                acount.name, acount.pwd,
                acountName!!, acountPwd!!,
                flag
            )
        ).commit()
        binding.backTv.text = getString(R.string.DeviceManager)
        allocat = true
    }

    /**
     * Uses add rather than replace, so each call puts another AccountFragment into the same
     * container; it throws if the stored name or password is null.
     */
    fun accountFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val acount = DataCenter().acount
        transaction.add(
            R.id.container,
            AccountFragment.newInstance(acount.name!!, acount.pwd!!)
        ).commit()
        binding.backTv.text = getString(R.string.AccountManager)
        allocat = false
    }

    override fun onResume() {
        super.onResume()
        if (stopTime != 0L) {
            // Example: stopped at t and resumed at t+181000 ms, which exceeds 180000 ms, so the
            // process is relaunched; resumed at t+60000, the stamp is only reset to 0.
            if (System.currentTimeMillis() - stopTime > 3 * 60 * 1000) {
                ProcessPhoenix.triggerRebirth(this)
            } else {
                stopTime = 0
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopTime = System.currentTimeMillis()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here, before the activity inflates any views, makes getString and layouts
        // resolve in LocaleHelper's locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
}
