/*
 * Room access to patientModel rows: read every row, insert one row, or clear the table.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface PatientModelDao {

    @Query("SELECT * from patientModel")
    fun getAll(): List<PatientModel>

    /**
     * Inserting an email that already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(patientData: PatientModel)

    @Query("DELETE from patientModel")
    fun deleteAll()
}
