package com.valvano.matrix

import android.os.Looper
import android.view.View
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.stubs.MatrixDevice
import com.valvano.matrix.ui.ScalePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J4: a TX tile in view has its preview on and its stream played; one scrolled away is turned off 10 s later. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PreviewTest {

    @Test
    fun aShownTxStreamsToItsPlayerAndOneScrolledAwayIsTurnedOffAfter10s() {
        // five TX tiles, the first out of view at the top of the list (it fills from the bottom)
        val txs = (1..5).map { MatrixDevice("02:00:00:00:01:0$it", "127.0.0.1$it", 1, "TX$it", groupId = it) }
        val picture = MatrixRun(txs).use { run ->
            assertTrue(run.waitFor { txs[4].last(0xAC)?.toList() == listOf<Byte>(1) })
            assertNull(run.tile(R.id.txRecycler, "TX1"))
            assertNull(txs[0].last(0xAC))
            assertTrue(run.waitFor { PlayerLiveData.get().getPlayer(5)?.hasFrame == true })

            val list = run.activity.findViewById<View>(R.id.txRecycler)
            run.swipe(center(list, dy = -200f), center(list, dy = 200f))
            assertTrue(run.waitFor { txs[0].last(0xAC)?.toList() == listOf<Byte>(1) })
            assertNull(run.tile(R.id.txRecycler, "TX5"))
            val main = shadowOf(Looper.getMainLooper())
            main.idleFor(Duration.ofSeconds(9))
            Thread.sleep(500)
            assertEquals(listOf<Byte>(1), txs[4].last(0xAC)?.toList())
            main.idleFor(Duration.ofSeconds(2))
            assertTrue(run.waitFor(2) { txs[4].last(0xAC)?.toList() == listOf<Byte>(0) })
            run.tile(R.id.txRecycler, "TX1")!!.findViewById<ScalePlayerView>(R.id.surfaceView)
        }
        // the closed screen's tiles no longer refresh their picture every 50 ms
        assertFalse(picture.handle.hasMessagesOrCallbacks())
    }
}
