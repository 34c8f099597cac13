/*
 * Sends one tracking request on the calling thread: a GET, or a POST when there is a body. The
 * outcome is logged; a bad URL or a network error is logged too, never thrown.
 */
package com.renlabex.library.net

import com.renlabex.library.utils.LogUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

private val trackingClient = OkHttpClient()

fun apiClient(url: String, body: RequestBody?, index: Int, tag: String) {
    try {
        val request = Request.Builder().url(url)
        if (body != null) request.post(body)
        trackingClient.newCall(request.build()).execute().use {
            LogUtils.d("apiClient", "$index $tag $url -> ${it.code()}")
        }
    } catch (e: Exception) {
        LogUtils.d("apiClient", "$index $tag $url failed")
        LogUtils.e(e)
    }
}
