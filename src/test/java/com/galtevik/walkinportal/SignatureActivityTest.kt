/*
 * Robolectric tests of SignatureActivity, opened through its newIntent with an admin and a
 * patient. A stroke is drawn on the SignaturePad with touch events. Save then sends the patient to
 * the local portal and starts CompleteActivity, or shows the portal's refusal in a dialog. The
 * tests also cover the clear, back and up controls, and check that a create call disposed before
 * it fails hands nothing to RxJava's global error handler.
 */
package com.galtevik.walkinportal

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.galtevik.walkinportal.Activity.CompleteActivity
import com.galtevik.walkinportal.Activity.SignatureActivity
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.PatientModel
import com.github.gcacace.signaturepad.views.SignaturePad
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignatureActivityTest {

    @Before
    fun setUp() = resetDatabases()

    private fun open(admin: AdminModel, patient: PatientModel = validPatient()): SignatureActivity =
            Robolectric.buildActivity(SignatureActivity::class.java,
                    SignatureActivity.newIntent(RuntimeEnvironment.getApplication(), Bundle(), admin, patient)).setup().get()

    /**
     * Sends down, move and up at x = 10, 60 and 120 with y = 20 + x/4 (22.5, 35, 50). Event times
     * are offset by x milliseconds, so each point comes later than the one before and the pad
     * stops being empty.
     */
    private fun sign(activity: SignatureActivity): SignaturePad {
        val pad = activity.findViewById<SignaturePad>(R.id.mSignaturePad)
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + x.toLong(), action, x, 20f + x / 4, 0))
        }
        return pad
    }

    @Test
    fun saveSendsTheSignedPatientAndOpensCompletion() {
        val admin = loggedInAdmin()
        val activity = open(admin)
        // The consent text names the clinic of the admin that was passed in.
        assertEquals("By signing above you consent to receive treatment from Galtevik Family Clinic and state that the information that you have provided is accurate.",
                activity.findViewById<TextView>(R.id.signatureAgreementText).text)
        sign(activity)
        // The portal stays alive across tests and keeps every patient it receives, so the count
        // taken before the click indexes the patient this save sent.
        val received = portal.patients().size
        activity.findViewById<View>(R.id.saveButton).performClick()
        var next: android.content.Intent? = null
        waitUntil("completion") { next = nextStartedActivity(); next != null }
        assertEquals(CompleteActivity::class.java.name, next!!.component!!.className)
        val sent = portal.patients()[received]
        // The expected values show how the app maps fields: gender "Female" is sent as "F", and
        // the birth date is passed through unchanged.
        assertEquals(listOf("Ada", "Lovelace", "F", "12/10/1985", "Married", "Employed"),
                listOf("first_name", "last_name", "gender", "birth_date", "marital_status", "employment_status").map { sent[it] })
        val contact = sent["patient_contact_info"] as Map<*, *>
        assertEquals(listOf("Illinois", "62701", "UnitedStates", "ada@example.com"), listOf("state", "zip", "country", "email").map { contact[it] })
        // The phone number is sent as the number of the first telephones entry.
        assertEquals("2175550123", ((contact["telephones"] as List<*>)[0] as Map<*, *>)["number"])
        assertEquals(true, sent["accepts_payment_assignment"])
        // The drawn stroke is sent as a non-blank signature_photo string.
        assertTrue((sent["signature_photo"] as String).isNotBlank())
    }

    @Test
    fun refusedPatientShowsTheServerMessage() {
        // The portal checks the token before the patient fields, so this unissued token is refused
        // even without a signature. The error message becomes the dialog title.
        val activity = open(AdminModel("admin", "expired token", "Galtevik Family Clinic"))
        activity.findViewById<View>(R.id.saveButton).performClick()
        waitForDialog("Invalid session token")
        assertEquals(null, nextStartedActivity())
    }

    @Test
    fun sendingDroppedBeforeItsRefusalReportsNothing() {
        // A signature is set so that the attributes can be built without the pad.
        val attributes = validPatient().apply { signaturePhoto = "c2lnbmVk" }.getPatientAttributes()!!
        assertEquals(emptyList<Throwable>(), undeliverableErrors {
            // Disposed right after subscribing. The refusal that may arrive later, within the two
            // seconds that undeliverableErrors waits, must not reach the global handler.
            PtApiService.graphCreateNewPatient(attributes, "expired token").subscribe({ }, { }).dispose()
        })
    }

    @Test
    fun clearEmptiesThePadAndBackOrUpCloseTheScreen() {
        val activity = open(AdminModel())
        val pad = sign(activity)
        assertFalse(pad.isEmpty)
        activity.findViewById<View>(R.id.clearButton).performClick()
        assertTrue(pad.isEmpty)
        activity.findViewById<View>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
        // A fresh activity is opened because the first one is already finishing.
        val other = open(AdminModel())
        // android.R.id.home is the action bar's up item.
        shadowOf(other).clickMenuItem(android.R.id.home)
        assertTrue(other.isFinishing)
    }
}
