/*
 * The device, network and app details that ConfigInitTask gathers, kept in SharedPreferences.
 * Each value is text, "" until it is set.
 */
package com.renlabex.library.utils

import android.content.Context
import android.content.SharedPreferences
import com.renlabex.library.AppliContext

object SettingPreference {

    /**
     * One private "setting" file, reached through AppliContext.get(), so these calls work only
     * after the Application's onCreate.
     */
    private fun prefs(): SharedPreferences =
            AppliContext.get().getSharedPreferences("setting", Context.MODE_PRIVATE)

    /**
     * A missing key gives "". The elvis operator also covers a stored null.
     */
    private fun get(key: String): String = prefs().getString(key, "") ?: ""

    /**
     * apply() updates memory at once and writes to disk later, so a get right after a set already
     * sees the new value.
     */
    private fun set(key: String, value: String) = prefs().edit().putString(key, value).apply()

    /**
     * Each getter and setter pair shares one key string. Renaming a key would leave the values
     * stored under the old one unread.
     */
    fun getUid() = get("uid")
    fun setUid(value: String) = set("uid", value)
    fun getModel() = get("model")
    fun setModel(value: String) = set("model", value)
    fun getAndroidId() = get("androidId")
    fun setAndroidId(value: String) = set("androidId", value)
    fun getCarrier() = get("carrier")
    fun setCarrier(value: String) = set("carrier", value)
    /**
     * AppStartTest expects w and h to hold the screen width and height in pixels, as text.
     */
    fun getW() = get("w")
    fun setW(value: String) = set("w", value)
    fun getH() = get("h")
    fun setH(value: String) = set("h", value)
    fun getDevice() = get("device")
    fun setDevice(value: String) = set("device", value)
    fun getImei() = get("imei")
    fun setImei(value: String) = set("imei", value)
    fun getSsid() = get("ssid")
    fun setSsid(value: String) = set("ssid", value)
    fun getImsi() = get("imsi")
    fun setImsi(value: String) = set("imsi", value)
    fun getMac() = get("mac")
    fun setMac(value: String) = set("mac", value)
    /**
     * AppStartTest expects vc and vn to hold the app's version code and version name.
     */
    fun getVC() = get("vc")
    fun setVC(value: String) = set("vc", value)
    fun getVN() = get("vn")
    fun setVN(value: String) = set("vn", value)
    fun getNTT() = get("ntt")
    fun setNTT(value: String) = set("ntt", value)
    fun getIp() = get("ip")
    fun setIp(value: String) = set("ip", value)
    fun getSource() = get("source")
    fun setSource(value: String) = set("source", value)
    /**
     * AppStartTest expects svn to hold the platform API level.
     */
    fun getSVN() = get("svn")
    fun setSVN(value: String) = set("svn", value)
}
