/*
 * Immutable snapshot of a danmaku being composed: text plus position, size and color tags.
 */
package tw.com.lanvotix.android.animad.player.danmaku

data class DanmakuEditCache(
    val danmakuContent: String = "",
    val danmakuPositionTag: String = "1",
    val danmakuSizeTag: String = "2",
    val danmakuColorTag: String = "1"
)
