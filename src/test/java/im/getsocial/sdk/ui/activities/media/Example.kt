/*
 * The example: plays the host app under Robolectric and runs each part against the stand-in server
 * (java stubs/EventServer.java 8080), which prints the decrypted events and the tracking hits.
 * Not part of the plain test run; run it with mvn -B -ntp test -Dtest=Example. It sits in the
 * dialog's package to read the dialog's player.
 */
package im.getsocial.sdk.ui.activities.media

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renlabex.library.AppliContext
import com.renlabex.library.module.NewsEntity
import com.renlabex.library.module.VideoEntity
import com.renlabex.library.net.AdUpload
import com.renlabex.library.utils.EventUtils
import com.renlabex.library.utils.SettingPreference
import im.getsocial.sdk.activities.ActivityPost
import im.getsocial.sdk.ui.R
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Example {

    /** Runs the main looper until the condition holds, at most ten seconds. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The app's log lines under the given tags, from the given index on. */
    private fun logs(from: Int, vararg tags: String) = ShadowLog.getLogs().drop(from).filter { it.tag in tags }

    @Test
    fun run() {
        // 1. The app started from the manifest; ConfigInitTask logs Param.imsi last.
        val app = AppliContext.get()
        waitFor { ShadowLog.getLogs().any { it.msg.startsWith("Param.imsi") } }
        println("== app start: SettingPreference")
        with(SettingPreference) {
            listOf("uid" to getUid(), "model" to getModel(), "androidId" to getAndroidId(), "carrier" to getCarrier(),
                    "w" to getW(), "h" to getH(), "device" to getDevice(), "imei" to getImei(), "ssid" to getSsid(),
                    "imsi" to getImsi(), "mac" to getMac(), "vc" to getVC(), "vn" to getVN(), "ntt" to getNTT(),
                    "ip" to getIp(), "source" to getSource(), "svn" to getSVN())
        }.forEach { println("  ${it.first} = ${it.second}") }

        // 2. Tracking, to URLs on the server that the app's EVENT_SERVER_URL setting names.
        val server = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("EVENT_SERVER_URL")!!
        println("== tracking via AdUpload, server $server")
        var mark = ShadowLog.getLogs().size
        val ad = NewsEntity()
        ad.setClk_tracking(listOf(server + "ad/click?ts=__TS__&down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__"))
        ad.setImp_tracking(listOf(server + "ad/impression?ts=__TS__"))
        ad.setClickPosition(120, 340, 122, 338)
        val video = VideoEntity()
        video.setClk_tracking(listOf(server + "video/click"))
        video.setLike_tracking(listOf(server + "video/like"))
        AdUpload.adClick(ad).get()
        AdUpload.adImpression(ad).get()
        AdUpload.videoClick(video).get()
        AdUpload.videoLike(video).get()
        logs(mark, "apiClient").forEach { println("  " + it.msg) }

        // 3. Each event report once; each logs the server's reply when it has been sent.
        println("== events via EventUtils")
        mark = ShadowLog.getLogs().size
        EventUtils.onEvent("search_data")
        EventUtils.onEvent("gender", "girl")
        EventUtils.onVideoEvent("information_video", "v7", 42, "label")
        EventUtils.onClick("排行榜")
        EventUtils.starPageTime("home", System.currentTimeMillis().toString(), "s1", "book")
        EventUtils.onShare(2)
        EventUtils.apiAppUpload("applist", "upload", JSONObject().put("apps", "a,b"))
        val replies = { logs(mark, "renlabex").filter { it.msg.startsWith("{\"code\"") } }
        waitFor { replies().size >= 7 }
        replies().forEach { println("  reply: " + it.msg) }

        // 4. The media dialog, from an Activity: an image post, then a video post.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val now = System.currentTimeMillis() / 1000
        val image = File("target/example-post.png")
        val bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(40, 120, 200))
        Canvas(bitmap).drawCircle(80f, 60f, 40f, Paint().apply { color = Color.YELLOW })
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val imageDialog = ExpandedMediaDialog()
        imageDialog.setActivityPost(ActivityPost(ActivityPost.Author("Ann", false), now - 300, 1, 2, false, image.toURI().toString(), null))
        imageDialog.show(activity.fragmentManager, "image")
        activity.fragmentManager.executePendingTransactions()
        waitFor { imageDialog.contentImage.drawable != null }
        println("== image post")
        describe(imageDialog)
        println("  image loaded: ${imageDialog.contentImage.drawable != null}")
        val window = imageDialog.dialog.window!!.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(shot))
        File("target/example-image-dialog.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved target/example-image-dialog.png (${shot.width}x${shot.height})")
        imageDialog.dismiss()

        // The host's part for a video: a media decoder (Robolectric's, told the clip lasts 3 s) and
        // the surface, which a TextureView gets only from a real display.
        val clip = File("target/example-clip.mp4")
        clip.writeBytes(ByteArray(1024))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val videoDialog = ExpandedMediaDialog()
        videoDialog.setActivityPost(ActivityPost(ActivityPost.Author("Bob", true), now - 7200, 0, 1, true, null, clip.toURI().toString()))
        videoDialog.show(activity.fragmentManager, "video")
        activity.fragmentManager.executePendingTransactions()
        videoDialog.onSurfaceTextureAvailable(SurfaceTexture(0), window.width, window.height)
        waitFor { videoDialog.playing }
        println("== video post")
        describe(videoDialog)
        println("  player playing: ${videoDialog.mediaPlayer.isPlaying}, load failed: ${videoDialog.loadFailed}")
        videoDialog.playPauseImage.performClick()
        println("  after tapping pause: playing ${videoDialog.mediaPlayer.isPlaying}")
        videoDialog.dismiss()
    }

    private fun describe(dialog: ExpandedMediaDialog) {
        fun text(id: Int) = dialog.rootView.findViewById<TextView>(id)!!.text
        println("  name: ${text(R.id.text_view_user_name)}, posted: ${text(R.id.text_view_posted_time)}")
        println("  ${text(R.id.text_view_likes_count)} ${text(R.id.text_view_likes)}, " +
                "${text(R.id.text_view_comments_count)} ${text(R.id.text_view_comments)}")
        println("  overlay shown: ${dialog.headerLayout.visibility == View.VISIBLE}, " +
                "loading indicator: ${dialog.rootView.findViewWithTag<View>("loading-indicator") != null}")
    }
}
