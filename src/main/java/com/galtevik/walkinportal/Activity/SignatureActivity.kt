/*
 * Collects a patient's handwritten signature, stores it as a base64 image on the patient model,
 * and submits the patient through PtApiService before opening CompleteActivity. newIntent packs
 * the admin and patient models as extras, and onCreate reads them back and fills in the consent
 * text. saveSigAction encodes the pad's bitmap, converts the patient to PatientAttributes and
 * hands them to graphCreateClient. That method runs the request on an IO thread and handles the
 * outcome on the main thread. Encoding or conversion failures show a fixed error dialog, and
 * request failures show the error's own message.
 */
package com.galtevik.walkinportal.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.github.gcacace.signaturepad.views.SignaturePad
import com.prinonix.base64image.Base64Image
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.PatientModel
import com.galtevik.walkinportal.PtApiService
import com.galtevik.walkinportal.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import type.PatientAttributes

class SignatureActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the ADMIN_DATA extra, then read for the clinic name in the consent
     * text and for the token in graphCreateClient.
     */
    private var admin: AdminModel? = null

    companion object {
        const val ADMIN_DATA = "ADMIN_DATA"
        const val PATIENT_DATA = "PATIENT_DATA"

        fun newIntent(context: Context, bundle: Bundle, admin: AdminModel, patient: PatientModel): Intent {
            val intent = Intent(context, SignatureActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
            // non-Activity context such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(ADMIN_DATA, admin)
            intent.putExtra(PATIENT_DATA, patient)
            return intent
        }
    }

    internal var patient: PatientModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        admin = intent.extras?.get(ADMIN_DATA) as AdminModel

        patient = intent.extras?.get(PATIENT_DATA) as PatientModel

        // With an admin, the consent text names its clinic; otherwise it falls back to the generic
        // wording "the clinic".
        if (admin != null) {
            val agreementText = findViewById<TextView>(R.id.signatureAgreementText)
            agreementText.text = "By signing above you consent to receive treatment from " + admin!!.clinic + " and state that the information that you have provided is accurate."
        } else {
            val agreementText = findViewById<TextView>(R.id.signatureAgreementText)
            agreementText.text = "By signing above you consent to receive treatment from the clinic and state that the information that you have provided is accurate."
        }

        val mSignaturePad = findViewById<SignaturePad>(R.id.mSignaturePad)
        mSignaturePad.setOnSignedListener(
                object : SignaturePad.OnSignedListener {
                    override fun onStartSigning() {
                    }
                    override fun onSigned() {
                    }
                    override fun onClear() {
                    }
                }
        )

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item != null && item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun backButtonAction(view: View) {
        finish()
    }

    fun clearSigAction(view: View) {
        val mSignaturePad = findViewById<SignaturePad>(R.id.mSignaturePad)
        mSignaturePad.clear()
    }

    fun saveSigAction(view: View) {
        println(" > > > SAVE SIG IMAGE THEN GRAPH < < < ")
        // A non-cancelable progress dialog keeps the user from leaving or tapping again while the
        // bitmap is encoded.
        val tempDialog: SweetAlertDialog = SweetAlertDialog(this@SignatureActivity, SweetAlertDialog.PROGRESS_TYPE)
        tempDialog.progressHelper.barColor = R.color.colorPrimary
        tempDialog.titleText = "Loading"
        tempDialog.setCancelable(false)
        tempDialog.show()

        val mSignaturePad = findViewById<SignaturePad>(R.id.mSignaturePad)
        val bitmap = mSignaturePad.signatureBitmap
        // The mutable property is copied into a local so it can be smart-cast to non-null, and the
        // callback below works on this snapshot.
        val thePatient = patient
        if (thePatient != null) {
            Base64Image.instance.encode(bitmap) { encodedImage: String? ->
                if (encodedImage != null) {
                    // This dialog is dismissed before graphCreateClient shows its own, so the two
                    // never stack.
                    tempDialog.dismissWithAnimation()
                    // The signature is assigned before getPatientAttributes is called, so the
                    // conversion sees the new value.
                    thePatient.signaturePhoto = encodedImage
                    val newClient = thePatient.getPatientAttributes()
                    if (newClient != null) {
                        graphCreateClient(newClient)
                    } else {
                        showPatientDataError()
                    }
                } else {
                    // A null encoding is treated like bad patient data and gets the same error
                    // dialog.
                    tempDialog.dismissWithAnimation()
                    showPatientDataError()
                }
            }
        } else {
            tempDialog.dismissWithAnimation()
            showPatientDataError()
        }
    }

    fun showPatientDataError() {
        SweetAlertDialog(this@SignatureActivity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Incorrect data format, please try again.")
                .show()
    }

    fun graphCreateClient(patientAttributes: PatientAttributes) {
        val theAdmin = admin
        // If there is no admin, no request is made and no dialog appears, so the user sees nothing
        // after the first dialog closes.
        if(theAdmin != null) {
            val tempDialog: SweetAlertDialog = SweetAlertDialog(this@SignatureActivity, SweetAlertDialog.PROGRESS_TYPE)
            tempDialog.progressHelper.barColor = R.color.colorPrimary
            tempDialog.titleText = "Loading"
            tempDialog.setCancelable(false)
            tempDialog.show()
            // Subscribing on Schedulers.io keeps the network call off the main thread, and
            // observing on the main thread lets the callbacks touch dialogs and start activities.
            PtApiService.graphCreateNewPatient(patientAttributes, theAdmin.token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        tempDialog.dismissWithAnimation()
                        // The patient is read again from the field at result time, and the
                        // completion screen opens only if it is non-null.
                        val thePatient = this.patient
                        if (thePatient != null) {
                            presentCompleteActivity(theAdmin, thePatient)
                        }
                    }, { error ->
                        tempDialog.dismissWithAnimation()
                        // The error's localized message is shown as the dialog title, and the user
                        // stays on this screen to retry.
                        SweetAlertDialog(this@SignatureActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(error.localizedMessage)
                                .show()
                    })
        }
    }

    internal fun presentCompleteActivity(admin: AdminModel, patient: PatientModel) {
        // The Bundle() passed here is a fresh, empty one, and the activity is started from the
        // application context rather than from this activity.
        val newIntent = CompleteActivity.newIntent(applicationContext, Bundle(), admin, patient)
        applicationContext.startActivity(newIntent)
    }
}
