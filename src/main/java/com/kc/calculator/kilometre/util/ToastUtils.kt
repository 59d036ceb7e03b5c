/*
 * Shows short toasts with no activity at hand. Calling showShort before BLBaseActivity has set
 * context throws, as reading any unset lateinit does.
 */
package com.kc.calculator.kilometre.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

@SuppressLint("StaticFieldLeak")
object ToastUtils {
    /** The application context, set by BLBaseActivity. */
    lateinit var context: Context

    fun showShort(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
