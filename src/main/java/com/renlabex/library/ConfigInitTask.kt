/*
 * Gathers device, network and app details through PhoneUtils and Utils, stores each one in
 * SettingPreference, and then writes the stored values to the debug log. It runs as the body of an
 * Anko async block over Config.Companion, so the work happens off the caller's thread, and p1 is
 * never read. An exception from any getter or setter skips the rest of the stores without a
 * message, but the logging still runs.
 */
package com.renlabex.library

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.renlabex.library.utils.LogUtils
import com.renlabex.library.utils.PhoneUtils
import com.renlabex.library.utils.SettingPreference
import com.renlabex.library.utils.Utils
import org.jetbrains.anko.AnkoAsyncContext
import java.util.UUID

/**
 * Implementing Function1 lets an instance be passed wherever a lambda with an AnkoAsyncContext
 * receiver is expected.
 */
internal class ConfigInitTask(private val context: Context) : Function1<AnkoAsyncContext<Config.Companion>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<Config.Companion>) {
        try {
            // 设备硬件信息获取
            if (TextUtils.isEmpty(SettingPreference.getUid()))
                SettingPreference.setUid(UUID.randomUUID().toString())
            SettingPreference.setModel(PhoneUtils.getModel())
            SettingPreference.setAndroidId(PhoneUtils.getAndroidID(context))
            SettingPreference.setCarrier(PhoneUtils.getOperator(context))
            // Screen width and height are converted to strings before storing, so a width of 1080
            // is saved as "1080".
            SettingPreference.setW(PhoneUtils.getScreenWidth(context).toString())
            SettingPreference.setH(PhoneUtils.getScreenHeight(context).toString())
            SettingPreference.setDevice(PhoneUtils.getDeviceId(context))
            SettingPreference.setImei(PhoneUtils.getImei(context))
            SettingPreference.setSsid(PhoneUtils.getBSSID(context))
            SettingPreference.setImsi(PhoneUtils.getIMSI(context))
            SettingPreference.setMac(PhoneUtils.getMac(context))

            // app信息获取
            SettingPreference.setVC(PhoneUtils.getAppVersionCode(context).toString())
            SettingPreference.setVN(PhoneUtils.getAppVersionName(context))
            SettingPreference.setNTT(PhoneUtils.getNetworkType(context).toString())
            SettingPreference.setMac(PhoneUtils.getMac(context))
            SettingPreference.setIp(PhoneUtils.getIPAddress(false))

            //渠道号设置
            SettingPreference.setSource(Utils.getChannel(context))

            // Stores the platform API level as a decimal string, so level 28 becomes "28".
            SettingPreference.setSVN(Build.VERSION.SDK_INT.toString())
        } catch (e: Exception) {
        }
        // The first two lines read from Constant.Param, while every later line reads back from
        // SettingPreference. If the try block stopped early, the log shows whatever was stored
        // before.
        LogUtils.d("Param.svn:  " + Constant.Param.svn)
        LogUtils.d("Param.vendor:  " + Constant.Param.vendor)
        LogUtils.d("Param.uid:  " + SettingPreference.getUid())
        LogUtils.d("Param.androidId:  " + SettingPreference.getAndroidId())
        LogUtils.d("getAndroidId:" + SettingPreference.getAndroidId())
        LogUtils.d("Param.carrier:  " + SettingPreference.getCarrier())
        LogUtils.d("Param.w:  " + SettingPreference.getW())
        LogUtils.d("Param.h:  " + SettingPreference.getH())
        LogUtils.d("Param.model:  " + SettingPreference.getModel())
        LogUtils.d("Param.vc:  " + SettingPreference.getVC())
        LogUtils.d("Param.device:  " + SettingPreference.getDevice())
        LogUtils.d("Param.imei:  " + SettingPreference.getImei())
        LogUtils.d("Param.mac:  " + SettingPreference.getMac())
        LogUtils.d("Param.ntt:  " + SettingPreference.getNTT())
        LogUtils.d("Param.imsi:  " + SettingPreference.getImsi())
    }
}
