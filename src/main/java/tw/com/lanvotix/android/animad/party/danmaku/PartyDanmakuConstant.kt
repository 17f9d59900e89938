/*
 * Shared values for party chat danmaku: the default scroll type, colour strings in the #RRGGBB
 * form that Color.parseColor reads, and the default size before the parser scales it by density.
 */
package tw.com.lanvotix.android.animad.party.danmaku

import master.flame.danmaku.danmaku.model.BaseDanmaku

object PartyDanmakuConstant {
    object Chat {

        object Type {
            const val PARTY_CHAT_DANMAKU_TYPE_SCROLL_RTL = BaseDanmaku.TYPE_SCROLL_RL
        }

        object Color {
            const val PARTY_CHAT_DANMAKU_COLOR_DEFAULT = "#FFFFFF"
            const val PARTY_CHAT_DANMAKU_COLOR_HOST = "#00B4D8"
        }

        object Size {
            const val PARTY_CHAT_DANMAKU_SIZE_DEFAULT = 16f
        }
    }
}
