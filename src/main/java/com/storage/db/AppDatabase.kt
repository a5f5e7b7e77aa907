/*
 * Opens the app's single Room database lazily through getInstance, using the application context.
 * The @Volatile field and the second null check inside synchronized make concurrent first callers
 * build it only once.
 */
package com.storage.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.dao.FileDao
import app.db.dao.FileEntity
import com.app.viewmodels.StartupApplication

/** The app's Room database: the scanned-file table of app/db (FileEntity) behind FileDao. */
@Database(entities = [FileEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun photoDao(): FileDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(): AppDatabase = instance ?: synchronized(this) {
            // The inner check catches a thread that waited on the lock while another thread built
            // the instance.
            instance ?: Room.databaseBuilder(
                StartupApplication.getContextDelegate(), AppDatabase::class.java, "app_files.db"
            ).build().also { instance = it }
        }
    }
}
