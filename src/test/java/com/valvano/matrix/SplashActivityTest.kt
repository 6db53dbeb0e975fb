/*
 * Drives SplashActivity under Robolectric and checks where it sends the user, based on values kept
 * in the default MMKV store. On a first start the guide pager is shown, and only reaching its last
 * page records the start and opens MatrixActivity. Once "firstStart" is 1, a timed launch runs
 * instead, and back cancels it. "showIrMain" sends the user to IrMainActivity at once. Tests that
 * need a later start write the store before building the activity, so the value is already there
 * when setup runs.
 */
package com.valvano.matrix

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Initializing before every access lets a test read or write the store whether or not an
     * activity has been built yet.
     */
    private fun store(): MMKV {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        return MMKV.defaultMMKV()
    }

    @Test
    fun firstStartShowsTheGuideAndItsLastPageOpensTheMatrixScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(splash.getString(R.string.start_title_1), splash.findViewById<android.widget.TextView>(R.id.title).text)

        // Page 4 is one short of the end, so nothing starts and firstStart is still 0; only moving
        // on to page 5 must write 1 and start MatrixActivity.
        pager.currentItem = 4
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(0, store().getInt("firstStart", 0))
        pager.currentItem = 5
        assertEquals(1, store().getInt("firstStart", 0))
        assertEquals(MatrixActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartOpensTheMatrixScreenAfterTwoSeconds() {
        store().putInt("firstStart", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling 1900 ms and then 200 more puts the two checks on either side of the two-second
        // delay: nothing has started at 1.9 s, and MatrixActivity has started by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MatrixActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun backDuringTheWaitOpensNothing() {
        store().putInt("firstStart", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // Back is pressed at 1 s, and the clock is then run to 2.5 s, well past the two-second
        // mark, so a launch still pending would have shown up.
        splash.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun irHomeChoiceOpensIrMainActivity() {
        // There is no idling here, so the IR screen must be started during setup itself, before
        // any delay runs.
        store().putBoolean("showIrMain", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(IrMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
