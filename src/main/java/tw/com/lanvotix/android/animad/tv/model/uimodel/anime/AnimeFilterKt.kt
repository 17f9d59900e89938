package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

/**
 * This is the name given to the default filter tag that AnimeFilter uses for tags, category and
 * target.
 */
const val DEFAULT_CATEGORY_ALL = "\u5168\u90e8"
const val TAG_ID_NOT_EXIST = -1

// The id is left to TagModel's default
internal val defaultAnimeFilterModel by lazy { TagModel(label = DEFAULT_CATEGORY_ALL) }
