package com.valvano.matrix.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valvano.matrix.model.RemoteDevice

/**
 * The app's Room database. Room's annotation processor is not run (it would regenerate the
 * committed KeyDao_Impl), so AppDb_Impl is written by hand.
 */
@Database(
    entities = [KeyModel::class, RemoteDevice::class, KeyProModel::class, KeyItemMode::class,
        Rx2Tx::class, AcountDb::class],
    version = 1,
    exportSchema = false
)
abstract class AppDb : RoomDatabase() {
    abstract fun keyDao(): KeyDao

    companion object {
        @Volatile
        private var db: AppDb? = null

        /** The process-wide database; every caller queries it on the main thread. */
        fun getKeyDao(context: Context): KeyDao {
            val appDb = db ?: synchronized(this) {
                db ?: Room.databaseBuilder(context.applicationContext, AppDb::class.java, "matrix.db")
                    .allowMainThreadQueries()
                    .build()
                    .also { db = it }
            }
            return appDb.keyDao()
        }
    }
}
