package com.valvano.matrix.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of a saved mode. All rows of a mode share groupUid and groupName. Below 10000000 a row
 * routes the RX (rxId, rxMac) to the TX group txId; from 10000000 up the mode is an RX-Pro layout,
 * with txId and rxId holding the view's width and height.
 */
@Entity(tableName = "rx2tx")
class Rx2Tx {
    var rxId: Int = 0
    var txId: Int = 0
    var rxMac: ByteArray? = null
    var txMac: ByteArray? = null
    var groupUid: Int = 0
    var groupName: String? = null

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0
}
