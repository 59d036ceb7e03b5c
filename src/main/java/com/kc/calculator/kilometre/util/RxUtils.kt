/*
 * Click throttling: each doubleClick call keeps its own last time inside the listener's closure.
 * Starting at −INTERVAL lets the first click through even right after boot.
 */
package com.kc.calculator.kilometre.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    private const val INTERVAL = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    /** Lets one click through and drops the repeats that follow it within INTERVAL ms. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var last = -INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
