/*
 * Keeps the signed-in account and a few settings in the default MMKV store, and manages account
 * rows through the DAO from AppDb.getKeyDao. Every setAcount and getAcount call also copies
 * version and crc into LkConfig, so that shared state follows whatever was last written or read.
 * Lookups and inserts run checkNamePwd first. They report failure as an Acount whose error holds a
 * message instead of throwing. Two methods return fixed device lists built in place.
 */
package com.valvano.matrix.db

import android.content.Context
import com.valvano.matrix.R
import com.valvano.matrix.model.RemoteDevice
import com.valvano.matrix.util.LocaleHelper
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceInfo
import com.valvano.video.model.Acount
import com.valvano.video.util.Crc16Util
import com.tencent.mmkv.MMKV

class DataCenter() {
    companion object {
        fun setControlName(name: String) {
            MMKV.defaultMMKV().putString("controlName", name)
        }

        // Callers use these in the setter and getter form, so they are functions, not properties.
        fun setControlPwd(value: String?) {
            MMKV.defaultMMKV().putString("controlPwd", value)
        }

        fun getControlPwd(): String? {
            return MMKV.defaultMMKV().getString("controlPwd", "")
        }

        fun isIrMain(): Boolean {
            return MMKV.defaultMMKV().getBoolean("showIrMain", false)
        }

        fun setIrMain(value: Boolean) {
            MMKV.defaultMMKV().putBoolean("showIrMain", value)
        }
    }

    /** The signed-in account, for the callers that read it as a property. */
    val acount: Acount
        /**
         * The JVM name acount keeps this getter from clashing with the getAcount() function. Each
         * read rebuilds the account from MMKV and resets LkConfig.
         */
        @JvmName("acount") get() = getAcount()

    /**
     * Returns three fixed entries, each with a one-byte array and an index from 1 to 3.
     */
    fun getRemoteDevices(): List<RemoteDevice> {
        val dev1 = RemoteDevice("空调", "aa:bb", byteArrayOf(0x01), 1)
        val dev2 = RemoteDevice("电视", "aa:cc", byteArrayOf(0x01), 2)
        val dev3 = RemoteDevice("窗帘", "aa:dd", byteArrayOf(0x01), 3)
        val devices = ArrayList<RemoteDevice>()
        devices.add(dev1)
        devices.add(dev2)
        devices.add(dev3)
        return devices
    }

    fun getKeys(): List<KeyModel> {
        val keys = ArrayList<KeyModel>()

        return keys
    }

    fun getIrDevices(): List<DeviceInfo> {
        val device1 = DeviceInfo()
        device1.name = "source1"
        device1.mac = byteArrayOf(1, 2, 3)
        device1.groupId = 1
        val device2 = DeviceInfo()
        device2.name = "source2"
        device2.groupId = 2
        device2.mac = byteArrayOf(2, 2, 3)
        val devices = ArrayList<DeviceInfo>()
        devices.add(device1)
        devices.add(device2)

        return devices
    }

    /**
     * Stores only name and pwd, resets version to 0 and derives the CRC16 over the UTF-8 bytes of
     * name followed by pwd. Admin keys already stored stay as they were.
     */
    fun setAcount(name: String, pwd: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.putString("name", name)
        mmkv.putString("pwd", pwd)
        mmkv.putInt("version", 0)
        val crc = Crc16Util.getCrc16((name + pwd).encodeToByteArray())
        mmkv.putInt("crc", crc)
        LkConfig.crc = crc
        LkConfig.accountVersion = 0
    }

