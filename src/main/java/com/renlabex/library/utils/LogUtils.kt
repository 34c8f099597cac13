/*
 * Debug and error logging over android.util.Log.
 */
package com.renlabex.library.utils

import android.util.Log

object LogUtils {
    private const val TAG = "renlabex"

    /**
     * Uses the fixed tag; a null msg logs the text "null".
     */
    fun d(msg: Any?) {
        Log.d(TAG, msg.toString())
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /**
     * Logs the throwable's text and its stack trace.
     */
    fun e(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }
}
