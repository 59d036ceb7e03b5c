/*
 * Wraps the ImmersionBar library in two plain calls: one pads a title bar below the status bar,
 * and one sets the icon shade, applied through init().
 */
package com.kc.calculator.kilometre.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /** Pads a top bar by the status bar's height, so its content stays below the bar. */
    fun setPaddingSmart(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    /** Dark status bar icons when dark is true. */
    fun darkMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
