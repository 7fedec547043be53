/*
 * Robolectric tests of the admin screen as reached from the main screen. A correct login must
 * store exactly one admin, with its clinic and a token, and switch the screen to its logged-in
 * look; the same button then logs out and empties the store. A wrong password must show a refusal
 * dialog and store nothing, and a clinic query that is disposed at once must not surface an error
 * afterwards.
 */
package com.galtevik.walkinportal

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galtevik.walkinportal.Activity.AdminActivity
import com.galtevik.walkinportal.Activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminActivityTest {

    @Before
    fun setUp() = resetDatabases()

    /** The admin screen as the main screen's admin button opens it. */
    private fun openAdminScreen(): AdminActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.adminButton).performClick()
        // The admin screen is started with the intent that the main screen's click produced, so it
        // receives whatever that click put in it.
        return Robolectric.buildActivity(AdminActivity::class.java, nextStartedActivity()).setup().get()
    }

    private fun logIn(activity: AdminActivity, username: String, password: String) {
        activity.findViewById<EditText>(R.id.userNameEditText).setText(username)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun logInStoresTheAdminWithTokenAndClinicThenLogOutClearsIt() {
        // A row under another username is stored first; ending with a single row shows that login
        // does not merely add beside it, since the table keeps one row per username.
        storeAdmin(loggedInAdmin().apply { username = "someone else" })
        val activity = openAdminScreen()
        logIn(activity, "admin", "walkin123")
        val loggedIn = activity.findViewById<TextView>(R.id.loggedInText)
        waitUntil("logged in") { loggedIn.text == "Logged in as: admin" && storedAdmins().size == 1 }
        assertEquals(View.VISIBLE, loggedIn.visibility)
        assertEquals("Log out", activity.findViewById<Button>(R.id.loginButton).text)
        val admin = storedAdmins().single()
        assertEquals("admin", admin.username)
        assertEquals("Galtevik Family Clinic", admin.clinic)
        assertTrue(admin.token.isNotEmpty())

        // The button now reads Log out, so this second click logs out.
        activity.findViewById<Button>(R.id.loginButton).performClick()
        waitUntil("logged out") { activity.findViewById<View>(R.id.textViewsLayout1).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewsLayout2).visibility)
        assertEquals(View.GONE, loggedIn.visibility)
        assertEquals("Login", activity.findViewById<Button>(R.id.loginButton).text)
        assertEquals(0, storedAdmins().size)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = openAdminScreen()
        logIn(activity, "admin", "not the password")
        waitForDialog("Incorrect username or password!")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewsLayout1).visibility)
        assertEquals(0, storedAdmins().size)
    }

    @Test
    fun clinicQueryDroppedBeforeItsRefusalReportsNothing() {
        // The subscription is disposed before any reply arrives, and the list of errors with
        // nowhere to go must stay empty.
        assertEquals(emptyList<Throwable>(), undeliverableErrors {
            PtApiService.graphGetUserPracticeName("expired token").subscribe({ }, { }).dispose()
        })
    }
}
