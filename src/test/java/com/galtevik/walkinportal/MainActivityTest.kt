/*
 * Robolectric tests of MainActivity, each starting from emptied Room databases (resetDatabases
 * also starts the shared local portal on first use). The welcome title is built from the clinic
 * name of a stored admin row, or falls back to a generic greeting when there is none. The join-us
 * button either starts FormActivity with the admin as an extra or shows a set-up dialog. Results
 * come from background work, so every check polls the main looper through waitUntil or
 * waitForDialog, each failing after 15 seconds.
 */
package com.galtevik.walkinportal

import android.widget.TextView
import com.galtevik.walkinportal.Activity.FormActivity
import com.galtevik.walkinportal.Activity.MainActivity
import com.galtevik.walkinportal.Model.AdminModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = resetDatabases()

    private fun title(activity: MainActivity) = activity.findViewById<TextView>(R.id.titleTextView).text.toString()

    @Test
    fun welcomeNamesTheStoredClinic() {
        storeAdmin(AdminModel("admin", "token", "Galtevik Family Clinic"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("welcome") { title(activity) == "Welcome to Galtevik Family Clinic !" }
    }

    @Test
    fun welcomeWithoutAdmin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("welcome") { title(activity) == "Welcome to our clinic !" }
    }

    @Test
    fun joinUsOpensTheFormWithTheLoggedInAdmin() {
        // The row is stored under "old name", so the last assertion shows that the admin handed to
        // the form carries the clinic name the portal reports for this token, not the stored one.
        storeAdmin(loggedInAdmin().apply { clinic = "old name" })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.joinUsButton).performClick()
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next for the
        // assertions below.
        waitUntil("form") { next = nextStartedActivity(); next != null }
        assertEquals(FormActivity::class.java.name, next!!.component!!.className)
        assertEquals("Galtevik Family Clinic", (next!!.getSerializableExtra(FormActivity.ADMIN_DATA) as AdminModel).clinic)
    }

    @Test
    fun joinUsWithoutAdminOrWithAStaleTokenAsksForSetUp() {
        // Two cases lead to the same dialog: no stored admin, and a token that the portal never
        // issued and so refuses.
        for (stored in listOf(null, AdminModel("admin", "stale token", "Galtevik Family Clinic"))) {
            // Resets inside the loop so that the admin stored in the second case is not left over
            // for a later test.
            resetDatabases()
            stored?.let { storeAdmin(it) }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.findViewById<android.view.View>(R.id.joinUsButton).performClick()
            waitForDialog("Admin is not logged in, please notifly the administrator to have the app set up before use.")
            // Null means the click started no activity.
            assertEquals(null, nextStartedActivity())
            // Clears the recorded latest dialog, so the next round's waitForDialog cannot be
            // satisfied by this round's dialog.
            org.robolectric.shadows.ShadowDialog.reset()
        }
    }
}
