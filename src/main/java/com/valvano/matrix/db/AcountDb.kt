/*
 * Room entity for the account table, with a unique index on name. Room ignores code, error and
 * delete, so they exist only in memory. Equality and hashing use name and pwd alone, so uid plays
 * no part.
 */
package com.valvano.matrix.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "account", indices = [Index(value = ["name"], unique = true)])
class AcountDb(@Ignore val code: Int = 1000018, @Ignore var error: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AcountDb) return false
        return other.name == this.name && other.pwd == this.pwd
    }

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0L

    var name: String = ""
    var pwd: String = ""
    var admin = ""
    var adminPwd = ""

    var version = 0
    var crc = 0
    @Ignore
    var delete = 0

    /**
     * True only for a non-empty name where name and pwd equal admin and adminPwd.
     */
    fun isManager(): Boolean {
        if (name.isEmpty()) return false
        return name == admin && pwd == adminPwd
    }

    override fun hashCode(): Int {
        return (558 + name.hashCode()) * 31 + pwd.hashCode()
    }

    override fun toString(): String {
        return "{name :${name}, password:${pwd}}"
    }
}
