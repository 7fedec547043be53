/*
 * Holds a patient's intake details as a serializable Room row keyed by email, and turns them into
 * a PatientAttributes value. getPatientAttributes first checks isRequiredAvailable. It then copies
 * the fields into a patient builder and a nested contact builder, matching the stored strings to
 * enum constants by name.
 */
package com.galtevik.walkinportal.Model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

import type.Country
import type.EmploymentStatus
import type.MaritalStatus
import type.PatientAttributes
import type.PatientContactAttributes
import type.PhoneType
import type.TelephoneAttributes

/**
 * Email is the primary key, so the table holds at most one row per email address.
 */
@Entity(tableName = "patientModel")
data class PatientModel (

    @ColumnInfo(name = "firstName")
    var firstName: String,
    @ColumnInfo(name = "lastName")
    var lastName: String,
    @ColumnInfo(name = "gender")
    var gender: String,
    @ColumnInfo(name = "birthdate")
    var birthdate: String,
    @ColumnInfo(name = "maritalStatus")
    var maritalStatus: String,
    @ColumnInfo(name = "address1")
    var address1: String,
    @ColumnInfo(name = "address2")
    var address2: String,
    @ColumnInfo(name = "city")
    var city: String,
    @ColumnInfo(name = "state")
    var state: String,
    @ColumnInfo(name = "zip")
    var zip: String,
    @PrimaryKey
    @ColumnInfo(name = "email")
    var email: String) : Serializable {

     /**
      * These body fields are not constructor parameters, so they start as false or null until set.
      */
     @ColumnInfo(name = "acceptsPayment")
    var acceptsPayment: Boolean = false
     @ColumnInfo(name = "employmentStatus")
    var employmentStatus: String? = null
     @ColumnInfo(name = "notiflyBymail")
    var notiflyByMail: Boolean = false
     @ColumnInfo(name = "notiflyByText")
    var notiflyByText: Boolean = false
     @ColumnInfo(name = "permitsMedicalDiscussion")
    var permitsMedicalDiscussion: Boolean = false
     @ColumnInfo(name = "permitsVoiceMail")
    var permitsVoiceMail: Boolean = false
     @ColumnInfo(name = "phone")
    var phone: String? = null
     @ColumnInfo(name = "photo")
    var photo: String? = null
     @ColumnInfo(name = "releaseMedicalInfo")
    var releaseMedicalInfo: Boolean = false
     @ColumnInfo(name = "signaturePhoto")
    var signaturePhoto: String? = null
     @ColumnInfo(name = "ssn")
    var ssn: String? = null

    /**
     * Every constructor field starts as an empty string except gender, which starts as "M".
     * Birthdate is then replaced with today's date as yyyy-MM-dd, using the default locale and
     * time zone.
     */
    constructor(): this("","","M","","","","","","","","") {
        this.birthdate = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    }

    /**
     * Only the length of zip is checked, not its characters, so "1234" or "12345-6789" fails. A
     * default-constructed model fails because its first and last names are empty.
     */
    fun isRequiredAvailable() : Boolean {
        return firstName.isNotEmpty() && lastName.isNotEmpty() && gender.isNotEmpty() && birthdate.isNotEmpty() && zip.length == 5
    }

    /**
     * Returns null instead of a partial object when required fields are missing.
     */
    fun getPatientAttributes(): PatientAttributes? {
        if (isRequiredAvailable()) {
            val builder = PatientAttributes.builder()
            builder.first_name(firstName)
            builder.last_name(lastName)

            // Only the exact string "Female" becomes "F". Any other value, including "F" itself,
            // becomes "M".
            if (gender == "Female") {
                builder.gender("F")
            } else {
                builder.gender("M")
            }
            builder.birth_date(birthdate)
            builder.ssn(ssn)

            // The match is a case-sensitive comparison with the constant's name. If nothing
            // matches, marital status is left unset.
            for(status in MaritalStatus.values()) {
                if (status.name == maritalStatus) {
                    builder.marital_status(status)
                }
            }

            // A null employmentStatus matches no constant name, so the field stays unset.
            for(status in EmploymentStatus.values()) {
                if (status.name == this.employmentStatus) {
                    builder.employment_status(status)
                }
            }

            val contactInfo = PatientContactAttributes.builder()

            contactInfo.address1(address1)
            contactInfo.address2(address2)
            contactInfo.city(city)
            contactInfo.state(state)
            contactInfo.zip(zip)
            // Country is always UnitedStates, whatever the stored address says.
            contactInfo.country(Country.UnitedStates)
            contactInfo.email(email)

            // A non-null phone becomes a one-entry telephone list of type Home. A null phone
            // leaves telephones unset.
            phone?.let {
                val contactPhone = TelephoneAttributes.builder()
                contactPhone.phone_type(PhoneType.Home)
                contactPhone.number(it)
                contactInfo.telephones(listOf(contactPhone.build()))
            }

            builder.patient_contact_info(contactInfo.build())
            builder.notify_by_email(notiflyByMail)
            builder.notify_by_text(notiflyByText)
            builder.permits_voicemail(permitsVoiceMail)
            builder.permits_medical_condition_discussion(permitsMedicalDiscussion)
            builder.releases_medical_info(releaseMedicalInfo)
            builder.accepts_payment_assignment(acceptsPayment)
            // Photos are passed only when non-null.
            photo?.let { builder.photo(it) }
            signaturePhoto?.let { builder.signature_photo(it) }

            return builder.build()
        }

       return null
    }
}
