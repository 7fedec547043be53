/*
 * Provides one process-wide Room database, stored in the file patient.db, that holds PatientModel
 * entities and hands out their DAO. Callers share it through getInstance and can drop the cached
 * reference with destroyInstance.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(entities = [PatientModel::class], version = 1)
abstract class PatientDataBase : RoomDatabase() {
    abstract fun patientModelDao(): PatientModelDao

    companion object {
        /**
         * Volatile, so a database set by one thread is seen by other threads before they reach the
         * lock.
         */
        @Volatile
        private var instance: PatientDataBase? = null

        fun getInstance(context: Context): PatientDataBase? {
            if (instance == null) {
                synchronized(PatientDataBase::class) {
                    // Checked again under the lock, so two first callers get the same database
                    instance = instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        PatientDataBase::class.java, "patient.db"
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
