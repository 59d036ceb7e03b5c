// Replacement for the part of org.jetbrains.anko (not served by any registry) that the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts the activity T. */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
