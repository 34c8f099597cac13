package com.renlabex.library.utils

import android.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The manifest's EVENT_SERVER_URL points at 127.0.0.1:8080, where this MockWebServer listens. */
@RunWith(RobolectricTestRunner::class)
class EventUtilsTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        repeat(2) { server.enqueue(MockResponse().setBody("{\"code\":0}")) }
        server.start(InetAddress.getByName("127.0.0.1"), 8080)
    }

    @After
    fun stop() = server.shutdown()

    /** The module and the decrypted JSON of the next event that arrives. */
    private fun nextEvent(): Pair<String, JSONObject> {
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/api/event", request.path)
        val form = request.body.readUtf8().split("&").associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("renlabex-events1".toByteArray(), "AES"))
        val json = String(cipher.doFinal(Base64.decode(form["data"], Base64.DEFAULT)))
        return form["module"]!! to JSONObject(json)
    }

    @Test
    fun onEventWithAndWithoutValue() {
        EventUtils.onEvent("search_data")
        val (module, json) = nextEvent()
        assertEquals("behavior", module)
        assertEquals("{\"event\":\"guazinovel\",\"action\":\"search_data\"}", json.toString())
        EventUtils.onEvent("gender", "girl")
        assertEquals("girl", nextEvent().second.getString("value"))
    }

    @Test
    fun onVideoEventCarriesViewTimeAndLeavesOutNullId() {
        EventUtils.onVideoEvent("information_video", "v7", 42, "label")
        val json = nextEvent().second
        assertEquals(42, json.getInt("viewTime"))
        assertEquals("v7", json.getString("videoId"))
        EventUtils.onVideoEvent("information_video", null, 3, "label")
        assertFalse(nextEvent().second.has("videoId"))
    }

    @Test
    fun onClickMapsTabLabelAndUnknownToEmpty() {
        EventUtils.onClick("排行榜")
        assertEquals("clickRankingList", nextEvent().second.getString("action"))
        EventUtils.onClick("unknown tab")
        assertEquals("", nextEvent().second.getString("action"))
    }

    @Test
    fun starPageTimeSendsPageStay() {
        EventUtils.starPageTime("home", "1000", "s1", "book")
        val json = nextEvent().second
        assertEquals("pageStay", json.getString("action"))
        assertEquals("home|1000|s1|book", listOf("page", "start", "session", "bookName").joinToString("|") { json.getString(it) })
    }

    @Test
    fun onShareMapsTypeAndUnknownToEmpty() {
        EventUtils.onShare(2)
        val json = nextEvent().second
        assertEquals("share", json.getString("action"))
        assertEquals("微信好友", json.getString("value"))
        EventUtils.onShare(9)
        assertEquals("", nextEvent().second.getString("value"))
    }

    @Test
    fun apiAppUploadSendsUnderCallersModuleAndEvent() {
        val data = JSONObject().put("apps", "a,b")
        EventUtils.apiAppUpload("applist", "upload", data)
        val (module, json) = nextEvent()
        assertEquals("applist", module)
        assertEquals("upload", json.getString("event"))
        assertEquals("a,b", json.getString("apps"))
    }
}
