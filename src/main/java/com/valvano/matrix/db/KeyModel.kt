package com.valvano.matrix.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored key: an IR, UART (232/485) or GPIO command sent through the device with this mac.
 * cmdType 100 marks a header row that the screens show above a device's keys; it is not stored.
 * The `width` column carries dataType (0 hex, 1 ASCII), as KeyDao_Impl writes and reads it.
 */
@Entity
class KeyModel(
    var name: String?,
    @ColumnInfo(name = "code") var keyCode: ByteArray?,
    var rate: Int,
    var seq: Int,
    @ColumnInfo(name = "device_id") var deviceId: Int,
    @ColumnInfo(name = "group_id") var groupId: String?,
    @ColumnInfo(name = "type") var cmdType: Int,
    @ColumnInfo(name = "x") var xPoint: Int,
    @ColumnInfo(name = "y") var yPoint: Int,
    @ColumnInfo(name = "width") var dataType: Int,
    var height: Int,
    var mac: ByteArray?,
    var txname: String?,
    @PrimaryKey(autoGenerate = true) var keyId: Int = 0
) {
    /** The types sent with sendUart: 1 (RS-232), 2 (RS-485) and 4. */
    val isUart: Boolean
        get() = cmdType == 1 || cmdType == 2 || cmdType == 4
}
