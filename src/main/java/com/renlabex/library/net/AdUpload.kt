/*
 * Starts the ad and video tracking tasks off the caller's thread. Each call returns the task's
 * Future.
 */
package com.renlabex.library.net

import com.renlabex.library.module.NewsEntity
import com.renlabex.library.module.VideoEntity
import org.jetbrains.anko.doAsync

object AdUpload {
    fun adClick(newsEntity: NewsEntity) = doAsync(AdClickTrackingTask(newsEntity))

    fun adImpression(newsEntity: NewsEntity) = doAsync(AdImpressionTrackingTask(newsEntity))

    fun videoClick(videoEntity: VideoEntity) = doAsync(VideoClickTrackingTask(videoEntity))

    fun videoLike(videoEntity: VideoEntity) = doAsync(VideoLikeTrackingTask(videoEntity))
}
