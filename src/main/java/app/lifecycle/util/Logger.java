/*
 * Sends debug messages to Android's log, all under the single tag app.lifecycle.
 */
package app.lifecycle.util;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public final class Logger {

    private static final String TAG = "app.lifecycle";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
