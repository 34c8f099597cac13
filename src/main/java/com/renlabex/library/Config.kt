/*
 * The app's start-up configuration. Its companion is the receiver of ConfigInitTask, which gathers
 * the device details off the main thread.
 */
package com.renlabex.library

import android.content.Context
import org.jetbrains.anko.doAsync
import java.util.concurrent.Future

class Config {
    companion object {
        fun init(context: Context): Future<Unit> = doAsync(ConfigInitTask(context))
    }
}
