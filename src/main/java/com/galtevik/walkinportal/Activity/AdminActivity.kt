/*
 * Runs an admin's log-in and log-out on one screen. The single button always clears the stored
 * admin rows on a worker thread first. It then logs in if the credential fields are showing, or
 * resets to the logged-out view. A login posts the credentials, uses the returned token to fetch
 * the practice name, and only then saves the admin in memory and in the database and switches to
 * the logged-in view. onCreate starts the worker thread and opens the database before any task is
 * posted, and onDestroy disposes pending requests, closes the database and stops the thread.
 */
package com.galtevik.walkinportal.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.prinonix.base64image.Base64Image
import com.galtevik.walkinportal.Model.AdminDataBase
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.DbWorkerThread
import com.galtevik.walkinportal.PtApiService
import com.galtevik.walkinportal.R

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_admin.*

class AdminActivity : AppCompatActivity() {

    // Built on first access, which happens only inside adminLogin.
    private val apiService: PtApiService by lazy { PtApiService.create() }
    // Created and started in onCreate; posting a task before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mDbWorkerThread: DbWorkerThread
    var mDb: AdminDataBase? = null
    // Set only after both the login and the clinic lookup succeed; onActivityResult writes the
    // encoded photo into it.
    private var admin: AdminModel? = null
    // A no-argument Handler binds to the looper of the constructing thread, which for an activity
    // is the main thread, so posts through it run on the UI thread.
    val mUiHandler = Handler()
    // The login requests, disposed with the screen so their results never reach a destroyed one
    private val requests = CompositeDisposable()

    companion object {
        fun newIntent(context: Context, bundle: Bundle): Intent {
            val intent = Intent(context, AdminActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Database work runs on this thread, off the main thread.
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
        mDb = AdminDataBase.getInstance(this)
        // The screen always opens logged out, since a press of the button also clears any stored
        // admin.
        showLogOutUi()

        loginButton.setOnClickListener {
            val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
            pDialog.progressHelper.barColor = R.color.colorPrimary
            pDialog.titleText = "Loading"
            pDialog.setCancelable(false)
            pDialog.show()

            // The emission is posted through mUiHandler, so the subscribe callback runs on the
            // main thread and may touch views, even with subscribeOn(io).
            // Stored admin data is always cleared first; then either log in or show the logged-out state
            dbDeleteAll()
                    .subscribeOn(Schedulers.io())
                    .subscribe {
                        pDialog.dismissWithAnimation()
                        // The visibility of the fields serves as the login state: visible means
                        // logged out, so the press logs in; hidden, after showLogInUi, means the
                        // delete just done was the log-out.
                        if( textViewsLayout1.visibility == View.VISIBLE )
                            adminLogin(userNameEditText.text.toString(), passwordEditText.text.toString())
                        else showLogOutUi()
                    }
        }

    }

    override fun onDestroy() {
        // Disposing first keeps late network results from touching views or showing dialogs on a
        // destroyed screen.
        requests.dispose()
        AdminDataBase.destroyInstance()
        mDbWorkerThread.quit()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        var handled = false
        when(item?.itemId) {
            android.R.id.home -> {
                finish()
                handled = true
            }
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item)
        return handled
    }

    // Hiding both input layouts is what makes the next button press act as a log-out.
    private fun showLogInUi(username: String?) {
        textViewsLayout1.visibility = View.GONE
        textViewsLayout2.visibility = View.GONE
        loggedInText.visibility = View.VISIBLE
        loggedInText.text = "Logged in as: $username"
        loginButton.text = "Log out"
    }

    fun showLogOutUi(){
        textViewsLayout1.visibility = View.VISIBLE
        textViewsLayout2.visibility = View.VISIBLE
        loggedInText.visibility = View.GONE
        loggedInText.text = "Logged out"
        loginButton.text = "Login"
        adminImageLayout.visibility = View.GONE

    }

    // Emits true once, after deleteAll has run on the worker thread, and emits it even when mDb is
    // null. It sends no completion, so subscribers get only that single value.
    fun dbDeleteAll(): Observable<Boolean> {
        return Observable.create { subscriber: ObservableEmitter<Boolean> ->

            val task = Runnable {
                mDb?.adminModelDao()?.deleteAll()
                mUiHandler.post { subscriber.onNext(true) }
            }
            mDbWorkerThread.postTask(task)
        }
    }

    fun adminLogin(username: String, password: String) {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = R.color.colorPrimary
        pDialog.titleText = "Loading"
        pDialog.setCancelable(false)
        pDialog.show()

        // Both results are observed on the main thread, so the dialogs and views can be updated
        // directly.
        requests.add(apiService.login(username,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                   println("Success")
                   pDialog.dismissWithAnimation()
                    // A fresh model holding the typed username and the returned token; the admin
                    // field stays unset until the clinic lookup succeeds.
                    getAdminInfo(AdminModel().apply {
                        this.username = username
                        this.token = it.token
                    })
                },{
                    println("ERROR")
                    pDialog.dismissWithAnimation()
                    SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Incorrect username or password!")
                            .show()
                    showLogOutUi()
                }))
    }

    private fun getAdminInfo(admin: AdminModel) {
        requests.add(PtApiService.graphGetUserPracticeName(admin.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    admin.clinic = it
                    this.admin = admin
                    // Runs after the delete posted on the same worker thread, so the table ends
                    // with only this admin.
                    insertAdminDataInDb(admin)
                    showLogInUi(admin.username)
                },{
                    SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server error: cannot get clinic info")
                            .show()
                }))
    }

    private fun insertAdminDataInDb(adminData: AdminModel) {
        val runnable = Runnable {
            mDb?.adminModelDao()?.insert(adminData)
        }
        mDbWorkerThread.postTask(runnable)
    }

    private fun selectImageInAlbum() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The check avoids ActivityNotFoundException when no app can pick an image.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        println("ON ACTIVITY RESULT")
        if (resultCode != Activity.RESULT_OK) println(" NOT GOOD")
        // Only request 100 with RESULT_OK is handled here; anything else goes to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val imageBitmap = data.extras.get("data") as Bitmap
            // The encoded photo is kept only on the in-memory admin and is not written to the
            // database.
            Base64Image.instance.encode(imageBitmap) {
                if(it != null) admin?.photo = it
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setUpAdminImage(){
        // The default image stays in place unless a stored photo decodes to a non-null bitmap.
        adminImageView.setImageResource(R.mipmap.default_launcher)
        admin?.let {
            it.photo?.let { photo ->
                Base64Image.instance.decode(photo) { image: Bitmap? ->
                    if (image != null) {
                        adminImageView.setImageBitmap(image)
                    }
                }
            }
        }
    }

    fun adminImageLayoutClicked(view: View) {
    }
}
