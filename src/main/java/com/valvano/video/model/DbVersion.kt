package com.valvano.video.model

/**
 * The key database's version, sent as JSON (200044) to sync it with an RxPro.
 */
class DbVersion {
    var md5: String? = null
    var size: Long = 0
    var time: Long = 0
}
