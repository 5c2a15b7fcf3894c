/*
 * Room database with the User table at schema version 1. A companion factory builds it on first
 * request and returns that same instance afterwards, and Room generates the implementation of the
 * DAO accessor.
 */
package ru.gartalor.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.atomic.AtomicBoolean

@Database(
        entities = [User::class],
        version = 1
)
abstract class PersistentDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao

    companion object {

        private val initialized = AtomicBoolean()

        private lateinit var instance: PersistentDatabase

        fun getPersistentDatabase(context: Context): PersistentDatabase {
            // compareAndSet lets only the first caller build the database, and later calls return
            // the stored instance.
            if (initialized.compareAndSet(false, true)) {
                // Using applicationContext keeps the database from holding a shorter-lived context
                // such as an Activity; the file name is "database".
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    PersistentDatabase::class.java,
                    "database"
                )
                    .build()
            }

            return instance
        }

        /**
         * Wraps the lambda in a Migration for the version pair from and to, then registers it on
         * the builder.
         */
        private fun <T : RoomDatabase> RoomDatabase.Builder<T>.migration(from: Int, to: Int,
                                                                         perform: (SupportSQLiteDatabase) -> Unit) {
            addMigrations(object : Migration(from, to) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    perform(database)
                }
            })
        }

    }

}
