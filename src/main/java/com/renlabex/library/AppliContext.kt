/*
 * The Application that the manifest names: keeps the running instance for AppliContext.get() and
 * starts Config when the app starts.
 */
package com.renlabex.library

import android.app.Application

class AppliContext : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Config.init(applicationContext)
    }

    companion object {
        private lateinit var instance: AppliContext

        @JvmStatic
        fun get(): AppliContext = instance
    }
}
