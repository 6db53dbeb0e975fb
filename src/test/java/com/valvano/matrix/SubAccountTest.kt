/*
 * Runs the account screens against stub matrix devices and a stub multiview box inside MatrixRun.
 * One test logs in as the administrator and opens the sub-account list. It then adds and deletes a
 * user and waits for each change to reach the owned device and the box, but not the unowned one.
 * The other test fills the account table directly through the DAO up to the limit. It then checks
 * that the add button answers with a toast and opens no add dialog.
 */
package com.valvano.matrix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.AcountDb
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.model.Acount
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MultiviewBox
import com.valvano.video.util.Crc16Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** J15: the administrator adds and deletes sub-accounts; his devices and the multiview box learn them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SubAccountTest {

    /**
     * closeAppDb runs after each test, so the next test does not reuse this one's database.
     */
    @After
    fun tearDown() = closeAppDb()

    @Test
    fun adminAddsAndDeletesASubAccount() {
        val studio = MatrixDevice("02:00:00:00:15:01", "127.0.0.11", 1, "Studio", groupId = 1)
            .ownedBy("boss", "secret1", 1, "ann" to "annpw1")
        val lobby = MatrixDevice("02:00:00:00:15:02", "127.0.0.12", 1, "Lobby", groupId = 2)
        val box = MultiviewBox("02:00:00:00:15:03", "127.0.0.2", "Wall").apply {
            // The box's crc is the CRC16 of the manager name and password run together, "boss"
            // followed by "secret1", matching the managerName and managerPwd set below.
            crc = Crc16Util.getCrc16("bosssecret1".toByteArray())
            managerName = "boss"
            managerPwd = "secret1"
        }
        MatrixRun(listOf(studio, lobby), listOf(box)).use { run ->
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)
            // Studio is owned by boss, so before login the TX list is expected to hold only lobby;
            // the wait also needs the box's device info to have arrived.
            assertTrue(run.waitFor { names(tx) == listOf("Lobby") && MultiviewLiveData.get().getDeviceInfo("") != null })
            run.setting(R.id.login)
            enter("boss", "secret1")
            run.setting(R.id.admin)
            val screen = run.openStarted()
            val list = screen.get().findViewById<RecyclerView>(R.id.recycler)
            assertTrue(run.waitFor { names(list, R.id.name) == listOf("ann") })

            screen.get().findViewById<View>(R.id.add).performClick()
            assertEquals(screen.get().getString(R.string.AddAccount), topDialog().findViewById<android.widget.TextView>(R.id.title).text)
            enter("bob", "bobpw12")
            assertTrue(run.waitFor { names(list, R.id.name) == listOf("ann", "bob") })
            // The new account must reach both studio, which boss owns, and the box; lobby has no
            // owner, so nothing may have been recorded for it under 0x88.
            assertTrue(run.waitFor { ("bob" to "bobpw12") in studio.accounts && box.accounts.any { it["name"].asString == "bob" } })
            assertNull(lobby.last(0x88))

            list.getChildAt(0).findViewById<View>(R.id.delete).performClick()
            topDialog().findViewById<View>(R.id.confirm).performClick()
            assertTrue(run.waitFor { names(list, R.id.name) == listOf("bob") })
            // Deleting ann, the first row, must take it off studio and leave a record under
            // 1000022 on the box; studio's last 0x88 message must then begin with 2.
            assertTrue(run.waitFor { ("ann" to "annpw1") !in studio.accounts && box.last(1000022) != null })
            assertEquals(2, studio.last(0x88)!![0].toInt())
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun aFiftyFirstSubAccountIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // The current account is boss acting as his own administrator, so the account screen
        // counts the rows stored under boss below.
        DataCenter().setAcount(Acount().apply { name = "boss"; pwd = "secret1"; admin = name; adminPwd = pwd })
        val dao = AppDb.getKeyDao(app)
        // the administrator's own account does not count
        for (name in listOf("boss") + (1..50).map { "user$it" }) {
            dao.addAccount(AcountDb().apply { this.name = name; pwd = "secret1"; admin = "boss"; adminPwd = "secret1" })
        }
        val screen = Robolectric.buildActivity(AccountActvity::class.java).setup()
        screen.get().findViewById<View>(R.id.add).performClick()
        // With boss plus user1 to user50 stored, 50 sub-accounts exist, so add must show the
        // CreateAccountTips toast and no dialog at all.
        assertEquals(app.getString(R.string.CreateAccountTips), toast())
        assertNull(ShadowDialog.getLatestDialog())
        screen.pause().stop().destroy()
        // MultiviewLiveData is reached through a shared get(), so it is released here to keep its
        // state out of later tests.
        MultiviewLiveData.get().release()
    }
}
