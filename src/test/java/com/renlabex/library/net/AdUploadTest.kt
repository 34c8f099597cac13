/*
 * Checks that each AdUpload call sends its entity's tracking URLs to a local MockWebServer, with
 * the click macros filled in. Ad clicks and impressions go out once per entity, while video clicks
 * and likes go out on every call. A URL that fails must not stop the ones after it. Each test
 * calls .get() on the returned Future, so the task has finished before the server's recorded
 * requests are read.
 */
package com.renlabex.library.net

import com.renlabex.library.module.NewsEntity
import com.renlabex.library.module.VideoEntity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdUploadTest {
    /**
     * A new server for each test instance; start() and stop() bracket every test.
     */
    private val server = MockWebServer()

    @Before
    fun start() {
        // Answers each tracking request at once with an empty 200.
        server.setDispatcher(object : Dispatcher() {
            // A default MockResponse is an empty 200, so apiClient logs a code and never waits on
            // a slow answer.
            override fun dispatch(request: RecordedRequest) = MockResponse()
        })
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Absolute URLs that point at this test's server port.
     */
    private fun url(path: String) = server.url(path).toString()

    /**
     * Takes count requests in arrival order, waiting up to 5 seconds for each; the !! fails the
     * test when one never comes.
     */
    private fun paths(count: Int) = (1..count).map { server.takeRequest(5, TimeUnit.SECONDS)!!.path }

    /**
     * Passes only if no further request arrives within 200 ms, which is how the tests check that a
     * second call sent nothing.
     */
    private fun nothingMore() = assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS))

    @Test
    fun adClickSendsEachUrlOnceWithMacrosFilled() {
        val entity = NewsEntity()
        // The first URL carries all five macros and the second carries none, so the second must
        // arrive unchanged.
        entity.setClk_tracking(listOf(url("/c1?ts=__TS__&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"), url("/c2")))
        entity.setClickPosition(10, 20, 11, 22)
        val before = System.currentTimeMillis()
        AdUpload.adClick(entity).get()
        val first = paths(2)
        // Reads the text between "ts=" and the next "&", then checks that it is a millisecond time
        // taken while the call ran.
        val ts = first[0].substringAfter("ts=").substringBefore('&').toLong()
        assertTrue(ts >= before && ts <= System.currentTimeMillis())
        // setClickPosition(10, 20, 11, 22) gives down 10,20 and up 11,22, in that macro order.
        assertTrue(first[0].endsWith("&dx=10&dy=20&ux=11&uy=22"))
        assertEquals("/c2", first[1])
        // A second click on the same entity is expected to send nothing.
        AdUpload.adClick(entity).get()
        nothingMore()
    }

    @Test
    fun adImpressionSendsOncePerEntityWithUnsetPosition() {
        val entity = NewsEntity()
        entity.setImp_tracking(listOf(url("/i?x=__DOWN_X__")))
        AdUpload.adImpression(entity).get()
        AdUpload.adImpression(entity).get()
        // No position was set, so __DOWN_X__ becomes the default -999. Two calls produce a single
        // request.
        assertEquals(listOf("/i?x=-999"), paths(1))
        nothingMore()
    }

    @Test
    fun videoClickAndLikeSendOnEveryCall() {
        val video = VideoEntity()
        video.setClk_tracking(listOf(url("/vc")))
        video.setLike_tracking(listOf(url("/vl")))
        AdUpload.videoClick(video).get()
        AdUpload.videoClick(video).get()
        assertEquals(listOf("/vc", "/vc"), paths(2))
        AdUpload.videoLike(video).get()
        AdUpload.videoLike(video).get()
        assertEquals(listOf("/vl", "/vl"), paths(2))
        // An entity whose lists were never set is expected to send nothing and not to throw.
        AdUpload.videoLike(VideoEntity()).get()
        nothingMore()
    }

    @Test
    fun failingUrlDoesNotStopTheRest() {
        val video = VideoEntity()
        // "not a url" fails while the request is built and port 1 refuses the connection.
        // apiClient logs both, and the third URL still goes out.
        video.setClk_tracking(listOf("not a url", "http://127.0.0.1:1/refused", url("/after")))
        AdUpload.videoClick(video).get()
        assertEquals(listOf("/after"), paths(1))
    }
}
