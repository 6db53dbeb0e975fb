package com.valvano.matrix.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valvano.matrix.model.RemoteDevice
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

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

        /**
         * The process-wide database; the app queries it on the main thread, and AcountUtil on the
         * device threads. Callers keep the DAO, so it hands each call on to the database open now:
         * the statements a DAO compiles die with the database that whileClosed closes. Calls and
         * whileClosed take turns, since closing while another thread opens deadlocks in Room.
         */
        fun getKeyDao(context: Context): KeyDao {
            val app = context.applicationContext
            return Proxy.newProxyInstance(KeyDao::class.java.classLoader, arrayOf(KeyDao::class.java)) { _, method, args ->
                try {
                    synchronized(this@Companion) { method.invoke(open(app).keyDao(), *(args ?: emptyArray())) }
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            } as KeyDao
        }

        private fun open(app: Context): AppDb = db ?: synchronized(this) {
            db ?: Room.databaseBuilder(app, AppDb::class.java, NAME)
                .allowMainThreadQueries()
                .build()
                .also { db = it }
        }

        /**
         * Closes the database, so that its file holds every change, and runs job on that file:
         * DbSyncUtil copies it, or puts a peer's copy in its place. The next query opens it again.
         */
        @Synchronized
        fun whileClosed(context: Context, job: (File) -> Unit) {
            db?.close()
            db = null
            job(context.getDatabasePath(NAME))
        }
    }
}
