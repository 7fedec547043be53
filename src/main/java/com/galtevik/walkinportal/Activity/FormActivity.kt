/*
 * Collects a walk-in patient's sign-up answers in a RecyclerView form, checks them, and hands the
 * admin and patient to SignatureActivity. customFormTypes defines the rows. FormRecyclerAdapter
 * reports edits back through setString, setBoolean, currentFocused and photoAction, which fill
 * newPatient, and updateCustomFormFromVariable copies newPatient back into the rows. When the
 * screen is saved, the patient table is cleared and newPatient is written on a worker thread; when
 * it is recreated with a saved list state, that row is read back and the table is cleared again.
 * Photos go through EasyPermissions, the camera intent and onActivityResult, and are stored as
 * Base64 strings.
 */
package com.galtevik.walkinportal.Activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import cn.pedant.SweetAlert.SweetAlertDialog

import com.prinonix.base64image.Base64Image
import com.galtevik.walkinportal.R
import com.galtevik.walkinportal.isEmailValid
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.DbWorkerThread
import com.galtevik.walkinportal.Model.PatientDataBase
import com.galtevik.walkinportal.Model.PatientModel

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_form.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class FormActivity : AppCompatActivity(), FormAdapterTransferInterface, EasyPermissions.PermissionCallbacks {

    /**
     * Read from the launching intent in onCreate; it is passed on to the signature screen only
     * when it is non-null.
     */
    private var admin: AdminModel? = null

    /**
     * Runs every database task in the order it was posted; onSaveInstanceState and onDestroy rely
     * on that order.
     */
    private lateinit var mDbWorkerThread: DbWorkerThread
    private var mDb: PatientDataBase? = null
    /**
     * Created on the main thread, so the result callbacks posted through it run on the UI thread
     * where the adapter can be touched.
     */
    val mUiHandler = Handler()
    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var adapter: FormRecyclerAdapter

    /**
     * The order of this list is the order of the form rows, and HEADER entries only split the
     * sections. The same FormType objects are given to the adapter and rewritten in place by
     * updateCustomFormFromVariable, so the list must not be replaced after onCreate.
     */
    private val customFormTypes = arrayListOf<FormType>(
        // BASIC INFO HEADER
        FormType( FormQuestionType.HEADER, "Basic Information" ),

        // BASIC INFO QUESTIONS
        FormType( FormQuestionType.PROFILEPIC, "" ),
        FormType( FormQuestionType.FIRSTNAME, "First name" ),
        FormType( FormQuestionType.LASTNAME, "Family name" ),
        FormType( FormQuestionType.BIRTHDATE, "Birthday" ),
        FormType( FormQuestionType.SEX, "Gender" ),
        FormType( FormQuestionType.SSN, "SSN" ),
        FormType( FormQuestionType.MARITALSTATUS, "Marital status" ),
        FormType( FormQuestionType.EMPLOYMENT, "Employment" ),

        // CONTACT INFO HEADER
        FormType( FormQuestionType.HEADER, "Contacts Information" ),

        // CONTACT INFO ANSWERS
        FormType( FormQuestionType.EMAIL, "Email" ),
        FormType( FormQuestionType.PHONE, "Phone number" ),
        FormType( FormQuestionType.ADDRESS1, "Address 1" ),
        FormType( FormQuestionType.ADDRESS2, "Address 2" ),
        FormType( FormQuestionType.CITY, "City" ),
        FormType( FormQuestionType.STATE,  "State/Provience" ),
        FormType( FormQuestionType.COUNTRY,  "Country" ),
        FormType( FormQuestionType.ZIP, "Zip" ),

        // UPCOMING APPOINTMENT PERMISSION HEADER
        FormType( FormQuestionType.HEADER, "Upcoming Appppointments Notification Permissions" ),
        // UPCOMING APPOINTMENT PERMISSION ANSWERS
        FormType( FormQuestionType.NOTIFYBYMAIL, "Notify by mail" ),
        FormType( FormQuestionType.NOTIFLYBYTEXT, "Notify by text" ),

        // HIPAA HEADER
        FormType( FormQuestionType.HEADER, "HIPAA Permission" ),
        // HIPAA ANSWERS
        FormType( FormQuestionType.HIPAAMSGANSWERMACHINE, "I give office the permission to leave a message on my answering machine" ),
        FormType( FormQuestionType.HIPAADISCUSSMEDICALCONDITION, "I give permission to discuss my medical condition with another person" ),

        // BILLING INFO HEADER
        FormType( FormQuestionType.HEADER, "Billing Permissions" ),

        // BILLING INFO ANSWERS
        FormType( FormQuestionType.HIPAARELEASEMEDICALINFO, "I agree to release of medical or other information to process my chaim" ),
        FormType( FormQuestionType.HIPAAASSIGNMENTPAYMENT, "I agree to accept assignment of payment" )

    )

    /**
     * The only store of the answers. It is filled field by field from the adapter callbacks,
     * replaced by the database copy on restore, and passed whole to the signature screen.
     */
    var newPatient = PatientModel(); // Create new patient

    companion object {

        const val ADMIN_DATA = "ADMIN_DATA"
        private const val TAKE_PHOTO_REQUEST = 101
        /**
         * The admin is put under ADMIN_DATA, the key onCreate reads back; without it the form
         * shows a toast and finishes.
         */
        fun newIntent(context: Context, bundle: Bundle, admin: AdminModel ): Intent {
            val intent = Intent(context, FormActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra( ADMIN_DATA, admin )
            return intent
        }

    }

    // Functions Required for Activity
    // # Override required functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        supportActionBar?.setDisplayHomeAsUpEnabled(true )

        // Check for admin
        admin = intent.extras?.get(ADMIN_DATA) as AdminModel?
        if ( admin == null ) {
            // no admin login
            Toast.makeText(this, "Admin is not logged in, please notifly the administrator to have the app set up before use.", Toast.LENGTH_LONG).show()
            finish()
        }

        //Config DB
        mDbWorkerThread = DbWorkerThread("patientDbWorkerThread")
        // Must be started before any fetch, insert or delete task is posted to it.
        mDbWorkerThread.start()
        mDb = PatientDataBase.getInstance( this )

        // Setup RecycleView Stuff
        linearLayoutManager = LinearLayoutManager(this)
        // The layout manager is kept in a field because its state is saved in onSaveInstanceState
        // and restored after the fetch below.
        formRecycleView.layoutManager = linearLayoutManager
        adapter = FormRecyclerAdapter( customFormTypes, this, this )
        formRecycleView.adapter = adapter
        // A saved list state only exists after onSaveInstanceState, which also wrote newPatient to
        // the database, so its presence decides whether to read the patient back.
        val listState: Parcelable? = savedInstanceState?.getParcelable("LIST_STATE")

        // Fetch Data
        if ( listState != null ){
            // fetchPatientFromDb posts its result through mUiHandler, so this callback runs on the
            // main thread even though the subscription starts on the io scheduler. An empty table
            // or a missing database goes to the error branch, and the form keeps its blank values.
            fetchPatientFromDb()

                    .subscribeOn(Schedulers.io())

                    .subscribe( { patient ->
                        newPatient = patient

                        // Scroll position is restored only after the data arrives, so the restored
                        // rows are the ones being positioned.
                        linearLayoutManager.onRestoreInstanceState(listState)
                        // The restored values are copied into the row objects before
                        // notifyDataSetChanged, so the adapter redraws with them.
                        this.updateCustomFormFromVariable()

                        adapter.notifyDataSetChanged()
                        println( " !!! TABLE UPDATED !!! " )

                        // clean up Room DB
                        dbDeleteAll()
                                .subscribeOn(Schedulers.io())
                                .subscribe( { } )

                    }, { error ->
                        System.out.print( " = = = = = = ")
                    })
        }

        // Setup callback button
        formSignUpButton.setOnClickListener {
            createClientAction();
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        // Save RecycleView
        if (outState != null) {
            // Stored under LIST_STATE, the key onCreate checks to decide that a restore is needed.
            outState.putParcelable("LIST_STATE", linearLayoutManager.onSaveInstanceState());
        }

        // Encode patient data to room DB. Both tasks are queued on the worker here, in order, so
        // they still run when onDestroy follows at once, as on a rotation.
        dbDeleteAll().subscribe( { } )
        // The delete is queued first because dbDeleteAll posts its task as soon as it is
        // subscribed. The table therefore ends up holding just this patient, which is the first
        // row fetchPatientFromDb returns.
        insertPatientDataInDb( newPatient )

    }

    override fun onDestroy() {

        // Destroy database
        PatientDataBase.destroyInstance()
        // Queued tasks, such as the save above, finish before a recreated screen reads them back
        mDbWorkerThread.quitSafely();
        // Blocks the main thread until the worker has drained its queue and stopped.
        mDbWorkerThread.join();
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Only the confirm button calls the real back handling; dismissing the dialog leaves the
        // form and its answers in place.
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)

                .setTitleText("Are you sure you want to quit signing up?")
                .setContentText("Won't be able to recover the info entered!")
                .setConfirmText("Yes")
                .setConfirmClickListener { dialog ->
                    dialog.dismissWithAnimation()
                    super@FormActivity.onBackPressed()
                }
                .show()
    }

    /**
     * The action bar up arrow is routed to the same confirmation as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == android.R.id.home) {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Form Adapter Communication Functions
    override fun setString(value: String, formType: FormType) {
        // Values are trimmed before storing, so a field of only spaces becomes empty and fails the
        // isEmpty checks in createClientAction. Types not listed below, such as headers and
        // PROFILEPIC, are ignored.
        val trimmedValue = value.trim();
        println( " * * * GOT VALUE for -" + formType.title + "-" );

        when( formType.formQuestionType ){

            // Each case copies one text answer into the matching newPatient field.
            FormQuestionType.FIRSTNAME -> newPatient.firstName = trimmedValue;
            FormQuestionType.LASTNAME -> newPatient.lastName = trimmedValue;
            FormQuestionType.SEX -> newPatient.gender = trimmedValue;
            FormQuestionType.BIRTHDATE -> newPatient.birthdate = trimmedValue;
            FormQuestionType.SSN -> newPatient.ssn = trimmedValue;
            FormQuestionType.EMPLOYMENT -> newPatient.employmentStatus = trimmedValue;
            FormQuestionType.MARITALSTATUS -> newPatient.maritalStatus = trimmedValue;

            // Contact info
            FormQuestionType.EMAIL -> newPatient.email = trimmedValue;
            FormQuestionType.PHONE -> newPatient.phone = trimmedValue;
            FormQuestionType.ADDRESS1 -> newPatient.address1 = trimmedValue;
            FormQuestionType.ADDRESS2 -> newPatient.address2 = trimmedValue;
            FormQuestionType.CITY -> newPatient.city = trimmedValue;
            FormQuestionType.STATE -> newPatient.state = trimmedValue;
            FormQuestionType.ZIP -> newPatient.zip = trimmedValue;
            else -> {} // Do nothing
        }
    }

    /**
     * Maps each checkbox row to one permission flag on newPatient; other types, including headers,
     * are ignored.
     */
    override fun setBoolean(value: Boolean, formType: FormType ) {
        println( " * * * GOT VALUE: -" + value + "- for -" + formType.title + "-" );
        when( formType.formQuestionType ){

            // Notification permisstions settings
            FormQuestionType.NOTIFYBYMAIL -> newPatient.notiflyByMail = value
            FormQuestionType.NOTIFLYBYTEXT -> newPatient.notiflyByText = value

            // HIPPA Permisstions Settings
            FormQuestionType.HIPAAMSGANSWERMACHINE -> newPatient.permitsVoiceMail = value
            FormQuestionType.HIPAADISCUSSMEDICALCONDITION -> newPatient.permitsMedicalDiscussion = value

            // Hippa permisstion
            FormQuestionType.HIPAARELEASEMEDICALINFO -> newPatient.releaseMedicalInfo = value
            FormQuestionType.HIPAAASSIGNMENTPAYMENT -> newPatient.acceptsPayment = value
            else -> {} // Do nothing
        }
    }

    private var lastFocusedView : View? = null
    /**
     * Keeps one field focused at a time. When a different view reports focus, the previous one is
     * cleared first; the same view reported twice is left alone. Passing null just forgets the
     * last view.
     */
    override fun currentFocused( view: View? ){

        val lastView = lastFocusedView
        if( lastView != null ){
            if( lastView != view ){
                lastFocusedView?.clearFocus()
            }
        }
        lastFocusedView = view
    }

    override fun photoAction(){
        // Taking a photo always starts with the permission check, which may launch the camera at
        // once or after the user grants access.
        validatePermissions()
    }

    // Functions for photo taking action
    // Utility Parts
    override fun onRequestPermissionsResult( requestCode: Int,
                                             permissions: Array<String>, grantResults: IntArray) {
        // EasyPermissions only learns the outcome through this forwarding; it drives both the
        // callbacks below and the @AfterPermissionGranted re-call.
        super.onRequestPermissionsResult( requestCode, permissions, grantResults )

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(TAKE_PHOTO_REQUEST)
    private fun validatePermissions() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both camera and storage permissions must be granted. When the request succeeds,
        // @AfterPermissionGranted(TAKE_PHOTO_REQUEST) calls this method again, and launchCamera
        // then runs from that second call.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Have permission, do the thing!
            launchCamera()
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions( this, getString(R.string.storage_permition_rationale_message),
                    TAKE_PHOTO_REQUEST, *perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful capture for TAKE_PHOTO_REQUEST is processed; a cancelled capture or
        // any other request goes to the default handling.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO_REQUEST) {
            processCapturedPhoto( requestCode, resultCode, data )
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only logs, because the camera is launched by the annotated re-call of
        // validatePermissions.
        println("CAMERA PERMISSION SUCESS")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Shown when either permission is refused; the camera is not launched in that case.
        SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE )
                .setTitleText("Camera Permission Denied: Please notifly administrator.")
                .show();
    }

    // Camera taking photo parts
    private fun launchCamera() {
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")

        // No output location is set, so the camera returns its picture as a small Bitmap in the
        // "data" extra, which processCapturedPhoto reads.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1); // include front face

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // If no app can handle the capture intent, nothing is started and the user gets no
            // message.
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST)
        }
    }

    private fun processCapturedPhoto(requestCode: Int, resultCode: Int, data: Intent?) {
        if( resultCode != Activity.RESULT_CANCELED && requestCode == TAKE_PHOTO_REQUEST ){

            if ( data != null ) {
                // The returned picture is read from the "data" extra, matching the capture intent,
                // which sets no output file.
                val bitmap = data.extras.get("data") as Bitmap
                // The Base64 text becomes newPatient.photo, the value updateCustomFormFromVariable
                // copies into the PROFILEPIC row. A null result leaves the previous photo in
                // place.
                Base64Image.instance.encode(bitmap) { imageString ->
                    if( imageString != null ){
                        newPatient.photo = imageString; // save photo
                        println( " > > > IMAGE MINE < < < " )
                        this.updateCustomFormFromVariable() // update Forms
                        adapter.notifyDataSetChanged()
                    }

                }
            }

            // This toast does not wait for the encoding above to finish.
            Toast.makeText(this, "Photo captured!", Toast.LENGTH_LONG).show()
        }
    }

    // Validate Patient data
    private fun createClientAction(){
        // check for minimun values required
        if( newPatient.isRequiredAvailable() ){
            // Runs only after the required-field check passes; the first problem it finds is
            // shown, and the signature screen opens only when it returns null.
            val error = clientVariableErrorCheck()
            if( error != null ) {
                SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE )
                        .setTitleText( error )
                        .show();
            } else { // go to signiture
                println( " * * * CREATEING NEW PATIENT" )
                // Copied to a local val so the null check can smart-cast the mutable admin field.
                val strongAdmin = admin;
                if( strongAdmin != null ) {
                    presentSignatureActivity( strongAdmin, newPatient )
                }
            }


        } else {
            var message = "Data Error!"

            // Picks the first missing field in this order. For example, an empty first name and a
            // 4-character zip show only "First name is required". If none of these cases match,
            // "Data Error!" is shown.
            when {
                newPatient.firstName.isEmpty() -> message = "First name is required"
                newPatient.lastName.isEmpty() -> message = "Family name is required"
                newPatient.gender.isEmpty() -> message = "Gender is required"
                newPatient.birthdate.isEmpty() -> message = "Birthdate is required"
                // Only the length is tested, so "12345" passes and "1234" fails.
                newPatient.zip.length != 5 -> message = "5 digits zip code required"
            }

            SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText( message )
                    .show();
        }
    }


    // validation string return null when no error, else will have string
    private fun clientVariableErrorCheck(): String? {

        // check email patient
        if( !newPatient.email.isEmailValid() && newPatient.email.isNotEmpty() ){
            // An empty email is allowed; only a non-empty one must pass isEmailValid.
            return "Invalid email format"

        }
        if( newPatient.phone != null ){
            // The number must be exactly 10 characters: "5551234567" passes, while "555-1234" (8)
            // fails.
            if( newPatient.phone?.length != 10 ) {
                return "Phone number requires area code + 7 digit number"
            }
        } else {
            return "Phone number requires area code + 7 digit number"
        }

        // Verify all billing confirmations confirmed

        if( !newPatient.releaseMedicalInfo || !newPatient.acceptsPayment ){
            return "You must agree to all billing permissions in order for us to process your billing"
        }

        return null; // No error
    }


    // Updates custom from vars
    public fun updateCustomFormFromVariable(){

        // Walks every row and sets its value from newPatient, the reverse of setString and
        // setBoolean; headers and types without a case are left unchanged.
        for ( type: FormType in customFormTypes ) {
            when( type.formQuestionType ){

                FormQuestionType.PROFILEPIC -> type.value = newPatient.photo
                FormQuestionType.FIRSTNAME -> type.value = newPatient.firstName
                FormQuestionType.LASTNAME -> type.value = newPatient.lastName
                FormQuestionType.SEX -> type.value = newPatient.gender
                FormQuestionType.BIRTHDATE -> type.value = newPatient.birthdate
                FormQuestionType.SSN -> type.value = newPatient.ssn
                FormQuestionType.EMPLOYMENT -> type.value = newPatient.employmentStatus
                FormQuestionType.MARITALSTATUS -> type.value = newPatient.maritalStatus

                // Contact info
                FormQuestionType.EMAIL -> type.value = newPatient.email
                FormQuestionType.PHONE -> type.value = newPatient.phone
                FormQuestionType.ADDRESS1 -> type.value = newPatient.address1
                FormQuestionType.ADDRESS2 -> type.value = newPatient.address2
                FormQuestionType.CITY -> type.value = newPatient.city
                FormQuestionType.STATE -> type.value = newPatient.state
                FormQuestionType.ZIP -> type.value = newPatient.zip

                // Notification permisstions settings
                FormQuestionType.NOTIFYBYMAIL -> type.value = if  (newPatient.notiflyByMail) "" else null
                FormQuestionType.NOTIFLYBYTEXT -> type.value = if  (newPatient.notiflyByText) "" else null

                // HIPPA Permisstions Settings
                FormQuestionType.HIPAAMSGANSWERMACHINE -> type.value = if  (newPatient.permitsVoiceMail) "" else null
                FormQuestionType.HIPAADISCUSSMEDICALCONDITION -> type.value = if  (newPatient.permitsMedicalDiscussion) "" else null

                // Hippa permisstion
                FormQuestionType.HIPAARELEASEMEDICALINFO -> type.value = if  (newPatient.releaseMedicalInfo) "" else null
                FormQuestionType.HIPAAASSIGNMENTPAYMENT -> type.value = if  (newPatient.acceptsPayment) "" else null

                else -> {}
            }
        }

    }

    // Go to signature panel
    private fun presentSignatureActivity( admin: AdminModel, patient: PatientModel ){

        // The signature screen is started from the application context with the admin and patient
        // passed through SignatureActivity.newIntent.
        val context = applicationContext
        val bundle = Bundle()
        val intent = SignatureActivity.newIntent( context, bundle, admin, patient )
        context.startActivity( intent )

    }

    // Database Protocols
    private fun fetchPatientFromDb() : Observable<PatientModel> {

        // Nothing runs until the Observable is subscribed; then the read is queued on the worker
        // thread, and the result is posted back through mUiHandler. Only the first row is emitted.
        // An empty table or a missing database or DAO is reported as an error.
        return Observable.create<PatientModel> { subscriber ->

            val task = Runnable {
                val savedPatientData = mDb?.patientModelDao()?.getAll()
                mUiHandler.post {
                    if ( savedPatientData != null ) {
                        println(" * Patient data in db: " + savedPatientData.size )
                        if( savedPatientData.isNotEmpty() ) {
                            subscriber.onNext( savedPatientData.first() )
                        } else {
                            subscriber.onError( Exception(" * NOTHING IN DB") )
                        }
                    } else {
                        println(" * patient data in db: UNAVAILABLE" )
                        subscriber.onError( Exception(" * DB ERROR") )

                    }
                }
            }

            mDbWorkerThread.postTask( task )


        }
    }

    private fun insertPatientDataInDb( patientData: PatientModel ){

        // Posted with no callback, so callers cannot tell when or whether the insert finished.
        val task = Runnable {
            mDb?.patientModelDao()?.insert( patientData )
        }
        mDbWorkerThread.postTask( task )

    }

    fun dbDeleteAll() : Observable<Boolean> {

        // As with the fetch, the delete is queued only on subscribe, and true is posted to the
        // main thread after deleteAll returns.
        return Observable.create<Boolean> { subscriber ->

            val task = Runnable {
                mDb?.patientModelDao()?.deleteAll()
                mUiHandler.post {
                    subscriber.onNext(true)
                }
            }

            mDbWorkerThread.postTask( task )

        }
    }

}
