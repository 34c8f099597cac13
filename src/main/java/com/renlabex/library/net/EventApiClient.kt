/*
 * The event server's API, built once. Its address is the manifest's EVENT_SERVER_URL meta-data.
 */
package com.renlabex.library.net

import android.content.pm.PackageManager
import com.renlabex.library.AppliContext
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object EventApiClient {

    interface EventApi {
        /**
         * The module and data go as form fields. The Observable makes the POST only when it is
         * subscribed, and it emits the raw body.
         */
        @FormUrlEncoded
        @POST("api/event")
        fun requestEvent(@Field("module") module: String, @Field("data") data: String): Observable<ResponseBody>
    }

    /**
     * Built on first use, so AppliContext.onCreate must already have run. Missing meta-data or a
     * missing EVENT_SERVER_URL ends in a NullPointerException. Retrofit rejects a base URL that
     * does not end in "/".
     */
    private val api: EventApi by lazy {
        val context = AppliContext.get()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        Retrofit.Builder()
                .baseUrl(info.metaData.getString("EVENT_SERVER_URL")!!)
                .client(OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(EventApi::class.java)
    }

    fun getCfgApi(): EventApi = api
}
