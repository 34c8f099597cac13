/*
 * Sends every click-tracking URL of a VideoEntity through apiClient with its list index. There is
 * no once-only flag and no URL rewriting, so each call sends all the requests again.
 */
package com.renlabex.library.net

import com.renlabex.library.module.VideoEntity
import org.jetbrains.anko.AnkoAsyncContext

// 广告执行上报
internal class VideoClickTrackingTask(private val videoEntity: VideoEntity) : Function1<AnkoAsyncContext<AdUpload>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<AdUpload>) {
        val clk_tracking = videoEntity.getClk_tracking()
        if (clk_tracking != null) {
            for (i in clk_tracking.indices) {
                apiClient(clk_tracking[i], null, i, "")
            }
        }

    }
}
