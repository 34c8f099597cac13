/*
 * Reports user actions to a behavior endpoint and, for some calls, also to Umeng through
 * MobclickAgent. Each report starts from getJSON, which builds a fresh JSONObject holding the
 * fixed event name and the action. Callers add their own fields, then apiClient serialises the
 * object, AES-encrypts the text and posts it through EventApiClient on the RxJava io scheduler
 * without waiting for a result. The action strings are lateinit properties with private setters,
 * all assigned in the object's init block. apiAppUpload uses the same send path but lets the
 * caller choose the module and the event.
 */
package com.renlabex.library.utils

import com.umeng.analytics.MobclickAgent
import com.renlabex.library.AppliContext
import com.renlabex.library.net.EventApiClient
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

object EventUtils {

    //Event_name
    lateinit var EVENT: String  //guazinovel
        private set

    //Action_name
    lateinit var ACTION_RECOMMENDLIST: String     //点击推荐页面
        private set

    lateinit var ACTION_SEARCH: String            //搜索
        private set

    lateinit var ACTION_CHANNELCLICK: String           //频道切换
        private set

    lateinit var ACTION_GENDER: String            //性别切换
        private set

    //模块名字
    lateinit var MODEL_BEHAVIOR: String //behavior
        private set

    lateinit var ACTION_TAB_SWITCH: String        //首页tab切换
        private set

    lateinit var ACTION_AD_HOME: String           //首页右广告
        private set

    lateinit var ACTION_AD_COLLECT: String        //收藏书籍广告
        private set


    /**
     * 注册登录
     */
    lateinit var ACTION_LOGIN: String
        private set

    /** 排行榜页面点击 */
    lateinit var ACTION_CLICK_RANKING_LIST: String
        private set
    /** 分类页面点击 */
    lateinit var ACTION_CLICK_CLASSFICATION: String
        private set
    /** 抢先看页面点击 */
    lateinit var ACTION_CLICK_LOOK: String
        private set
    /** 完结页面点击 */
    lateinit var ACTION_CLICK_END: String
        private set
    /** 推荐页面点击 */
    lateinit var ACTION_CLICK_RECOMMEND: String
        private set
    /** 推荐页面男频点击 */
    lateinit var ACTION_CLICK_BOY: String
        private set
    /** 推荐页面女频点击 */
    lateinit var ACTION_CLICK_GIRL: String
        private set
    /** 推荐页面爆品新书点击 */
    lateinit var ACTION_CLICK_NEW_BOOK: String
        private set

    /** 页面停留时长 */
    lateinit var ACTION_PAGE_STAY: String
        private set

    lateinit var EVENT_APP_LIST: String
        private set

    // ------------ 公用 -----------------

    //bookrack_click 书架点击
    lateinit var BOOKRACK_CLICK: String
        private set
    //dongdong_click    东东点击
    lateinit var DOUBLE_DONG_CLICK: String
        private set
    //informain_click   资讯点击
    lateinit var INFORMATION_CLICK: String
        private set
    //task_click   任务点击
    lateinit var TASK_CLICK: String
        private set
    //look_click    抢先看点击
    lateinit var LOOK_CLICK: String
        private set
    //team_click    团队点击
    lateinit var TEAM_CLICK: String
        private set
    //user_click    用户点击
    lateinit var USER_CLICK: String
        private set
    //zhuanpan_click    转盘点击
    lateinit var ZHUAN_CLICK: String
        private set
    //    shave_click    摇一摇点击
    lateinit var SHAVE_CLICK: String
        private set
    //information_news    资讯文章点击
    lateinit var INFORMATION_NEWS: String
        private set
    //information_video  资讯视频点击
    lateinit var INFORMATION_VIDEO: String
        private set

    //bubble_click    气泡点击
    lateinit var BUBBLE_CLICK: String
        private set

