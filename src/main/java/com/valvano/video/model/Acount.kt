/*
 * Holds account credentials. equals and hashCode use only name and pwd, so uid, version and crc do
 * not affect equality. isManager requires a non-empty name equal to admin and a pwd equal to
 * adminPwd.
 */
package com.valvano.video.model

class Acount(val code: Int? = 1000018, var error: String? = null) {

    var uid: Long = 0
    var version: Int = 0
    var name: String = ""
    var pwd: String = ""
    var crc: Int = 0
    var admin: String = ""
    var adminPwd: String = ""

    val isManager: Boolean
        get() {
            return name.isNotEmpty() && name == admin && pwd == adminPwd
        }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other == null || other !is Acount) {
            return false
        }
        return other.name == name && other.pwd == pwd
    }

    override fun hashCode(): Int {
        return (558 + this.name.hashCode()) * 31 + this.pwd.hashCode()
    }

    override fun toString(): String {
        return "{name :$name, password:$pwd}"
    }

}
