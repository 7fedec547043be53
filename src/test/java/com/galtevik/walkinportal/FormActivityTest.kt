/*
 * Robolectric tests of the sign-up form, driven cell by cell through its RecyclerView by adapter
 * position. They fill the form and check the PatientModel handed to the signature screen, and
 * check that sign-up reports failed checks one at a time in a fixed order. They also exercise the
 * camera path with and without permission and check that typed values and ticks survive a
 * save-and-recreate cycle. Finally, they check how leaving the form, or opening it without an
 * admin, behaves.
 */
package com.galtevik.walkinportal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import com.galtevik.walkinportal.Activity.FormActivity
import com.galtevik.walkinportal.Activity.SignatureActivity
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.PatientDataBase
import com.galtevik.walkinportal.Model.PatientModel
import com.prinonix.base64image.Base64Image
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every cell of the form is laid out at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class FormActivityTest {

    /**
     * Used by every test except the no-admin one: a FormActivity intent carrying a logged-in admin
     * and an empty bundle.
     */
    private val intent = FormActivity.newIntent(RuntimeEnvironment.getApplication(), Bundle(),
            AdminModel("admin", "token", "Galtevik Family Clinic"))

    @Before
    fun setUp() = resetDatabases()

    private fun open(): ActivityController<FormActivity> = Robolectric.buildActivity(FormActivity::class.java, intent).setup()

    private fun cell(activity: FormActivity, position: Int): View {
        // Idling the main looper lets pending layout and posted work run, so the view holder
        // exists; the !! fails the test if the position is still not laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity.findViewById<RecyclerView>(R.id.formRecycleView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun type(activity: FormActivity, position: Int, text: String) =
            cell(activity, position).findViewById<EditText>(R.id.formCellEditText).setText(text)

    private fun select(activity: FormActivity, position: Int, item: String) {
        val spinner = cell(activity, position).findViewById<Spinner>(R.id.spinner)
        // Picks the spinner entry whose item equals the label; first throws when no entry matches,
        // so a misspelt label fails loudly.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
    }

    private fun tick(activity: FormActivity, position: Int) = cell(activity, position).findViewById<CheckBox>(R.id.formCheckBox).performClick()

    private fun signUp(activity: FormActivity) = activity.findViewById<View>(R.id.formSignUpButton).performClick()

    @Test
    fun signUpOpensSignatureWithTheFilledPatient() {
        val activity = open().get()
        val log = java.io.ByteArrayOutputStream()
        val out = System.out
        // System.out is captured while the form is filled and restored in finally, so a failing
        // step does not leave it redirected.
        System.setOut(java.io.PrintStream(log, true))
        try {
            // The first name is typed with spaces around it and must come back trimmed.
            type(activity, 2, " Ada ")
            type(activity, 3, "Lovelace")
            type(activity, 6, "123456789")
            // DatePicker months count from 0, so month 11 is December and the stored birthdate
            // reads 12/10/1985.
            cell(activity, 4).findViewById<DatePicker>(R.id.datePicker).updateDate(1985, 11, 10)
            select(activity, 5, "Female")
            select(activity, 7, "Married")
            select(activity, 8, "Employed")
            type(activity, 10, "ada@example.com")
            type(activity, 11, "2175550123")
            type(activity, 14, "Springfield")
            select(activity, 15, "Illinois")
            type(activity, 17, "62701")
            // Three ticks give the three true values in the second list below; the remaining
            // permission is left false.
            tick(activity, 19)
            tick(activity, 25)
            tick(activity, 26)
        } finally {
            System.setOut(out)
        }
        // What the patient types stays out of the device log
        for (typed in listOf("Lovelace", "123456789", "1985", "ada@example.com")) assertFalse(typed, log.toString().contains(typed))
        signUp(activity)
        val next = nextStartedActivity()!!
        assertEquals(SignatureActivity::class.java.name, next.component!!.className)
        val patient = next.getSerializableExtra(SignatureActivity.PATIENT_DATA) as PatientModel
        assertEquals(listOf("Ada", "Lovelace", "12/10/1985", "Female", "Married", "Employed", "ada@example.com", "2175550123", "Illinois", "62701"),
                listOf(patient.firstName, patient.lastName, patient.birthdate, patient.gender, patient.maritalStatus,
                        patient.employmentStatus, patient.email, patient.phone, patient.state, patient.zip))
        assertEquals(listOf(true, false, true, true), listOf(patient.notiflyByMail, patient.notiflyByText, patient.releaseMedicalInfo, patient.acceptsPayment))
        assertEquals("Galtevik Family Clinic", (next.getSerializableExtra(SignatureActivity.ADMIN_DATA) as AdminModel).clinic)
    }

    @Test
    fun signUpReportsTheFirstFailedCheckInOrder() {
        val activity = open().get()
        fun expect(message: String) {
            signUp(activity)
            waitForDialog(message)
            assertEquals(null, nextStartedActivity())
        }
        // Each expect signs up, waits for the named dialog and confirms nothing was started;
        // fixing one field exposes the next check, so the order of messages is pinned.
        expect("First name is required")
        // Spaces alone still count as a missing first name.
        type(activity, 2, "   ")
        expect("First name is required")
        type(activity, 2, "Ada")
        expect("Family name is required")
        type(activity, 3, "Lovelace")
        // Four digits fail the zip check; five pass.
        type(activity, 17, "1234")
        expect("5 digits zip code required")
        type(activity, 17, "62701")
        type(activity, 10, "ada@")
        expect("Invalid email format")
        type(activity, 10, "ada@example.com")
        // Nine digits fail the phone check; ten, area code plus seven, pass.
        type(activity, 11, "217555012")
        expect("Phone number requires area code + 7 digit number")
        type(activity, 11, "2175550123")
        // One billing box is not enough; the message stays until 26 is ticked as well.
        tick(activity, 25)
        expect("You must agree to all billing permissions in order for us to process your billing")
        tick(activity, 26)
        signUp(activity)
        assertEquals(SignatureActivity::class.java.name, nextStartedActivity()!!.component!!.className)
    }

    private fun allowCamera() {
        // Registers a fake activity for ACTION_IMAGE_CAPTURE, so the package manager reports an
        // app able to take the picture.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
    }

    @Test
    fun photoFromTheCameraGoesIntoThePatient() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        allowCamera()
        val activity = open().get()
        cell(activity, 1).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // The reply carries an 8 by 8 bitmap under the data extra, the thumbnail a capture intent
        // returns; it must end up as a non-blank string in newPatient.photo.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", thumbnail))
        waitUntil("photo") { activity.newPatient.photo != null }
        assertTrue(activity.newPatient.photo!!.isNotBlank())

        // A photo that is not Base64 still answers, with no image
        var decoded: Any? = "pending"
        // decoded starts as a non-null marker so the wait below can tell an answer of null from no
        // answer yet.
        Base64Image.instance.decode("not=base64") { decoded = it }
        waitUntil("decoding answered") { decoded == null }
    }

    @Test
    fun deniedCameraPermissionIsReported() {
        allowCamera()
        val activity = open().get()
        cell(activity, 1).performClick()
        // Without granted permissions the click asks for them instead of opening the camera;
        // Robolectric records that request under this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With both permissions denied, the dialog must appear and no capture request may follow.
        activity.onRequestPermissionsResult(101, perms, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        waitForDialog("Camera Permission Denied: Please notifly administrator.")
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun formSurvivesRecreation() {
        val first = open()
        type(first.get(), 2, "Ada")
        select(first.get(), 15, "Ohio")
        tick(first.get(), 22)
        val saved = Bundle()
        // As on a rotation: the state is saved and the old screen destroyed at once
        first.pause().stop().saveInstanceState(saved).destroy()

        // setup(saved) hands the bundle to creation and state restore, as the system does after a
        // recreation.
        val again = Robolectric.buildActivity(FormActivity::class.java, intent).setup(saved).get()
        waitUntil("patient restored") { again.newPatient.firstName == "Ada" }
        assertEquals("Ohio", again.newPatient.state)
        // The tick in cell 22 shows up as permitsVoiceMail on the restored patient.
        assertTrue(again.newPatient.permitsVoiceMail)
        assertEquals("Ada", cell(again, 2).findViewById<EditText>(R.id.formCellEditText).text.toString())
        assertTrue(cell(again, 22).findViewById<CheckBox>(R.id.formCheckBox).isChecked)
        // Reads the patient table through the DAO on another thread; the test waits until no row
        // is left, so nothing stored during recreation stays behind.
        val dao = { offMainThread { PatientDataBase.getInstance(RuntimeEnvironment.getApplication())!!.patientModelDao().getAll() } }
        waitUntil("saved copy removed") { dao().isEmpty() }
    }

    @Test
    fun withoutALoggedInAdminTheFormCloses() {
        // An intent with no admin extra: the screen must show the toast and finish at once.
        val activity = Robolectric.buildActivity(FormActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FormActivity::class.java)).setup().get()
        assertEquals("Admin is not logged in, please notifly the administrator to have the app set up before use.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingAsksFirst() {
        val activity = open().get()
        // Both the up arrow and back must ask first; cancel keeps the screen open, and confirm
        // finishes it.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitForDialog("Are you sure you want to quit signing up?")
        click(cn.pedant.SweetAlert.R.id.cancel_button)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        waitForDialog("Are you sure you want to quit signing up?")
        click(cn.pedant.SweetAlert.R.id.confirm_button)
        waitUntil("finished") { activity.isFinishing }
    }
}
