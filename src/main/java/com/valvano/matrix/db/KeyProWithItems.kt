package com.valvano.matrix.db

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/** A key group with the keys linked to it through keyitem. */
class KeyProWithItems(
    @Embedded val keyPro: KeyProModel,
    @Relation(
        parentColumn = "proId",
        entityColumn = "keyId",
        associateBy = Junction(KeyItemMode::class)
    )
    val keys: MutableList<KeyModel>
)
