package com.valvano.matrix.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A remote on the IR screen; its keys are the KeyModel rows whose device_id is its uid. */
@Entity(tableName = "remote")
class RemoteDevice(
    var name: String,
    @ColumnInfo(name = "device_id") var deviceId: String? = null,
    var mac: ByteArray? = null,
    @PrimaryKey(autoGenerate = true) var uid: Int = 0
)
