/*
 * Describes one video in a party, with a default for every field so that an empty instance needs
 * no arguments.
 */
package tw.com.lanvotix.android.animad.party.model

data class PartyVideo(
    val id: Int = 0,
    val sn: Long = 0,
    val title: String = "",
    val cover: String = "",

    /**
     * 排序順序
     */
    val order: Int = 0,

    /**
     * 播放狀態，預設為空字串
     */
    val playState: String = "",

    val createTime: String = "",
)
