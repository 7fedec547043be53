/*
 * Provides one process-wide Room database, stored in the file admin.db, that holds AdminModel rows
 * and hands out their DAO. Callers share it through getInstance and can drop the cached reference
 * with destroyInstance.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(entities = [AdminModel::class], version = 1)
abstract class AdminDataBase : RoomDatabase() {

    abstract fun adminModelDao(): AdminModelDao

    companion object {
        /**
         * Volatile, so a database set by one thread is seen by other threads before they reach the
         * lock.
         */
        @Volatile
        private var instance: AdminDataBase? = null

        fun getInstance(context: Context): AdminDataBase? {
            if (instance == null) {
                synchronized(AdminDataBase::class) {
                    // Checked again under the lock, so two first callers get the same database
                    instance = instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        AdminDataBase::class.java, "admin.db"
                    ).build()
                }
            }
            return instance
        }

        /**
         * Only clears the cached reference, so the next getInstance call builds a new database
         * object.
         */
        fun destroyInstance() {
            instance = null
        }

    }


}
