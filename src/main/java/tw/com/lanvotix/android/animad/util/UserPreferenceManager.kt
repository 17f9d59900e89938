/*
 * Stores the three sort-mode choices in SharedPreferences as integer codes and maps them back to
 * their sort-mode types. Each getter reads its key with a default and turns any unknown code into
 * a fallback mode; each saver maps the mode to its code and writes it through the edit extension,
 * which applies the change asynchronously by default.
 */
package tw.com.lanvotix.android.animad.util

import android.content.SharedPreferences

import androidx.core.content.edit

import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode

/**
 * The key strings, not the constant names, identify the stored values; changing a string loses any
 * saved choice.
 */
private const val PREFS_ALL_ANIME_SORT_MODE = "prefs_all_anime_sort_mode"
private const val PREFS_MY_ANIME_SORT_MODE = "prefs_favourite_sort_mode"
private const val PREFS_BANGUMI_SORT_MODE = "prefs_new_anime_sort_mode"

class UserPreferenceManager(private val prefs: SharedPreferences) {

    /**
     * Codes match saveAnimeListSortMode: with nothing stored the default 1 gives ByPublishDate,
     * while 3 or any other unlisted code falls back to ByUploadDate.
     */
    fun getAnimeListSortMode(): AllAnimeSortMode = when (prefs.getInt(PREFS_ALL_ANIME_SORT_MODE, 1)) {
        1 -> AllAnimeSortMode.ByPublishDate
        2 -> AllAnimeSortMode.ByPopularity
        4 -> AllAnimeSortMode.ByUploadDate
        else -> AllAnimeSortMode.ByUploadDate
    }

    /**
     * With nothing stored, or any code but 1, the result is ByUpdateDate.
     */
    fun getMyAnimeSortMode(): MyAnimeSortMode = when (prefs.getInt(PREFS_MY_ANIME_SORT_MODE, 0)) {
        0 -> MyAnimeSortMode.ByUpdateDate
        1 -> MyAnimeSortMode.BySubscribeDate
        else -> MyAnimeSortMode.ByUpdateDate
    }

    fun getBangumiSortMode(): BangumiSortMode = when (prefs.getInt(PREFS_BANGUMI_SORT_MODE, 0)) {
        0 -> BangumiSortMode.ByRefreshDate
        1 -> BangumiSortMode.ByPopularity
        else -> BangumiSortMode.ByRefreshDate
    }

    /**
     * @see AllAnimeSortMode
     * @param sortMode 1 for [AllAnimeSortMode.ByPublishDate], 2 for [AllAnimeSortMode.ByPopularity],
     * 4 for [AllAnimeSortMode.ByUploadDate].
     */
    fun saveAnimeListSortMode(sortMode: AllAnimeSortMode) {
        // The when has no else, so a new mode will not compile until it gets a code here; the
        // getter has to be given the same code by hand, since its else branch accepts the omission
        // silently.
        val value = when (sortMode) {
            AllAnimeSortMode.ByPublishDate -> 1
            AllAnimeSortMode.ByPopularity -> 2
            AllAnimeSortMode.ByUploadDate -> 4
        }
        prefs.edit {
            putInt(PREFS_ALL_ANIME_SORT_MODE, value)
        }
    }

    /**
     * @see MyAnimeSortMode
     * @param sortMode 0 for [MyAnimeSortMode.ByUpdateDate], 1 for [MyAnimeSortMode.BySubscribeDate].
     */
    fun saveMyAnimeSortMode(sortMode: MyAnimeSortMode) {
        val value = when (sortMode) {
            MyAnimeSortMode.ByUpdateDate -> 0
            MyAnimeSortMode.BySubscribeDate -> 1
        }
        prefs.edit {
            putInt(PREFS_MY_ANIME_SORT_MODE, value)
        }
    }

    /**
     * @see BangumiSortMode
     * @param sortMode 0 for [BangumiSortMode.ByRefreshDate], 1 for [BangumiSortMode.ByPopularity].
     */
    fun saveBangumiSortMode(sortMode: BangumiSortMode) {
        val value = when (sortMode) {
            BangumiSortMode.ByRefreshDate -> 0
            BangumiSortMode.ByPopularity -> 1
        }
        prefs.edit {
            putInt(PREFS_BANGUMI_SORT_MODE, value)
        }
    }
}
