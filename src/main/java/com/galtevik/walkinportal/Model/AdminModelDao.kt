/*
 * Room DAO for the adminModel table that reads every row, writes one row, or empties the table.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface AdminModelDao {

    @Query("SELECT * from adminModel")
    fun getAll(): List<AdminModel>


    /**
     * REPLACE makes an insert with an existing username overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(adminData: AdminModel)


    @Query("DELETE from adminModel")
    fun deleteAll()

}
