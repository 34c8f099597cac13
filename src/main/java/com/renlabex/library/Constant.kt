/*
 * Fixed parameters of the platform the app runs on.
 */
package com.renlabex.library

import android.os.Build

object Constant {
    object Param {
        /** The platform API level as text. */
        val svn: String = Build.VERSION.SDK_INT.toString()
        val vendor: String = Build.MANUFACTURER
    }
}
