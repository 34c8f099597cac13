package im.getsocial.sdk.ui.activities.media

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import im.getsocial.sdk.activities.ActivityPost
import im.getsocial.sdk.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExpandedMediaDialogTest {
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()
    private val now = System.currentTimeMillis() / 1000

    private fun show(imageUrl: String?, videoUrl: String?): ExpandedMediaDialog {
        val dialog = ExpandedMediaDialog()
        dialog.setActivityPost(ActivityPost(ActivityPost.Author("Ann", false), now - 300, 1, 2, false, imageUrl, videoUrl))
        dialog.show(activity.fragmentManager, "media")
        activity.fragmentManager.executePendingTransactions()
        return dialog
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun text(dialog: ExpandedMediaDialog, id: Int) = (dialog.rootView.findViewById<TextView>(id))!!.text.toString()

    private fun spinner(dialog: ExpandedMediaDialog): View? = dialog.rootView.findViewWithTag("loading-indicator")

    private fun touch(dialog: ExpandedMediaDialog, action: Int, y: Float, time: Long) {
        val start = SystemClock.uptimeMillis()
        dialog.rootView.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, 100f, y, 0))
    }

    @Test
    fun imagePostShowsItsDetailsAndImage() {
        val file = File.createTempFile("post", ".png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialog = show(file.toURI().toString(), null)
        idleUntil { dialog.contentImage.drawable != null }
        assertNotNull(dialog.contentImage.drawable)
        assertNull(spinner(dialog))
        assertEquals(View.GONE, dialog.playPauseImage.visibility)
        assertEquals("Ann", text(dialog, R.id.text_view_user_name))
        assertEquals("5m", text(dialog, R.id.text_view_posted_time))
        assertEquals("2 likes", text(dialog, R.id.text_view_likes_count) + " " + text(dialog, R.id.text_view_likes))
        assertEquals("1 comment", text(dialog, R.id.text_view_comments_count) + " " + text(dialog, R.id.text_view_comments))
    }

    @Test
    fun tapTogglesOverlayAndDragOrBackDismisses() {
        val dialog = show("file:///missing.png", null)
        touch(dialog, MotionEvent.ACTION_DOWN, 100f, 0)
        touch(dialog, MotionEvent.ACTION_UP, 100f, 50)
        assertEquals(View.GONE, dialog.headerLayout.visibility)
        touch(dialog, MotionEvent.ACTION_DOWN, 100f, 0)
        touch(dialog, MotionEvent.ACTION_UP, 100f, 50)
        assertEquals(View.VISIBLE, dialog.footerLayout.visibility)

        touch(dialog, MotionEvent.ACTION_DOWN, 100f, 0)
        touch(dialog, MotionEvent.ACTION_MOVE, 300f, 20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(dialog.isDialogShowing)

        val second = show("file:///missing.png", null)
        second.rootView.findViewById<View>(R.id.button_back)!!.performClick()
        assertFalse(second.isDialogShowing)
    }

    @Test
    fun videoPostDownloadsPreparesAndPlays() {
        val file = File.createTempFile("clip", ".mp4")
        file.writeBytes(ByteArray(64))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val dialog = show(null, file.toURI().toString())
        dialog.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        idleUntil { dialog.playing }
        assertTrue(dialog.mediaPlayer.isPlaying)
        assertNull(spinner(dialog))
        assertEquals(View.GONE, dialog.headerLayout.visibility)

        dialog.playPauseImage.performClick()
        assertFalse(dialog.mediaPlayer.isPlaying)
        assertEquals(View.VISIBLE, dialog.headerLayout.visibility)
        dialog.playPauseImage.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(dialog.playing)
        assertEquals(View.VISIBLE, dialog.footerLayout.visibility)

        // Rotating rebuilds the retained dialog, whose new player replaces the released old one.
        val oldPlayer = dialog.mediaPlayer
        controller.recreate()
        assertTrue(dialog.mediaPlayer !== oldPlayer)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldPlayer).state)
    }

    @Test
    fun failedVideoDownloadHidesIndicator() {
        val dialog = show(null, "file:///no/such/video.mp4")
        assertNotNull(spinner(dialog))
        dialog.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        idleUntil { dialog.loadFailed && spinner(dialog) == null }
        assertTrue(dialog.loadFailed)
        assertNull(spinner(dialog))
    }
}
