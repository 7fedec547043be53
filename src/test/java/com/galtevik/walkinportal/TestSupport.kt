package com.galtevik.walkinportal

import android.content.Intent
import android.os.Looper
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.galtevik.walkinportal.Model.AdminDataBase
import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.PatientDataBase
import com.galtevik.walkinportal.Model.PatientModel
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import io.reactivex.plugins.RxJavaPlugins
import portal.PortalServer

/** The stand-in portal on this machine, with the app's address setting pointed at it. */
val portal: PortalServer by lazy {
    PortalServer.start(0).also { System.setProperty("walkinportal.portal.url", "http://127.0.0.1:${it.port()}") }
}

/** Runs the main looper until [done] holds or [millis] have passed; tells whether [done] held. */
private fun idleUntil(millis: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Runs the main looper until the background work of the app has delivered what [done] waits for. */
fun waitUntil(what: String, done: () -> Boolean) {
    if (!idleUntil(15000, done)) fail("timed out waiting for $what")
}

/** What RxJava handed its global error handler, which crashes an app, while [work] and the next two seconds ran. */
fun undeliverableErrors(work: () -> Unit): List<Throwable> {
    val errors = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
    RxJavaPlugins.setErrorHandler { errors += it }
    try {
        work()
        idleUntil(2000) { false }
    } finally {
        RxJavaPlugins.reset()
    }
    return errors.toList()
}

fun resetDatabases() {
    portal
    AdminDataBase.destroyInstance()
    PatientDataBase.destroyInstance()
}

fun dialogTitle(): String? = (ShadowDialog.getLatestDialog() as? SweetAlertDialog)?.titleText

fun waitForDialog(title: String) = waitUntil("dialog '$title'") { dialogTitle() == title }

fun click(dialogButton: Int) = ShadowDialog.getLatestDialog().findViewById<View>(dialogButton).performClick()

fun nextStartedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** An admin logged in to the stand-in portal through the app's own REST call. */
fun loggedInAdmin() = AdminModel("admin", PtApiService.create().login("admin", "walkin123").blockingFirst().token, "Galtevik Family Clinic")

fun validPatient() = PatientModel("Ada", "Lovelace", "Female", "12/10/1985", "Married", "1 Main St", "", "Springfield",
        "Illinois", "62701", "ada@example.com").apply {
    phone = "2175550123"
    employmentStatus = "Employed"
    releaseMedicalInfo = true
    acceptsPayment = true
}

/** Room refuses the main thread, as the app's own DbWorkerThread knows. */
fun <T> offMainThread(work: () -> T): T {
    var result: T? = null
    kotlin.concurrent.thread { result = work() }.join()
    @Suppress("UNCHECKED_CAST")
    return result as T
}

fun storedAdmins() = offMainThread { AdminDataBase.getInstance(RuntimeEnvironment.getApplication())!!.adminModelDao().getAll() }

fun storeAdmin(admin: AdminModel) =
        offMainThread { AdminDataBase.getInstance(RuntimeEnvironment.getApplication())!!.adminModelDao().insert(admin) }
