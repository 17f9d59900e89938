/*
 * Same shape as MyCollectionDataModel: one favorites list, empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel

data class MyCollectionScreenDataModel(
    val model: List<FavoriteAnimeDataModel> = listOf()
)
