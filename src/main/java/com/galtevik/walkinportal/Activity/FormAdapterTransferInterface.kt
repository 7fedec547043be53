/*
 * Callback contract for passing answers, focus changes and photo requests out of form rows.
 */
package com.galtevik.walkinportal.Activity

import android.view.View

interface FormAdapterTransferInterface {
    fun setBoolean(value: Boolean, formType: FormType)
    fun setString(value: String, formType: FormType)
    fun currentFocused(view: View?)
    fun photoAction()
}
