/*
 * Sends every like-tracking URL of a VideoEntity through apiClient with its list index. There is
 * no flag here, so each call repeats every request, and a null list sends nothing.
 */
package com.renlabex.library.net

import com.renlabex.library.module.VideoEntity
import org.jetbrains.anko.AnkoAsyncContext

internal class VideoLikeTrackingTask(private val videoEntity: VideoEntity) : Function1<AnkoAsyncContext<AdUpload>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<AdUpload>) {
        val like_tracking = videoEntity.getLike_tracking()
        if (like_tracking != null) {
            for (i in like_tracking.indices) {
                apiClient(like_tracking[i], null, i, "")
            }
        }
    }
}
