/*
 * Exercises KeyDao against AppDb for keys, remotes with their keys, key groups and their links,
 * saved RX-to-TX modes, and accounts. Each test inserts rows, reads them back through the query
 * methods, changes them with the update methods and checks the counts the deletes return. JUnit
 * creates a new test instance per test, so the dao field is fetched again each time. closeDb has
 * cleared the shared database by then, so each test's dao comes from a new one.
 */
package com.valvano.matrix.db

import android.database.sqlite.SQLiteConstraintException
import com.valvano.matrix.model.RemoteDevice
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDbTest {
    private val dao: KeyDao = AppDb.getKeyDao(RuntimeEnvironment.getApplication())
    private val mac = byteArrayOf(1, 2, 3, 4, 5, 6)

    /** Each test gets a new database: the process-wide one is closed and forgotten. */
    @After
    fun closeDb() {
        // The static field is reached by reflection with access forced; closing first releases the
        // open database, and clearing it makes the next getKeyDao build a new one.
        val field = AppDb::class.java.getDeclaredField("db").apply { isAccessible = true }
        (field.get(null) as AppDb?)?.close()
        field.set(null, null)
    }

    /**
     * seq is used both as the sort position and as a one-byte key code, so reads can be checked
     * against either; keyMac defaults to the shared mac.
     */
    private fun key(name: String, seq: Int, deviceId: Int = 0, keyMac: ByteArray? = mac) =
        KeyModel(name, byteArrayOf(seq.toByte()), 2, seq, deviceId, "0", 1, 0, 0, 1, 0, keyMac, "tx")

    @Test
    fun keysAreAddedUpdatedResortedAndDeleted() {
        val keys = listOf(key("a", 0), key("b", 1), key("c", 2))
        // addKey returns the new row id, which is written back so later updates and deletes find
        // the row.
        keys.forEach { it.keyId = dao.addKey(it).toInt() }
        // A key under another mac must stay out of the per-mac queries but still count in allKey.
        dao.addKey(key("other", 0, keyMac = byteArrayOf(9)))
        assertTrue(keys.all { it.keyId > 0 })

        // Rows for the mac come back in seq order: a, b, c.
        val read = dao.getAllKeysForMac(mac)
        assertEquals(listOf("a", "b", "c"), read.map { it.name })
        assertEquals(1, read[0].dataType)
        assertEquals(1, read[0].cmdType)
        assertTrue(read[0].isUart)
        assertArrayEquals(byteArrayOf(1), read[1].keyCode)

        read[1].name = "B"
        read[1].keyCode = byteArrayOf(7, 7)
        // updateKey returns the number of rows it changed, one here.
        assertEquals(1, dao.updateKey(read[1]))
        // Re-sorting writes every row's list position as its seq.
        val moved = read.reversed()
        // Reversing and then renumbering gives c seq 0, B seq 1 and a seq 2.
        moved.forEachIndexed { i, k -> k.seq = i }
        assertEquals(3, dao.updateKey(*moved.toTypedArray()))
        val sorted = dao.getAllKeysForMac(mac)
        assertEquals(listOf("c", "B", "a"), sorted.map { it.name })
        assertArrayEquals(byteArrayOf(7, 7), sorted[1].keyCode)

        assertEquals(1, dao.deleteKey(sorted[0]))
        // The second delete finds no row and returns 0.
        assertEquals(0, dao.deleteKey(sorted[0]))
        assertEquals(2, dao.getAllKeysCountForMac(mac))
        // Three rows remain in all: B, a and the key stored under the other mac.
        assertEquals(3, dao.allKey.size)
    }

    @Test
    fun remotesAndTheirKeys() {
        val tv = RemoteDevice("tv").apply { this.mac = this@AppDbTest.mac }
        tv.uid = dao.addRemotDevice(tv).toInt()
        val fan = RemoteDevice("fan")
        fan.uid = dao.addRemotDevice(fan).toInt()
        dao.addKey(key("power", 1, tv.uid))
        dao.addKey(key("vol", 0, tv.uid))
        dao.addKey(key("speed", 0, fan.uid))

        // Keys of one remote come back in seq order, so vol (seq 0) comes before power (seq 1).
        assertEquals(listOf("vol", "power"), dao.getAllKeys(tv.uid).map { it.name })
        val withKeys = dao.remoteWithKeys.associateBy { it.remote.name }
        assertEquals(setOf("power", "vol"), withKeys.getValue("tv").keys.map { it.name }.toSet())
        assertEquals(listOf("speed"), withKeys.getValue("fan").keys.map { it.name })

        tv.name = "TV"
        assertEquals(1, dao.updateRemotDevice(tv))
        assertEquals(listOf("TV"), dao.getAllRemote(mac).map { it.name })

        // Deleting the remote leaves its keys behind; deleteKeyWithRemote removes them and returns
        // 2, leaving only fan's key.
        dao.deleteRemotDevice(tv)
        assertEquals(2, dao.deleteKeyWithRemote(tv.uid))
        assertEquals(listOf("fan"), dao.allRemote.map { it.name })
        assertEquals(1, dao.allKey.size)
    }

    @Test
    fun keyGroupsHoldTheirLinkedKeys() {
        val ids = listOf(key("a", 0), key("b", 1), key("c", 2)).map { dao.addKey(it).toInt() }
        val movies = KeyProModel("movies", 1)
        movies.proId = dao.addKeyPro(movies).toInt()
        val music = KeyProModel("music", 0)
        music.proId = dao.addKeyPro(music).toInt()
        val empty = KeyProModel("empty", 2)
        empty.proId = dao.addKeyPro(empty).toInt()
        // Each link joins a key id to a group id, and one key may sit in several groups.
        dao.addKeyItem(KeyItemMode(ids[0], movies.proId))
        dao.addKeyItem(KeyItemMode(ids[1], movies.proId))
        dao.addKeyItem(KeyItemMode(ids[1], music.proId))
        try {
            // Storing the same link twice must fail with SQLiteConstraintException; if the insert
            // goes through, the test fails.
            dao.addKeyItem(KeyItemMode(ids[1], music.proId))
            throw AssertionError("a link was stored twice")
        } catch (expected: SQLiteConstraintException) {
        }

        // Groups come back ordered by their second field: music 0, movies 1, empty 2.
        assertEquals(listOf("music", "movies", "empty"), dao.allKeyPro.map { it.name })
        var groups = dao.keyProWithItems.associateBy { it.keyPro.name }
        assertEquals(setOf("a", "b"), groups.getValue("movies").keys.map { it.name }.toSet())
        assertEquals(listOf("b"), groups.getValue("music").keys.map { it.name })
        // A group without links is still listed, with an empty key list.
        assertTrue(groups.getValue("empty").keys.isEmpty())

        // Removing b from movies returns 1, so afterwards films holds only a and music still holds
        // b.
        assertEquals(1, dao.deleteKeyItem(KeyItemMode(ids[1], movies.proId)))
        movies.name = "films"
        dao.updateKeyPro(movies)
        dao.deleteKeyPro(empty)
        groups = dao.keyProWithItems.associateBy { it.keyPro.name }
        assertEquals(setOf("films", "music"), groups.keys)
        assertEquals(listOf("a"), groups.getValue("films").keys.map { it.name })
        assertEquals(listOf("b"), groups.getValue("music").keys.map { it.name })
    }

    /**
     * rxMac is one byte equal to rxId, so the rows of one group can be told apart when read back.
     */
    private fun rx2Tx(groupUid: Int, name: String, rxId: Int, txId: Int) = Rx2Tx().apply {
        this.groupUid = groupUid
        groupName = name
        this.rxId = rxId
        this.txId = txId
        rxMac = byteArrayOf(rxId.toByte())
    }

    @Test
    fun modeIsSavedReadBackAndDeleted() {
        dao.setRx2Tx(listOf(rx2Tx(5, "meeting", 1, 3), rx2Tx(5, "meeting", 2, 4)))
        dao.setRx2Tx(listOf(rx2Tx(6, "show", 1, 1)))
        // A group id as large as 10000005 must be listed by multiviweMode and not by rxMode, and
        // getRxpro must return its stored row.
        dao.setRx2Tx(listOf(rx2Tx(10000005, "wall", 1080, 1920)))

        // rxMode returns one entry per group rather than per row, so group 5 appears once even
        // though it has two rows.
        assertEquals(listOf(5 to "meeting", 6 to "show"), dao.rxMode.map { it.groupUid to it.groupName })
        assertEquals(listOf(10000005), dao.multiviweMode.map { it.groupUid })
        val rows = dao.getRx2Tx(5).sortedBy { it.rxId }
        assertEquals(listOf(3, 4), rows.map { it.txId })
        assertArrayEquals(byteArrayOf(2), rows[1].rxMac)
        val layout = dao.getRxpro(10000005)
        assertEquals(1920, layout.txId)
        assertEquals(1080, layout.rxId)

        // deleteRxMode returns the number of rows removed, two for group 5, after which
        // getRxpro(5) finds nothing.
        assertEquals(2, dao.deleteRxMode(5))
        assertTrue(dao.getRx2Tx(5).isEmpty())
        assertEquals(listOf(6), dao.rxMode.map { it.groupUid })
        assertNull(dao.getRxpro(5))
    }

    private fun account(name: String, pwd: String, version: Int = 0) = AcountDb().apply {
        this.name = name
        this.pwd = pwd
        admin = "boss"
        adminPwd = "secret1"
        this.version = version
    }

    @Test
    fun accountsAreAddedFoundAndRemoved() {
        // addAccount returns the row id that getAccount later reports as uid.
        val uid = dao.addAccount(account("anna", "pass11", 1))
        dao.addAccount(account("bert", "pass22", 3))
        // A nameless row is used to check that the admin's list skips it and that the last delete
        // form removes it.
        dao.addAccount(account("", ""))
        try {
            dao.addAccount(account("anna", "other1"))
            throw AssertionError("two accounts share a name")
        } catch (expected: SQLiteConstraintException) {
        }

        // A lookup by name and password returns null when the password is wrong; a lookup by name
        // alone returns the row.
        val anna = dao.getAccount("anna", "pass11")
        assertEquals(uid, anna.uid)
        assertEquals("boss", anna.admin)
        assertNull(dao.getAccount("anna", "wrong1"))
        assertEquals("pass22", dao.getAccount("bert").pwd)
        assertEquals("anna", dao.getAccountForAdmin("anna", "boss", "secret1").name)
        // The admin's list leaves out the nameless row.
        assertEquals(setOf("anna", "bert"), dao.getAccounts("boss", "secret1").map { it.name }.toSet())
        assertEquals(3, dao.allAccount.size)

        // Versions only move forward.
        dao.updateVersion("boss", "secret1", 2)
        // anna rises from 1 to 2 while bert stays at 3, and the call naming anna's own password
        // then lifts her to 5.
        assertEquals(2, dao.getAccount("anna").version)
        assertEquals(3, dao.getAccount("bert").version)
        dao.updateVersion("anna", "pass11", "boss", "secret1", 5)
        assertEquals(5, dao.getAccount("anna").version)

        // Three delete forms are used: by name, by uid, and by name and password with the admin
        // pair; the last removes the nameless row, which empties the table.
        dao.removeAcount("anna")
        assertNull(dao.getAccount("anna"))
        dao.delAccount(AcountDb().apply { this.uid = dao.getAccount("bert").uid })
        assertNull(dao.getAccount("bert"))
        dao.removeAcount("", "", "boss", "secret1")
        assertTrue(dao.allAccount.isEmpty())
    }
}
