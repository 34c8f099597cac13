/*
 * Starts the app under Robolectric and checks that Config's start-up task stored the device and
 * app details in SettingPreference and logged them.
 */
package com.renlabex.library

import android.os.Build
import com.renlabex.library.utils.SettingPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartStoresDeviceDetailsAndLogsThem() {
        // The manifest's Application started Config; wait for its task's last log line.
        val deadline = System.currentTimeMillis() + 10000
        // Polls every 20 ms, for up to 10 seconds, for a log line starting "Param.imsi", which is
        // taken as the task's last. The asserts run after the deadline even if that line never
        // came.
        while (ShadowLog.getLogs().none { it.msg.startsWith("Param.imsi") } && System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppliContext)
        val metrics = app.resources.displayMetrics
        assertTrue(SettingPreference.getUid().isNotEmpty())
        assertEquals(Build.MODEL, SettingPreference.getModel())
        assertEquals(metrics.widthPixels.toString(), SettingPreference.getW())
        assertEquals(metrics.heightPixels.toString(), SettingPreference.getH())
        // The version code, the version name and "official" are the values the test app must be
        // set up with.
        assertEquals("1", SettingPreference.getVC())
        assertEquals("1.0", SettingPreference.getVN())
        assertEquals("official", SettingPreference.getSource())
        assertEquals(Build.VERSION.SDK_INT.toString(), SettingPreference.getSVN())
        // Exact match, two spaces after the colon included.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Param.svn:  " + Build.VERSION.SDK_INT })
    }
}
