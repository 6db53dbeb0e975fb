/*
 * Checks that accounts reported by devices and a multiview box are stored in the account table and
 * decide which TX devices each logged-in account sees. The first test polls the DAO until four
 * names arrive, then logs in and switches accounts through switchTo. The second test uses no
 * activity: it runs DeviceControl's scan directly against one device holding 21 accounts and polls
 * the DAO itself. tearDown calls closeAppDb after each test.
 */
package com.valvano.matrix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valvano.matrix.db.AppDb
import com.tencent.mmkv.MMKV
import com.valvano.matrix.util.AcountUtil
import com.valvano.stubs.MatrixDevice
import com.valvano.stubs.MatrixDevices
import com.valvano.video.CommandUdp
import com.valvano.video.command.DeviceControl
import com.valvano.stubs.MultiviewBox
import com.valvano.video.util.Crc16Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J17: the accounts the devices report are stored, and each device shows to the accounts it allows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class LearnedAccountsTest {

    @After
    fun tearDown() = closeAppDb()

    /**
     * Opens the user popup, taps its switch entry and enters the name and password in the dialog
     * that follows.
     */
    private fun switchTo(run: MatrixRun, name: String, pwd: String) {
        run.activity.findViewById<View>(R.id.userClick).performClick()
        topDialog().findViewById<View>(R.id.tvSwitch).performClick()
        enter(name, pwd)
    }

    @Test
    fun devicesShowOnlyToTheAccountsTheyAllow() {
        // bob was deleted on the studio (its account list is at version 3), not yet on the foyer
        val studio = MatrixDevice("02:00:00:00:17:01", "127.0.0.11", 1, "Studio", groupId = 1)
            .ownedBy("boss", "secret1", 3, "ann" to "annpw1")
        val foyer = MatrixDevice("02:00:00:00:17:02", "127.0.0.12", 1, "Foyer", groupId = 2)
            .ownedBy("boss", "secret1", 2, "ann" to "annpw1", "bob" to "bobpw12")
        // The box has the same crc and manager as boss's devices and offers one account, cat,
        // under admin boss.
        val box = MultiviewBox("02:00:00:00:17:03", "127.0.0.2", "Wall").apply {
            crc = Crc16Util.getCrc16("bosssecret1".toByteArray())
            managerName = "boss"
            managerPwd = "secret1"
            accounts.add(JsonObject().apply {
                addProperty("name", "cat")
                addProperty("pwd", "catpw12")
                addProperty("admin", "boss")
                addProperty("adminPwd", "secret1")
            })
        }
        MatrixRun(listOf(studio, foyer), listOf(box)).use { run ->
            val dao = AppDb.getKeyDao(RuntimeEnvironment.getApplication())
            // The set comparison ignores order and any duplicates among the stored rows.
            assertTrue(run.waitFor { dao.allAccount.map { it.name }.toSet() == setOf("boss", "ann", "bob", "cat") })
            val tx = run.activity.findViewById<RecyclerView>(R.id.txRecycler)

            run.setting(R.id.login)
            enter("bob", "bobpw12")
            // bob sees only Foyer, whose version-2 list still holds him, while Studio's version-3
            // list does not.
            assertTrue(run.waitFor { names(tx) == listOf("Foyer") })
            switchTo(run, "ann", "annpw1")
            // ann is in both lists, so she sees both devices.
            assertTrue(run.waitFor { names(tx) == listOf("Studio", "Foyer") })
            // cat came from the box
            switchTo(run, "cat", "catpw12")
            assertEquals("cat", run.activity.findViewById<TextView>(R.id.user).text.toString())
        }
    }

    @Test
    fun accountsPastTheFirstPageOfSixteenAreAskedForAndStored() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // Twenty users plus boss make 21 accounts, more than a page of sixteen.
        val many = (1..20).map { "user$it" to "pw$it" }.toTypedArray()
        val studio = MatrixDevice("02:00:00:00:17:04", "127.0.0.11", 1, "Studio", groupId = 1)
            .ownedBy("boss", "secret1", 1, *many)
        // Without MatrixRun, the multicast port is set here to the 9199 that the devices listen
        // on.
        CommandUdp.MULTICAST_PORT = 9199
        // one left by another test may listen on another port
        DeviceControl.get().stopScan()
        MatrixDevices(listOf(studio)).use {
            val control = DeviceControl.get()
            // DeviceControl gets an AcountUtil built on the application before scanning.
            control.acountUtil = AcountUtil(app)
            control.scan {}
            val dao = AppDb.getKeyDao(app)
            val end = System.currentTimeMillis() + 5000
            // Polls every 50 ms for up to five seconds until all 21 accounts are stored.
            while (dao.allAccount.size < 21 && System.currentTimeMillis() < end) Thread.sleep(50)
            control.stopScan()
            assertEquals(setOf("boss") + many.map { it.first }, dao.allAccount.map { it.name }.toSet())
            // The device must have received 0x8A requests whose first bytes are 1 and 2 and
            // nothing else, so the list was asked for in two pages; distinct() allows repeats.
            assertEquals(listOf(1, 2), studio.received.filter { it.first == 0x8A }.map { it.second[0].toInt() }.distinct())
        }
    }
}
