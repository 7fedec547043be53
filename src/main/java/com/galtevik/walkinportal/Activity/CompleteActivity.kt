/*
 * Shows the closing message after a patient's details are entered, naming the clinic from the
 * admin model it is given. newIntent packs the admin and patient under the two key constants, and
 * onCreate casts both back out, so each extra must be present. The back key and the finish button
 * both lead to returnToMain.
 */
package com.galtevik.walkinportal.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.galtevik.walkinportal.Model.AdminModel
import com.galtevik.walkinportal.Model.PatientModel
import com.galtevik.walkinportal.R

import kotlinx.android.synthetic.main.activity_complete.*

class CompleteActivity : AppCompatActivity() {

    private var admin: AdminModel? = null
    private var patient: PatientModel? = null
    companion object {
        fun newIntent(context: Context, bundle: Bundle, admin: AdminModel, patient: PatientModel): Intent {
            val intent = Intent(context, CompleteActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // onCreate reads the values back under the same keys.
            intent.putExtra(ADMIN_DATA, admin)
            intent.putExtra(PATIENT_DATA, patient)
            return intent
        }

        const val ADMIN_DATA = "ADMIN_DATA"
        const val PATIENT_DATA = "PATIENT_DATA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete)

        // A missing extra makes this cast throw, and the screen fails to open.
        admin =  intent.extras.get(ADMIN_DATA) as AdminModel
        patient =  intent.extras.get(PATIENT_DATA) as PatientModel

        // A null clinic falls back to the text "our clinic".
        completeTextView.text = "Congratulations! \n" +
                "You have just successfully completed the process of " +
                "adding your Patient information to ${admin?.clinic ?: "our clinic" } " +
                "through our patient walk-in app! \n" +
                "Please see the front-desk if you have any updates or other questions. \n\nThanks!"
    }

    // The back key does not go back through the form screens and always returns to the main
    // screen.
    override fun onBackPressed() {
        returnToMain()
    }

    fun completeButtonOnClick(view: View) {
        returnToMain()
    }

    private fun returnToMain(){
        val mainIntent = Intent(applicationContext, MainActivity::class.java)
        // If MainActivity is already in the task, every activity above it, this one included, is
        // finished, and the flow starts again from there.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(mainIntent)
    }
}
