/*
 * Runs the matrix screen against a TX MatrixDevice (the mic) and an RX (the speaker) and taps the
 * speaker's audio tile. When both are in one group, the first tap sends the mic a 0xAC payload of
 * the single byte 1, feeds sound into the shadowed AudioTrack, marks the group as playing in
 * PlayerLiveData and swaps the icon, and the second tap undoes all of that. When the speaker's
 * group has no TX, the tap only shows a toast.
 */
package com.valvano.matrix

import android.widget.ImageView
import com.valvano.matrix.util.PlayerLiveData
import com.valvano.stubs.MatrixDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/** J6: tapping an audio tile plays its group's sound from the TX, tapping again stops it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AudioTest {

    /**
     * JUnit builds the class anew for each test method, so each test gets a fresh mic, always in
     * group 3.
     */
    private val mic = MatrixDevice("02:00:00:00:01:03", "127.0.0.13", 1, "Mic", groupId = 3, feature = 0x2)

    /**
     * Robolectric's shadow reports the resource the drawable was loaded from, so the icon can be
     * compared with R.mipmap ids.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun tappingAnAudioTileStartsThenStopsItsGroupsSound() {
        val speaker = MatrixDevice("02:00:00:00:02:03", "127.0.0.23", 0, "Speaker", groupId = 3, deviceId = 2, feature = 0x2)
        val played = AtomicInteger()
        // Sums the bytes written to the shadowed AudioTracks; it is registered before the run
        // starts so that no early sound is missed.
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> played.addAndGet(bytes.size) }
        MatrixRun(listOf(mic, speaker)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Speaker") != null })
            // Finds the tile again on each call, so a row view that was rebound after a state
            // change is still the one tapped.
            val tap = { run.tile(R.id.recycler, "Speaker")!!.findViewById<ImageView>(R.id.surfaceView) }
            assertEquals(R.mipmap.audio_start, icon(tap()))

            tap().performClick()
            assertTrue(run.waitFor { played.get() > 0 })
            assertEquals(listOf<Byte>(1), mic.last(0xAC)?.toList())
            assertTrue(PlayerLiveData.get().audioIsPlay(3))
            // A pause that lets the icon change land before it is checked.
            run.waitFor(1) { false }
            assertEquals(R.mipmap.audio_stop, icon(tap()))

            tap().performClick()
            assertFalse(PlayerLiveData.get().audioIsPlay(3))
            run.waitFor(1) { false }
            assertEquals(R.mipmap.audio_start, icon(tap()))
            // Once the sound is stopped, the count taken here must stay the same through a further
            // pause.
            val stoppedAt = played.get()
            run.waitFor(1) { false }
            assertEquals(stoppedAt, played.get())
        }
    }

    @Test
    fun withNoAudioTxInTheGroupTheTapSaysSoAndSendsNothing() {
        // Group 4 has no TX, so the tap has no source to ask for sound.
        val speaker = MatrixDevice("02:00:00:00:02:03", "127.0.0.23", 0, "Speaker", groupId = 4, deviceId = 2, feature = 0x2)
        MatrixRun(listOf(mic, speaker)).use { run ->
            assertTrue(run.waitFor { run.tile(R.id.recycler, "Speaker") != null })
            run.tile(R.id.recycler, "Speaker")!!.findViewById<ImageView>(R.id.surfaceView).performClick()
            assertEquals("The TX device was not found", ShadowToast.getTextOfLatestToast())
            run.waitFor(1) { false }
            assertNull(mic.last(0xAC))
            assertFalse(PlayerLiveData.get().audioIsPlay(4))
        }
    }
}
