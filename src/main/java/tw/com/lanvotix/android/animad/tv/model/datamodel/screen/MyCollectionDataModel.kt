/*
 * Wraps one list of favorite anime entries, empty when built without arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel

data class MyCollectionDataModel(
    val model: List<FavoriteAnimeDataModel> = listOf()
)
