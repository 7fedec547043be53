/*
 * Small extension helpers for layout inflation and email-format checks.
 */
package com.galtevik.walkinportal

import android.support.annotation.LayoutRes
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Passing this as parent gives the view its layout params; by default it is returned without being
 * attached.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun String.isEmailValid(): Boolean {
    return !TextUtils.isEmpty(this) &&
            Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
