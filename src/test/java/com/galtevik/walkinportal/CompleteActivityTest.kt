/*
 * Checks that the completion screen names the clinic and that both its Done button and the back
 * key return to the main screen.
 */
package com.galtevik.walkinportal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galtevik.walkinportal.Activity.CompleteActivity
import com.galtevik.walkinportal.Activity.MainActivity
import com.galtevik.walkinportal.Model.AdminModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompleteActivityTest {

    @Test
    fun doneReturnsToTheMainScreen() {
        // The admin supplies the clinic name that the completion text must contain.
        val intent = CompleteActivity.newIntent(RuntimeEnvironment.getApplication(), Bundle(),
                AdminModel("admin", "token", "Galtevik Family Clinic"), validPatient())
        val activity = Robolectric.buildActivity(CompleteActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.completeTextView).text.contains("to Galtevik Family Clinic through"))
        activity.findViewById<View>(R.id.completeButton).performClick()
        activity.onBackPressed()
        // Done and back each start one activity; both must target MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set, and the masked comparison allows other flags alongside it.
        for (next in listOf(nextStartedActivity()!!, nextStartedActivity()!!)) {
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
