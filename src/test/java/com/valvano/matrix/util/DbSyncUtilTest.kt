/*
 * Runs DbSyncUtil's key-database sync over UDP against a peer socket that the test binds, feeding
 * its callback into a list of event names. The app opens with a 200040 frame carrying "0" and
 * exchanges DbVersion JSON under 200044. When the peer offers a newer version, the app answers
 * 200042 with a PortMode port, and the peer writes the database file there over TCP. Frames go out
 * through Data.buildeV3 and are read back with RecvData. setUp closes any leftover database before
 * MMKV and the peer socket are set up, and tearDown releases the sync before closing both.
 */
package com.valvano.matrix.util

import android.os.Looper
import androidx.room.Room
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.KeyModel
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
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The key database sync against a peer controller played by the test on 127.0.0.2:9006 (the
 * app's socket holds port 9006 on every address, so the peer takes another loopback address).
 */
@RunWith(RobolectricTestRunner::class)
class DbSyncUtilTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var peer: DatagramSocket
    /**
     * Callback names in arrival order, so a test can assert the exact sequence, such as start then
     * error.
     */
    private val events = mutableListOf<String>()
    private val sync = DbSyncUtil()
    private val gson = Gson()

    @Before
    fun setUp() {
        closeDb() // a database that a run of the app in another test left open, in that test's folder
        MMKV.initialize(app)
        // Created unbound so reuseAddress can be set before the bind, letting the peer share port
        // 9006 with the app's socket.
        peer = DatagramSocket(null).apply {
            reuseAddress = true
            soTimeout = 3000
            bind(InetSocketAddress("127.0.0.2", 9006))
        }
        // The sync talks through the shared MultiviewLiveData socket, aimed here at the peer's
        // address.
        val socket = MultiviewLiveData.get().udpUtil
        socket.host = "127.0.0.2"
        sync.context = app
        sync.socket = socket
        sync.callback = object : DbSyncUtil.Callback {
            override fun onStart() { events.add("start") }
            override fun onProgress(p: Int) {}
            override fun onSuccess() { events.add("success") }
            override fun onError(msg: String) { events.add("error") }
        }
    }

    @After
    fun tearDown() {
        sync.release()
        peer.close()
        closeDb()
    }

    private fun closeDb() {
        // Reaches AppDb's private static db field by reflection, closes whatever instance it holds
        // and sets it to null, so no open database carries over between tests.
        val field = AppDb::class.java.getDeclaredField("db").apply { isAccessible = true }
        (field.get(null) as AppDb?)?.close()
        field.set(null, null)
    }

    /**
     * Every argument but the name is fixed, and the tests compare keys only by name.
     */
    private fun key(name: String) = KeyModel(name, byteArrayOf(1), 0, 0, 0, "0", 0, 0, 0, 1, 1, byteArrayOf(1), "tx")

    /** The next frame with this code that the app sends to the peer, the main looper kept running. */
    private fun receive(code: Int): RecvData {
        // Polls in 50 ms slices for at most 3 s overall, idling the main looper between slices so
        // work the app posts there can run. Frames with another code, or that are not requests,
        // are skipped.
        val end = System.currentTimeMillis() + 3000
        peer.soTimeout = 50
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val packet = DatagramPacket(ByteArray(2048), 2048)
            try {
                peer.receive(packet)
            } catch (e: java.net.SocketTimeoutException) {
                continue
            }
            // The packet's buffer is 2048 bytes, so only the received length is parsed.
            val frame = RecvData(packet.data.copyOf(packet.length))
            if (frame.code == code && frame.isRequest) return frame
        }
        throw AssertionError("no $code")
    }

    private fun send(code: Int, body: String) {
        val data = Data.buildeV3(body, code).data
        peer.send(DatagramPacket(data, data.size, InetAddress.getByName("127.0.0.1"), 9006))
    }

    /**
     * Serializes a DbVersion with the given time. With a file it also carries the file's length
     * and its MD5 as lower-case hex, two digits per byte.
     */
    private fun version(time: Long, file: File? = null) = gson.toJson(DbVersion().apply {
        this.time = time
        if (file != null) {
            size = file.length()
            md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        }
    })

    private fun await(event: String) {
        // Polls every 20 ms for up to 5 s and returns quietly on timeout, so the assertions that
        // follow report the failure.
        val end = System.currentTimeMillis() + 5000
        while (event !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anOlderPeerIsToldTheLocalVersion() {
        // One local key and stored version 1 make checkDbVersion announce a version with a
        // positive time and size.
        AppDb.getKeyDao(app).addKey(key("local"))
        MMKV.defaultMMKV().putInt("currentDbVersion", 1)
        sync.checkDbVersion()
        val told = gson.fromJson(receive(200044).msg, DbVersion::class.java)
        assertTrue(told.time > 0 && told.size > 0)

        sync.start()
        assertEquals("0", receive(200040).msg)
        // A peer version 1000 ms older than the local one gets the local version back. No callback
        // fires, since nothing is transferred.
        send(200044, version(told.time - 1000))
        assertEquals(told.time, gson.fromJson(receive(200044).msg, DbVersion::class.java).time)
        assertTrue(events.isEmpty())
    }

    @Test
    fun aSyncReleasedAtLogoutAnswersAgainOnceTheNextLoginStartsIt() {
        sync.start()
        receive(200040)
        sync.release()
        // After release and logout, a new start must open the exchange again and answer the peer's
        // "0" with a version whose time is 0.
        sync.logout()
        sync.start()
        receive(200040)
        send(200040, "0")
        assertEquals(0L, gson.fromJson(receive(200044).msg, DbVersion::class.java).time)
    }

    @Test
    fun aNewerPeerDatabaseReplacesTheLocalOneOnlyWhenItArrivesWhole() {
        val dao = AppDb.getKeyDao(app)
        dao.addKey(key("local"))
        // The peer's database is built under another file name with a single key, and closed so
        // its file is complete on disk.
        val peerDb = Room.databaseBuilder(app, AppDb::class.java, "peer.db").allowMainThreadQueries().build()
        peerDb.keyDao().addKey(key("peer"))
        peerDb.close()
        val peerFile = app.getDatabasePath("peer.db")
        sync.start()
        receive(200040)

        // a transfer cut short
        send(200044, version(5000, peerFile))
        var port = gson.fromJson(receive(200042).msg, PortMode::class.java).port
        Socket("127.0.0.1", port).use { it.getOutputStream().write(peerFile.readBytes().copyOf(100)) }
        await("error")
        assertEquals(listOf("start", "error"), events)
        assertEquals(listOf("local"), dao.allKey.map { it.name })

        // The same offer, made again, starts a second transfer. This time the whole file arrives,
        // so success follows and the peer's keys replace the local ones.
        send(200044, version(5000, peerFile))
        port = gson.fromJson(receive(200042).msg, PortMode::class.java).port
        Socket("127.0.0.1", port).use { it.getOutputStream().write(peerFile.readBytes()) }
        await("success")
        assertEquals(listOf("peer"), dao.allKey.map { it.name })
    }
}
