/*
 * Turns party chat messages into scrolling danmaku for the flame danmaku engine. buildDanmakuJson
 * writes one chat message as a JSON object whose keys are exactly the ones parseDanmaku reads
 * back, so the two must change together. parse takes the loader's data source, accepts either a
 * single object or an array, and runs each element through parseDanmaku before marking it as a
 * guest entry tied to the parser's timer. Every item is built against the context passed to the
 * constructor.
 */
package tw.com.lanvotix.android.animad.party.danmaku

import android.graphics.Color
import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.util.DanmakuUtils
import tw.com.lanvotix.android.animad.party.danmaku.PartyDanmakuConstant.Chat.Color.PARTY_CHAT_DANMAKU_COLOR_DEFAULT
import tw.com.lanvotix.android.animad.party.danmaku.PartyDanmakuConstant.Chat.Size.PARTY_CHAT_DANMAKU_SIZE_DEFAULT
import tw.com.lanvotix.android.animad.party.danmaku.PartyDanmakuConstant.Chat.Type.PARTY_CHAT_DANMAKU_TYPE_SCROLL_RTL
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuContext

class PartyChatDanmakuParser(danmakuContext: AnimadDanmakuContext) : BaseDanmakuParser() {

    init {
        // parse passes mContext to parseDanmaku, so it must be set here before any parse call.
        mContext = danmakuContext
    }

    companion object {
        @JvmStatic
        fun buildDanmakuJson(
            sn: Long = System.currentTimeMillis(),
            userId: String, content: String,
            colorHex: String = PARTY_CHAT_DANMAKU_COLOR_DEFAULT,
            size: Float = PARTY_CHAT_DANMAKU_SIZE_DEFAULT,
            position: Int = PARTY_CHAT_DANMAKU_TYPE_SCROLL_RTL,
            time: Long
        ): JsonObject =
            JsonObject().apply {
                // sn defaults to the current time in milliseconds.
                addProperty("sn", sn)
                addProperty("userid", userId)
                addProperty("text", content)
                addProperty("color", colorHex)
                addProperty("size", size)
                addProperty("position", position)
                addProperty("time", time)
            }

        @JvmStatic
        fun parseDanmaku(context: DanmakuContext, danmaku: JsonObject): BaseDanmaku {
            // If a key is missing, the Gson lookup returns null and the following asString,
            // asFloat or asLong call throws; a colour string that Color.parseColor cannot read
            // also throws.
            val danmakuNew = context.mDanmakuFactory
                .createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, context).apply {
                    text = danmaku["text"].asString
                    // The unscaled size is multiplied by screen density, then 0.5 is added: size
                    // 16 at density 2 gives 32.5.
                    textSize = context.displayer.density * danmaku["size"].asFloat + 0.5f
                    textColor = Color.parseColor(danmaku["color"].asString)
                    textShadowColor = Color.DKGRAY
                    // Four units of padding scaled by density and truncated: at density 2.75 this
                    // is 11.5, which becomes 11.
                    padding = (context.displayer.density * 4f + 0.5f).toInt()
                    priority = 1
                    isGuest = false
                    flags = context.mGlobalFlagValues
                    tag = Bundle().apply {
                        putLong("sn", danmaku["sn"].asLong)
                        putString("user_id", danmaku["userid"].asString)
                    }
                    time = danmaku["time"].asLong
                }
            return danmakuNew
        }
    }

    override fun parse(): IDanmakus {
        // A single object becomes a one-item array; any other data type gives an empty array and
        // so an empty Danmakus.
        val danmakuArray = when (val data = mDataSource.data()) {
            is JsonObject ->
                JsonArray().apply { add(data) }
            is JsonArray ->
                data.asJsonArray
            else ->
                JsonArray()
        }
        val danmakuList = ArrayList<BaseDanmaku>(danmakuArray.size())
        danmakuArray.forEachIndexed { index, danmakuElement ->
            val danmaku = danmakuElement.asJsonObject
            // 解析為彈幕
            parseDanmaku(mContext, danmaku).apply {
                // These override the priority 1 and isGuest false set in parseDanmaku, so only
                // items built through parse carry priority 0 and the guest flag; index is the
                // element's position in the array.
                this.index = index
                priority = 0
                isGuest = true
                setTimer(this@PartyChatDanmakuParser.mTimer)
                DanmakuUtils.fillText(this, danmaku["text"].asString)
                danmakuList.add(this)
            }
        }
        return Danmakus(danmakuList)
    }
}
