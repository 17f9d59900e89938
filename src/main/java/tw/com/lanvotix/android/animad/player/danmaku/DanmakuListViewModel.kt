/*
 * Keeps the danmaku composer's draft and the filter keyword input in a ViewModel, and sends
 * keyword-blacklist and danmaku posts through the account's HTTP client. One apiEnabled flag
 * serializes these requests: each method returns silently while it is false, clears it before
 * posting, and sets it back in the response handler's onFinish. Draft edits replace
 * danmakuEditCache with modified copies rather than mutating it. A successful danmaku post adds
 * the returned item to the given view, clears the draft and announces success on the default
 * EventBus; a failed post only announces failure.
 */
package tw.com.lanvotix.android.animad.player.danmaku

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler
import tw.com.lanvotix.android.animad.data.KeywordData
import tw.com.lanvotix.android.animad.data.SendDanmakuData
import tw.com.lanvotix.android.animad.util.SimpleApiCallback
import tw.com.lanvotix.android.api.RequestParams

class DanmakuListViewModel : ViewModel() {

    // -- Property ---------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Cached danmaku edit info
     */
    var danmakuEditCache = DanmakuEditCache()

    /**
     * Cached filter keyword input
     */
    var filterKeywordEditCache = ""

    /**
     * Lock of API operation
     */
    var apiEnabled: Boolean = true
        /**
         * Only this class toggles the lock, so callers can read it but cannot reset it.
         */
        private set

    // -- Public method ----------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Add new filter keyword.
     */
    fun addFilterKeyword(context: Context, keyword: String, callback: SimpleApiCallback? = null) {

        // A call made while another request is pending is dropped, not queued, and the callback is
        // not invoked.
        if (!apiEnabled) {
            return
        }

        // Taken before posting and released only by the handler's onFinish below.
        apiEnabled = false

        // Setup request params
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams()
        params.put("action", "add")
        params.put("keyword", keyword)
        params.put("vcode", Static.getCsrfVerifyCode(account))

        (account.post("https://api.videoportal.example/mobile_app/anime/v1/keywords_black_set.php", params, object : BahamutResponseHandler() {

            // The callback receives true with a bundle holding a KeywordData under "keyword" only
            // when the response body is non-null; this handler makes no callback on failure.
            override fun onSuccess(json: JsonObject?) {
                callback?.let {
                    val bundle = Bundle()
                    (json?.let { KeywordData(it) })?.let { bundle.putParcelable("keyword", it) }
                    it.onResult(true, bundle)
                }
            }

            // Releases the lock taken before the post.
            override fun onFinish() {
                apiEnabled = true
            }
        }))
    }

    /**
     * Cache the user-selected danmaku color.
     */
    fun cacheDanmakuColorTag(colorTag: String) {
        // copy keeps the other three fields, so tags set in any order accumulate in the draft.
        danmakuEditCache = danmakuEditCache.copy(danmakuColorTag = colorTag)
    }

    /**
     * Cache the user-selected danmaku position.
     */
    fun cacheDanmakuPositionTag(positionTag: String) {
        danmakuEditCache = danmakuEditCache.copy(danmakuPositionTag = positionTag)
    }

    /**
     * Cache the user-selected danmaku size.
     */
    fun cacheDanmakuSizeTag(sizeTag: String) {
        danmakuEditCache = danmakuEditCache.copy(danmakuSizeTag = sizeTag)
    }

    /**
     * Cache the user-input danmaku string.
     */
    fun cacheDanmakuString(content: String) {
        danmakuEditCache = danmakuEditCache.copy(danmakuContent = content)
    }

    /**
     * Clear cache.
     */
    fun clearDanmakuEditCache() {
        // Resets to the defaults: empty content with position "1", size "2" and color "1".
        danmakuEditCache = DanmakuEditCache()
    }

    /**
     * Send danmaku, using the cached content when [danmakuString] is null.
     */
    fun sendDanmaku(context: Context, danmakuString: String? = null, time: Long, videoSn: Long, danmakuView: IAnimadDanmakuView) {

        // Dropped while another request is pending; no event is posted in that case.
        if (!apiEnabled) {
            return
        }

        apiEnabled = false

        // An explicit non-null argument replaces the draft text even when it is empty, in which
        // case nothing is posted.
        val content = danmakuString ?: danmakuEditCache.danmakuContent

        if (content.isNotEmpty()) {
            val danmakuData = SendDanmakuData()

            // Style tags always come from the cache, even when the text is passed in as an
            // argument.
            danmakuData.setSize(danmakuEditCache.danmakuSizeTag)
            danmakuData.setPosition(danmakuEditCache.danmakuPositionTag)
            danmakuData.setColor(danmakuEditCache.danmakuColorTag)
            danmakuData.content = content
            danmakuData.time = time
            danmakuData.videoSn = videoSn

            val account = BahamutAccount.getInstance(context)

            // If the request params come back null, the post is skipped and control falls through
            // to the lock reset at the end.
            danmakuData.getRequestParams(account)?.let { params ->

                account.post("https://api.videoportal.example/mobile_app/anime/v1/danmaku_post.php", params, object : BahamutResponseHandler() {

                    // Subscribers tell success from failure only by the event type string.
                    private fun postDanmakuEvent(isSuccess: Boolean) {
                        val eventType = when (isSuccess) {
                            true -> "animad.event.SEND_DANMAKU_SUCCESS"
                            false -> "animad.event.SEND_DANMAKU_FAILED"
                        }

                        EventBus.getDefault().post(DanmakuEditEvent(eventType))
                    }

                    override fun onSuccess(json: JsonObject?) {
                        // The saved playback speed, 1 by default, is passed to the parser along
                        // with the view's config.
                        val playbackSpeed = PreferenceManager.getDefaultSharedPreferences(context).getFloat("play_speed", 1f)

                        // Failures while adding the danmaku to the view are ignored
                        runCatching {
                            with(danmakuView) { addDanmaku(AnimadDanmakuParser.parseDanmaku(config, json, playbackSpeed)) }
                        }

                        // Clear cache
                        clearDanmakuEditCache()

                        // The draft is cleared and success is posted even if adding the danmaku to
                        // the view threw.
                        postDanmakuEvent(true)
                    }

                    // On failure the draft is kept, so the same content and style remain cached
                    // for another send.
                    override fun onFailure(e: Exception?) {
                        postDanmakuEvent(false)
                    }

                    override fun onFinish() {
                        apiEnabled = true
                    }
                })

                // Returns so the trailing reset does not release the lock while the request is in
                // flight; onFinish does that instead.
                return
            }
        }

        // Reached when the content is empty or params are null: nothing was posted, so the lock is
        // released here.
        apiEnabled = true
    }
}
