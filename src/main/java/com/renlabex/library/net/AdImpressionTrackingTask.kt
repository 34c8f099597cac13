/*
 * Sends every impression-tracking URL of a NewsEntity through apiClient, once per entity. The show
 * flag is set before the requests, so repeated calls send nothing.
 */
package com.renlabex.library.net

import com.renlabex.library.module.NewsEntity
import com.renlabex.library.utils.PhoneUtils
import org.jetbrains.anko.AnkoAsyncContext

// 广告曝光上报
internal class AdImpressionTrackingTask(private val entity: NewsEntity) : Function1<AnkoAsyncContext<AdUpload>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<AdUpload>) {
        // 判断是否已经曝光回调
        if (!entity.isShow()) {
            entity.setShow(true)
            val imp_tracking = entity.getImp_tracking()
            if (imp_tracking != null) {
                for (i in imp_tracking.indices) {
                    // Each URL is rewritten with the entity's values by replaceUrl and is sent
                    // along with its list index.
                    val url = PhoneUtils.replaceUrl(imp_tracking[i], entity)
                    apiClient(url, null, i, "")
                }
            }

        }
    }
}
