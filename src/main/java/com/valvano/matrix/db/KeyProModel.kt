package com.valvano.matrix.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user's group of keys, shown in seq order. */
@Entity(tableName = "keypro")
class KeyProModel(
    var name: String,
    var seq: Int,
    @PrimaryKey(autoGenerate = true) var proId: Int = 0
)
