package com.valvano.matrix.db

import androidx.room.Entity

/** Links a key to a key group (keypro); the pair is the key of the row. */
@Entity(tableName = "keyitem", primaryKeys = ["keyId", "proId"])
class KeyItemMode(var keyId: Int, var proId: Int)
