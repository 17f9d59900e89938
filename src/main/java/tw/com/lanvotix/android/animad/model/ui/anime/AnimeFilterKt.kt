/*
 * Holds the lazily created default TagModel labelled DEFAULT_CATEGORY_ALL and the TAG_ID_NOT_EXIST
 * constant of -1.
 */
@file:JvmName("AnimeFilterKt")

package tw.com.lanvotix.android.animad.model.ui.anime

const val DEFAULT_CATEGORY_ALL = "全部"
internal val defaultAnimeFilterModel by lazy {
    TagModel(label = DEFAULT_CATEGORY_ALL)
}

const val TAG_ID_NOT_EXIST = -1
