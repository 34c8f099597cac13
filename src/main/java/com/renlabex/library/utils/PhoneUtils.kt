/*
 * Reads device, network and app details through the Android APIs. A denied permission or a missing
 * service gives "" instead of an exception. replaceUrl fills the ad tracking macros of a URL.
 */
package com.renlabex.library.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.renlabex.library.module.NewsEntity
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The lint suppression does not change runtime permission checks. A denied call throws, and safe
 * catches that.
 */
@SuppressLint("MissingPermission", "HardwareIds")
object PhoneUtils {

    /**
     * Any Exception, such as a SecurityException from a denied permission, and any null result
     * both become "".
     */
    private inline fun safe(block: () -> String?): String =
            try {
                block() ?: ""
            } catch (e: Exception) {
                ""
            }

    /**
     * The nullable cast lets a missing service give null, so every caller ends in "".
     */
    private fun telephony(context: Context) =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    private fun wifiInfo(context: Context) =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo

    fun getModel(): String = Build.MODEL

    fun getAndroidID(context: Context) =
            safe { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }

    fun getOperator(context: Context) = safe { telephony(context)?.networkOperatorName }

    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels

    /**
     * The device ID, IMEI and IMSI readers all go through the telephony service and safe.
     */
    fun getDeviceId(context: Context) = safe { telephony(context)?.deviceId }

    fun getImei(context: Context) = safe { telephony(context)?.imei }

    fun getIMSI(context: Context) = safe { telephony(context)?.subscriberId }

    fun getBSSID(context: Context) = safe { wifiInfo(context)?.bssid }

    fun getMac(context: Context) = safe { wifiInfo(context)?.macAddress }

    /**
     * Unlike getAppVersionName this is not wrapped in safe, so a lookup exception reaches the
     * caller.
     */
    fun getAppVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getAppVersionName(context: Context) =
            safe { context.packageManager.getPackageInfo(context.packageName, 0).versionName }

    /** The active network's ConnectivityManager type, or -1 with no network. */
    fun getNetworkType(context: Context): Int {
        // Gives -1 when there is no service or no active network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.type ?: -1
    }

    /** The first address of a network interface other than loopback, IPv4 or IPv6 as asked. */
    fun getIPAddress(useIPv4: Boolean): String = safe {
        // Takes the addresses of every interface in enumeration order and picks the first match.
        // No match, or a null enumeration, ends in "". substringBefore drops an IPv6 scope suffix,
        // so "fe80::1%wlan0" becomes "fe80::1".
        NetworkInterface.getNetworkInterfaces().toList()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && (it is Inet4Address) == useIPv4 }
                ?.hostAddress?.substringBefore('%')
    }

    /**
     * Replaces every occurrence of each macro; __TS__ is the current time in milliseconds. With
     * downX 10, "dx=__DOWN_X__" becomes "dx=10", and an unset position gives "-999".
     */
    fun replaceUrl(url: String, newsEntity: NewsEntity): String = url
            .replace("__TS__", System.currentTimeMillis().toString())
            .replace("__DOWN_X__", newsEntity.getDownX().toString())
            .replace("__DOWN_Y__", newsEntity.getDownY().toString())
            .replace("__UP_X__", newsEntity.getUpX().toString())
            .replace("__UP_Y__", newsEntity.getUpY().toString())
}
