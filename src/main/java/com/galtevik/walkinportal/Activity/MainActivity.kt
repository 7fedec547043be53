/*
 * Shows the welcome screen: on each resume it reads the first stored admin row and greets the user
 * with its clinic name. Database reads run on a dedicated worker thread, and their results are
 * posted back through a main-thread Handler, so the Observable callbacks can touch views directly.
 * The join button uses the cached admin or reads it again, then fetches the practice name over the
 * network with the admin token before opening the form screen. Any failure dismisses the progress
 * dialog and shows a generic greeting or an error alert.
 */
package com.galtevik.walkinportal.Activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.galtevik.walkinportal.Model.AdminDataBase
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.DbWorkerThread
import com.galtevik.walkinportal.PtApiService
import com.galtevik.walkinportal.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainActivity : AppCompatActivity() {

    /**
     * Started in onCreate and quit in onDestroy; every database query is posted to it.
     */
    private lateinit var mDbWorkerThread: DbWorkerThread
    private var mDb: AdminDataBase? = null
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main looper.
     */
    val mUiHandler = Handler()
    /**
     * Null until a database read succeeds; the join button reuses it to skip a second read.
     */
    private var admin: AdminModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
        mDb = AdminDataBase.getInstance(this)
    }

    override fun onDestroy() {
        AdminDataBase.destroyInstance()
        mDbWorkerThread.quit()
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()

        // * FETCH ADMIN DATA FROM DB
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = R.color.colorPrimary
        pDialog.titleText = "Loading"
        pDialog.setCancelable(false)
        pDialog.show()
        // Callbacks arrive on the main thread because fetchAdminFromDb posts through mUiHandler,
        // so the title can be set here without observeOn.
        fetchAdminFromDb().subscribeOn(Schedulers.io()).subscribe(
            {
                pDialog.dismissWithAnimation()
                println(" * GOT ADMIN FROM DB")
                this.admin = it
                findViewById<TextView>(R.id.titleTextView).text = "Welcome to ${it.clinic} !"
            },
            {
                pDialog.dismissWithAnimation()
                println(" * GOT ADMIN DB ERROR")
                findViewById<TextView>(R.id.titleTextView).text = "Welcome to our clinic !"
            }
        )
    }

    /**
     * With a cached admin it goes straight to the network step; otherwise it reads the database
     * first and, on an empty table or a missing database, tells the user the app is not set up.
     */
    fun joinUsButtonOnClick(view: View) {
        if (admin != null) {
            getAdminInfo(admin!!)
        } else {
            // * FETCH ADMIN DATA FROM DB
            val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
            pDialog.progressHelper.barColor = R.color.colorPrimary
            pDialog.titleText = "Loading"
            pDialog.setCancelable(false)
            pDialog.show()
            fetchAdminFromDb().subscribeOn(Schedulers.io()).subscribe(
                {
                    pDialog.dismissWithAnimation()
                    println(" * GOT ADMIN FROM DB")
                    this.admin = it
                    getAdminInfo(it)
                    findViewById<TextView>(R.id.titleTextView).text = "Welcome to ${it.clinic} !"
                },
                {
                    pDialog.dismissWithAnimation()
                    println(" * GOT ADMIN DB ERROR")
                    findViewById<TextView>(R.id.titleTextView).text = "Welcome to our clinic !"
                    // * TELL THE USER THE APP IS NOT SET UP
                    val alertDialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    // Shown only for a database failure; a failed network lookup in getAdminInfo
                    // shows the same message.
                    alertDialog.setTitleText("Admin is not logged in, please notifly the administrator to have the app set up before use.").show()
                }
            )
        }
    }

    fun adminButtonOnClick(view: View) {
        val  intent = AdminActivity.newIntent(applicationContext, Bundle())
        applicationContext.startActivity(intent)
    }

    private fun fetchAdminFromDb(): Observable<AdminModel> {
        // Emits the first row of getAll, or an error: "NOTHING IN DB" for an empty list, "DB
        // ERROR" when the database or the list is null. For example, three stored rows yield only
        // the first.
        return Observable.create<AdminModel> { subscriber ->
            val task = Runnable {
                val adminList = mDb?.adminModelDao()?.getAll()
                // Posting to mUiHandler moves the subscriber callbacks from the worker thread onto
                // the main thread.
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        if (adminList != null) {
                            println(" * admin data in db: ${adminList.size}")
                            if (adminList.size > 0) {
                                subscriber.onNext(adminList.first())
                            } else {
                                subscriber.onError(Exception(" * NOTHING IN DB"))
                            }
                        } else {
                            println(" * admin data in db: UNAVAILABLE")
                            subscriber.onError(Exception(" * DB ERROR"))
                        }
                    }
                })
            }
            // The query itself runs on the worker thread; the io scheduler only runs this posting
            // step.
            mDbWorkerThread.postTask(task)
        }
    }

    /**
     * Looks up the practice name with the admin token, writes it into admin.clinic, then passes
     * the updated admin to FormActivity. Both callers pass the cached admin field, so the new
     * clinic name stays on the cached admin for later joins.
     */
    private fun getAdminInfo(admin: AdminModel) {
        val pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = R.color.colorPrimary
        pDialog.titleText = "Loading"
        pDialog.setCancelable(false)
        pDialog.show()

        // * GET ADMIN DETAILS
        PtApiService.graphGetUserPracticeName(admin.token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->
                    admin.clinic = result
                    // observeOn(mainThread) lets this branch dismiss the dialog and start the
                    // activity on the UI thread.
                    pDialog.dismissWithAnimation()
                    // * GO TO FORM ACTIVITY
                    val intent = FormActivity.newIntent(applicationContext, Bundle(), admin)
                    applicationContext.startActivity(intent)
                },
                {
                    pDialog.dismissWithAnimation()
                    // * TELL THE USER THE APP IS NOT SET UP
                    val alertDialog = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    alertDialog.setTitleText("Admin is not logged in, please notifly the administrator to have the app set up before use.").show()
                }
            )
    }
}