    //help_click    求助按钮
    lateinit var HELP_CLICK: String
        private set
    //quick_draw_click    速刷按钮
    lateinit var QUICK_DRAW_CLICK: String
        private set
    //    home_health_click    健康按钮
    lateinit var HOME_HEALTH_CLICK: String
        private set
    //    home_dongdong_click    东东按钮
    lateinit var HOME_DONGDONG_CLICK: String
        private set

    /**
     * Holds epoch milliseconds; starPageTime is the only method in this object that writes it.
     */
    private var time:Long = 0


    /**
     * Runs once, when EventUtils is first accessed and before any of its methods run, so every
     * lateinit property is assigned before it can be read. A new property with no assignment here
     * would throw UninitializedPropertyAccessException when read.
     */
    init {
        //Event_name
        EVENT = "guazinovel"
        //Action_name
        ACTION_RECOMMENDLIST = "recommendList"

        ACTION_SEARCH = "search_data"

        ACTION_CHANNELCLICK = "channelChange"

        ACTION_GENDER = "gender"

        MODEL_BEHAVIOR = "behavior"

        ACTION_TAB_SWITCH = "tab_imp"

        ACTION_AD_HOME = "ad_home"

        ACTION_AD_COLLECT = "ad_collect"


        ACTION_LOGIN = "clickLogin"

        ACTION_CLICK_RANKING_LIST = "clickRankingList"

        ACTION_CLICK_CLASSFICATION = "clickClassification"

        ACTION_CLICK_LOOK = "clickLook"

        ACTION_CLICK_END = "clickEnd"

        ACTION_CLICK_RECOMMEND = "clickRecommend"

        ACTION_CLICK_BOY = "clickBoy"

        ACTION_CLICK_GIRL = "clickGirl"

        ACTION_CLICK_NEW_BOOK = "clickNewBook"

        ACTION_PAGE_STAY = "pageStay"

        EVENT_APP_LIST = "applist"

        BOOKRACK_CLICK = "bookrack_click"
        DOUBLE_DONG_CLICK = "dongdong_click"
        INFORMATION_CLICK = "informain_click"
        TASK_CLICK = "task_click"
        LOOK_CLICK = "look_click"
        TEAM_CLICK = "team_click"
        USER_CLICK = "user_click"
        ZHUAN_CLICK = "zhuanpan_click"
        SHAVE_CLICK = "shave_click"

        INFORMATION_NEWS = "information_news"
        INFORMATION_VIDEO = "information_video"
        BUBBLE_CLICK = "bubble_click"
        HELP_CLICK = "help_click"
        QUICK_DRAW_CLICK = "quick_draw_click"
        HOME_HEALTH_CLICK = "home_health_click"
        HOME_DONGDONG_CLICK = "home_dongdong_click"
    }


    /**
     * 事件统计（上报服务器及友盟），不带参数
     * @param action
     */
    fun onEvent(action: String) {
        // The same action name goes to both the server and Umeng.
        val json = getJSON(action)
        LogUtils.d(json)
        apiClient(json)
        MobclickAgent.onEvent(AppliContext.get(), action)

    }


    /**
     * 事件统计（上报服务器及友盟），带参数
     * @param action
     * @param value
     */
    fun onEvent(action: String, value: String) {
        val json = getJSON(action)
        // The extra value goes into the server JSON under "value" and to Umeng as the event label,
        // so the payload holds the keys event, action and value.
        json.put("value", value)
        LogUtils.d(json)
        apiClient(json)
        MobclickAgent.onEvent(AppliContext.get(), action, value)

    }

    /**
     *  视频点击事件
     */
    fun onVideoEvent(action: String,id:String?,viewTime:Int,value: String) {
        val json = getJSON(action)
        json.put("viewTime", viewTime)
        // Android's JSONObject.put with a null value removes the key, so a null id leaves videoId
        // out of the payload. The value argument goes only to Umeng, not into the server JSON.
        json.put("videoId", id)
        apiClient(json)
        MobclickAgent.onEvent(AppliContext.get(), action, value)

    }


