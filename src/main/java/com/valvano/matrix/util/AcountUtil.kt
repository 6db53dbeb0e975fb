/*
 * Keeps the accounts that devices report in step with the local key database and an in-memory
 * list, and raises the stored account version when a newer report matches the account in use.
 * addAcount inserts accounts it has not seen and refreshes the version of known ones. delAcount
 * drops the current account when a newer set of accounts leaves it out. The list is read once from
 * the DAO, and each DAO write is then mirrored in it.
 */
package com.valvano.matrix.util

import android.content.Context
import com.valvano.matrix.db.AcountDb
import com.valvano.matrix.db.AppDb
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.db.KeyDao
import com.valvano.video.LkConfig
import com.valvano.video.model.Acount
import com.valvano.video.util.AcountInterface

class AcountUtil(val context: Context) : AcountInterface {


    val dataCenter = DataCenter()
    val keyDao: KeyDao = AppDb.getKeyDao(context)
    /**
     * Read once at construction; after that, adds and removals are copied here by hand, so the
     * contains checks need no database query.
     */
    val accounts = keyDao.allAccount

    // DeviceControl's and UdpSocketClient's receive threads both report accounts, so one report
    // is stored before the next is checked against the list.
    @Synchronized
    override fun addAcount(acount: Acount) {
        if (acount.name.isEmpty()) {
            return
        }
        if (!accounts.contains(acount)) {
            // A row is written only when no row with this name and password exists, but the
            // account is added to the list either way.
            val stored = keyDao.getAccount(acount.name, acount.pwd)
            acount.uid = 0
            if (stored == null) {
                println("add acount 2:" + acount.name + ",***," + acount.admin + ",***")
                keyDao.addAccount(AcountDb().apply {
                    this@apply.name = acount.name
                    this@apply.pwd = acount.pwd
                    this@apply.admin = acount.admin
                    this@apply.adminPwd = acount.adminPwd
                })
            }
            accounts.add(acount)
        } else {
            keyDao.updateVersion(acount.name, acount.pwd, acount.admin, acount.adminPwd, acount.version)
        }
        // The version is adopted only when the crc matches and the report is newer, and only for
        // the account in use, compared by name and password.
        if (LkConfig.crc == acount.crc && LkConfig.accountVersion < acount.version) {
            val current = dataCenter.acount
            if (current.name == acount.name && current.pwd == acount.pwd) {
                LkConfig.accountVersion = acount.version
                DataCenter().setVersion()
            }
        }
    }

    override fun delAcount(acounts: Set<Acount>) {
        // Only act when every incoming account is newer than the local version
        for (acount in acounts) {
            if (acount.version <= LkConfig.accountVersion) {
                return
            }
        }
        val acount = dataCenter.acount
        // An account missing from the newer set is removed from the database, and every list entry
        // with its name is removed too.
        if (!acounts.contains(acount)) {
            keyDao.removeAcount(acount.name)
            accounts.removeAll { it.name == acount.name }
        }
    }
}
