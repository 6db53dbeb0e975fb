package com.valvano.matrix.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valvano.matrix.model.RemoteDevice
import java.io.File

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
        private const val NAME = "matrix.db"

        @Volatile
        private var db: AppDb? = null

        /** The process-wide database; every caller queries it on the main thread. */
        fun getKeyDao(context: Context): KeyDao {
            val appDb = db ?: synchronized(this) {
                db ?: Room.databaseBuilder(context.applicationContext, AppDb::class.java, NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { db = it }
            }
            return appDb.keyDao()
        }

        /**
         * Closes the database, so that its file holds every change, and runs job on that file:
         * DbSyncUtil copies it, or puts a peer's copy in its place. The next query opens it again.
         */
        @Synchronized
        fun whileClosed(context: Context, job: (File) -> Unit) {
            db?.close()
            job(context.getDatabasePath(NAME))
        }
    }
}
