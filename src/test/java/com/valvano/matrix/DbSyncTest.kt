package com.valvano.matrix

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.room.Room
import com.google.gson.Gson
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyModel
import com.valvano.stubs.MatrixDevice
import com.valvano.video.model.DbVersion
import com.valvano.video.model.PortMode
import com.valvano.video.udp.Data
import com.valvano.video.udp.RecvData
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J18: another controller of the group (played here on 127.0.0.2:9006, as the README says) changed
 * its keys and tells its version; the matrix screen fetches its key database with the sync dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DbSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * reuseAddress only takes effect on an unbound socket, so the socket is made unbound and bound
     * after the option is set.
     */
    private val peer = DatagramSocket(null).apply {
        reuseAddress = true
        // The short timeout keeps each receive inside the waitFor loop brief.
        soTimeout = 50
        bind(InetSocketAddress("127.0.0.2", 9006))
    }
    // the peer's message port, where the app resends what the peer has not acknowledged
    private val peerMessages = DatagramSocket(null).apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.2", 9007))
    }

    @After
    fun tearDown() {
        // Releases both ports and the app database so the next test can bind and open them afresh.
        peer.close()
        peerMessages.close()
        closeAppDb()
    }

    private fun key(name: String) = KeyModel(name, byteArrayOf(1), 0, 0, 0, "0", 0, 0, 0, 1, 1, byteArrayOf(1), "tx")

    /** The peer tells its version, gets asked for its file and writes [bytes] of it. */
    private fun offer(run: MatrixRun, file: File, time: Long, bytes: Int) {
        val version = gson.toJson(DbVersion().apply {
            this.time = time
            size = file.length()
            // The MD5 digest written as lower-case hex, two digits per byte, giving 32 characters
            // for 16 bytes.
            md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        })
        val data = Data.buildeV3(version, 200044).data
        peer.send(DatagramPacket(data, data.size, InetAddress.getByName("127.0.0.1"), 9006))
        var ask: RecvData? = null
        // Receive timeouts are swallowed and other packets are skipped, so only a request with
        // code 200042 ends the wait.
        assertTrue(run.waitFor {
            val packet = DatagramPacket(ByteArray(2048), 2048)
            try {
                peer.receive(packet)
                ask = RecvData(packet.data.copyOf(packet.length)).takeIf { it.code == 200042 && it.isRequest }
            } catch (e: SocketTimeoutException) {
            }
            ask != null
        })
        // The request's message is a PortMode naming the TCP port the app is listening on for the
        // file.
        val port = gson.fromJson(ask!!.msg, PortMode::class.java).port
        // Writes only the first bytes of the file; closing the socket marks the end of the
        // transfer.
        Socket("127.0.0.1", port).use { it.getOutputStream().write(file.readBytes().copyOf(bytes)) }
    }

    @Test
    fun thePeersNewerKeysArriveWithTheSyncDialog() {
        val dao = AppDb.getKeyDao(app)
        // A local key exists before the sync, so the test can see it replaced.
        dao.addKey(key("local"))
        // A second Room database of the same schema with one key; it is closed so that its file is
        // complete before its size and MD5 are read.
        val peerDb = Room.databaseBuilder(app, AppDb::class.java, "peer.db").allowMainThreadQueries().build()
        peerDb.keyDao().addKey(key("Projector on"))
        peerDb.close()
        val peerFile = app.getDatabasePath("peer.db")
        val lobby = MatrixDevice("02:00:00:00:18:01", "127.0.0.12", 1, "Lobby", groupId = 2)
        MatrixRun(listOf(lobby)).use { run ->
            offer(run, peerFile, System.currentTimeMillis(), peerFile.length().toInt())
            val text = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv)?.text?.toString() }
            assertTrue(run.waitFor { text() == app.getString(R.string.UpdateingSuccess) })
            val progress = ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.progress)
            assertEquals(100, progress.progress)
            assertEquals(View.GONE, progress.visibility)
            // The peer's keys replace the local ones outright rather than being merged with them.
            assertEquals(listOf("Projector on"), dao.allKey.map { it.name })
            // On success the dialog closes by itself.
            assertTrue(run.waitFor { !ShadowDialog.getLatestDialog().isShowing })

            // a later change whose transfer breaks off: the error shows, the keys stay
            offer(run, peerFile, System.currentTimeMillis() + 1000, 100)
            // Only 100 bytes arrive against the announced size, so the failure text shows and the
            // earlier keys stay.
            assertTrue(run.waitFor { text()?.startsWith("Update failed") == true })
            assertEquals(listOf("Projector on"), dao.allKey.map { it.name })
        }
    }
}
