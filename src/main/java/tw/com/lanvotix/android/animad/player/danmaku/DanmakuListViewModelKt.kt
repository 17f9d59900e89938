/*
 * Action values for the keyword blacklist request, private to this file.
 */
@file:JvmName("DanmakuListViewModelKt")

package tw.com.lanvotix.android.animad.player.danmaku

private const val KEYWORDS_BLACK_ACTION_ADD: String = "add"

private const val KEYWORDS_BLACK_ACTION_DELETE: String = "del"
