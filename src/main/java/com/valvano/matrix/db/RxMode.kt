package com.valvano.matrix.db

import androidx.room.Ignore

/** A saved mode as the mode list shows it: one row per groupUid of rx2tx. */
class RxMode {
    var groupName: String? = null
    var groupUid: Int = 0

    /** 0 for a mode row, 100 for a title row that the list inserts. */
    @Ignore
    var type: Int = 0
}
