/*
 * Lists each kind of question the intake form can hold, from header and profile picture through
 * contact, address, notification and HIPAA items.
 */
package com.galtevik.walkinportal.Activity

enum class FormQuestionType {
    HEADER,
    PROFILEPIC,
    FIRSTNAME,
    LASTNAME,
    BIRTHDATE,
    SEX,
    SSN,
    MARITALSTATUS,
    EMPLOYMENT,
    EMAIL,
    PHONE,
    ADDRESS1,
    ADDRESS2,
    CITY,
    STATE,
    COUNTRY,
    ZIP,
    NOTIFYBYMAIL,
    NOTIFLYBYTEXT,
    HIPAAMSGANSWERMACHINE,
    HIPAADISCUSSMEDICALCONDITION,
    HIPAARELEASEMEDICALINFO,
    HIPAAASSIGNMENTPAYMENT
}
