/*
 * Sends every click-tracking URL of a NewsEntity through apiClient, at most once per entity. The
 * click flag is set before any request, so later calls on the same entity send nothing.
 */
package com.renlabex.library.net

import com.renlabex.library.module.NewsEntity
import com.renlabex.library.utils.PhoneUtils
import org.jetbrains.anko.AnkoAsyncContext

// 广告执行上报
internal class AdClickTrackingTask(private val newsEntity: NewsEntity) : Function1<AnkoAsyncContext<AdUpload>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<AdUpload>) {
        // 判断是否已经点击回调
        if (!newsEntity.isClick()) {
            // Because the flag is set first, a request that fails partway is never retried by this
            // task.
            newsEntity.setClick(true)
            val clk_tracking = newsEntity.getClk_tracking()
            if (clk_tracking != null) {
                for (i in clk_tracking.indices) {
                    // replaceUrl rewrites each URL using the entity before it is sent, and the
                    // URL's list index goes with the request.
                    val url = PhoneUtils.replaceUrl(clk_tracking[i], newsEntity)
                    apiClient(url, null, i, "")
                }
            }

        }
    }
}
