/*
 * Groups a title and intro with a list of AnimeDataModel entries; the list defaults to empty.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class CategoryAnimeDataModel(val title: String = "", val intro: String = "", val list: List<AnimeDataModel> = emptyList())