    fun setAcount(acount: Acount) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.putString("name", acount.name)
        mmkv.putString("pwd", acount.pwd)
        mmkv.putString("adminPwd", acount.adminPwd)
        mmkv.putString("admin", acount.admin)
        mmkv.putInt("version", acount.version)
        // Here the CRC covers admin plus adminPwd, and it is also written back into the passed
        // object.
        acount.crc = Crc16Util.getCrc16((acount.admin + acount.adminPwd).encodeToByteArray())
        mmkv.putInt("crc", acount.crc)
        LkConfig.crc = acount.crc
        LkConfig.accountVersion = acount.version
    }

    fun getAcount(): Acount {
        val mmkv = MMKV.defaultMMKV()
        val acount = Acount()
        // The non-null defaults make missing keys read as empty strings or 0, which is what the !!
        // relies on.
        acount.name = mmkv.getString("name", "")!!
        acount.pwd = mmkv.getString("pwd", "")!!
        acount.adminPwd = mmkv.getString("adminPwd", "")!!
        acount.admin = mmkv.getString("admin", "")!!
        acount.version = mmkv.getInt("version", 0)
        acount.crc = mmkv.getInt("crc", 0)
        LkConfig.accountVersion = acount.version
        LkConfig.crc = acount.crc
        return acount
    }

    fun setVersion() {
        MMKV.defaultMMKV().putInt("version", LkConfig.accountVersion)
    }

    /**
     * Invalid input returns its validation message. A valid pair with no matching row returns the
     * password_error text, so callers check error rather than null.
     */
    fun getAcount(name: String, pwd: String, context: Context): Acount {
        val errMsg = checkNamePwd(name, pwd)
        if (errMsg != null) {
            return Acount(error = errMsg)
        }
        val accountDao = AppDb.getKeyDao(context)
        return accountDao.getAccount(name, pwd) ?: Acount(error = context.getString(R.string.password_error))
    }

    fun setAdminAccount(name: String, pwd: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.putString("admin", name)
        mmkv.putString("adminPwd", pwd)
    }

    fun addAccount(acount: Acount, context: Context): Acount {
        return addAccount(acount.name, acount.pwd, acount.admin, acount.adminPwd, context)
    }

    fun addAccount(name: String, pwd: String, admin: String, adminPwd: String, context: Context): Acount {
        val errMsg = checkNamePwd(name, pwd)
        if (errMsg != null) {
            return Acount(error = errMsg)
        }
        val acountDao = AppDb.getKeyDao(context)
        // Names must be unique, matching the unique index on the account table.
        if (acountDao.getAccount(name) != null) {
            return Acount(error = "The account already exists")
        }

        val acount = Acount()
        acount.name = name
        acount.pwd = pwd
        acount.admin = admin
        acount.adminPwd = adminPwd
        // The admin's version is updated before the insert, using the current
        // LkConfig.accountVersion, which is also what the returned account reports.
        acountDao.updateVersion(acount.admin, acount.adminPwd, LkConfig.accountVersion)
        println("add acount 1:" + acount.name + "," + acount.admin)
        val acountDb = AcountDb()
        acountDb.name = name
        acountDb.pwd = pwd
        acountDb.admin = admin
        acountDb.adminPwd = adminPwd
        acount.uid = acountDao.addAccount(acountDb)
        acount.version = LkConfig.accountVersion
        return acount
    }


    /**
     * Checks run in order, the first failure wins, and null means valid. Byte limits count UTF-8
     * bytes: a 12-character password of three-byte characters is 36 bytes and gets PasswordLong
     * before the 6 to 12 character rule is reached. An 11-character name of such characters, at 33
     * bytes, gets NameLong. Passwords that are too short and too long both get PasswordShort.
     */
    fun checkNamePwd(name: String, pwd: String): String? {
        if (name.isEmpty()) {
            return LocaleHelper.getString(R.string.AccountIsEmpty)
        }
        if (name.toByteArray().size > 32) {
            return LocaleHelper.getString(R.string.NameLong)
        }
        if (pwd.isEmpty()) {
            return LocaleHelper.getString(R.string.PasswordIsEmpty)
        }
        if (pwd.toByteArray().size > 32) {
            return LocaleHelper.getString(R.string.PasswordLong)
        }
        if (pwd.length < 6 || pwd.length > 12) {
            return LocaleHelper.getString(R.string.PasswordShort)
        }

        return null
    }

    /**
     * Copies every field, uid included, into an AcountDb for the DAO, then records the current
     * LkConfig.accountVersion against the admin credentials.
     */
    fun delAccount(account: Acount, context: Context) {
        val accountDao = AppDb.getKeyDao(context)
        val acountDb = AcountDb()
        acountDb.admin = account.admin
        acountDb.name = account.name
        acountDb.adminPwd = account.adminPwd
        acountDb.pwd = account.pwd
        acountDb.version = account.version
        acountDb.uid = account.uid
        acountDb.crc = account.crc
        accountDao.delAccount(acountDb)
        accountDao.updateVersion(account.admin, account.adminPwd, LkConfig.accountVersion)
    }

    fun getAccounts(admin: String, pwd: String, context: Context): List<Acount> {
        val accountDao = AppDb.getKeyDao(context)
        return accountDao.getAccounts(admin, pwd)
    }

    /**
     * The mac string itself is the MMKV key, and the result is 0 until setKeyEnable stores 1.
     */
    fun isSetKeyEnable(mac: String): Int {
        return MMKV.defaultMMKV().getInt(mac, 0)
    }

    fun setKeyEnable(mac: String) {
        MMKV.defaultMMKV().putInt(mac, 1)
    }


}