    /**
     * 事件点击
     * @param text
     */
    fun onClick(text: String) {

        // Only the server receives this report. Labels that getAction does not recognise produce
        // an empty action string in the payload.
        apiClient(getJSON(getAction(text)))

    }

    /**
     *   action  具体点击
     */
    private fun getAction(text: String): String {
        var action = ""
        // Matches the exact tab label text. Any other text falls through and leaves action at its
        // initial empty value.
        when (text) {
            "排行榜" -> {
                action = ACTION_CLICK_RANKING_LIST
            }
            "分类" -> {
                action = ACTION_CLICK_CLASSFICATION

            }
            "抢先看" -> {
                action = ACTION_CLICK_LOOK

            }
            "完结" -> {
                action = ACTION_CLICK_END

            }
            "推荐" -> {
                action = ACTION_CLICK_RECOMMEND

            }
            "男频" -> {
                action = ACTION_CLICK_BOY

            }
            "女频" -> {
                action = ACTION_CLICK_GIRL

            }
            "爆品新书" -> {
                action = ACTION_CLICK_NEW_BOOK

            }
        }
        println("getAction:" + text)
        return action
    }


    fun starPageTime(page: String, start: String, session: String, bookName: String) {
        // Stores the start time before reporting. The page-stay event carries the caller's start
        // string, not this timestamp.
        time = System.currentTimeMillis()
        val json = getJSON(ACTION_PAGE_STAY)
        json.put("page", page)
        json.put("start", start)
        json.put("session", session)
        json.put("bookName", bookName)

        apiClient(json)
    }

    /**
     *  全局参数，event,action
     *  @return data
     */
    fun getJSON(action: String): JSONObject {
        // A new object is built on each call, so fields added by one caller never appear in
        // another event.
        val data = JSONObject()
        //event
        data.put("event",EVENT)
        //action
        data.put("action", action)

        return data
    }


    private fun apiClient(data: JSONObject) {
        // The whole JSON is serialised and encrypted with AESUtils, then sent under module
        // MODEL_BEHAVIOR.
        val original = data.toString()
        val encrypt = AESUtils.encrypt(original)
        // subscribeOn moves the request to the io scheduler, and no observeOn follows, so the
        // observer callbacks also run off the main thread. The Disposable is not kept, so callers
        // cannot cancel the send.
        EventApiClient
                .getCfgApi()
                .requestEvent(MODEL_BEHAVIOR,encrypt)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        // string() reads the whole response body, which can be consumed only once,
                        // and logs it.
                        LogUtils.d(t.string())
                    }

                    override fun onError(e: Throwable) {
                        // Network and server errors are only logged; nothing retries, and the
                        // caller is not told.
                        LogUtils.e(e)
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun onShare(type: Int) {
        var platform = ""

        // Maps share codes 1 to 4 to platform labels; for example, type 2 yields 微信好友. Any other
        // type leaves platform empty, and the event is still reported.
        if (type == 1) {
            platform = "QQ好友"
        } else if (type == 2) {
            platform = "微信好友"
        } else if (type == 3) {
            platform = "微信朋友圈"
        } else if (type == 4) {
            platform = "QQ空间"
        }

        // Goes through the two-argument onEvent, so the label reaches both the server and Umeng
        // under the action "share".
        EventUtils.onEvent("share", platform)
    }


    fun apiAppUpload(module:String,event:String,data: JSONObject) {
        // Writes into the caller's JSONObject and replaces any existing "event" key, so the object
        // passed in is changed after the call.
        data.put("event", event)
        val original = data.toString()
        LogUtils.d("EventUtils",original)
        val encrypt = AESUtils.encrypt(original)
        // Both the plaintext and the ciphertext are logged under the tag EventUtils before the
        // request is made.
        LogUtils.d("EventUtils",encrypt)
        // Same send path as apiClient, but posted under the caller's module instead of
        // MODEL_BEHAVIOR.
        EventApiClient
                .getCfgApi()
                .requestEvent(module,encrypt)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        LogUtils.d(t.string())
                    }

                    // Unlike apiClient, this observer does not log errors.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

}
