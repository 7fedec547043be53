/*
 * Room entity for one admin row, keyed by username, and Serializable so a whole record can be
 * passed between components.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

import java.io.Serializable

@Entity(tableName = "adminModel")
data class AdminModel(
    @PrimaryKey @NonNull var username: String,
    @ColumnInfo(name = "token") var token: String,
    @ColumnInfo(name = "clinic") var clinic: String
):Serializable{
    @ColumnInfo(name = "photo") var photo: String? = null

    /**
     * Allows building an instance without arguments, with photo left null.
     */
    constructor() : this("","","")
}
