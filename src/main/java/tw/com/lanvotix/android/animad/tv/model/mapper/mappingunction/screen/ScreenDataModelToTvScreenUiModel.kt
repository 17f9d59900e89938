/*
 * Gives each screen data model a `toTvScreenUiModel()` extension that forwards to its matching
 * data-to-UI mapper object. Callers convert every screen with one call name, and Kotlin picks the
 * overload from the receiver's type at compile time.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.AllAnimeScreenDataModelToTvUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HistoryScreenDataModelToTvUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HomeScreenDataModelToTvUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.MyCollectionScreenDataModelToTvUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.PlaybackDetailScreenDataModelToTvUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.SearchScreenDataModelToTvUiModel

/**
 * Return types are inferred from each mapper's `map`, so changing a mapper's result type changes
 * this function's type too.
 */
fun AllAnimeScreenDataModel.toTvScreenUiModel() = AllAnimeScreenDataModelToTvUiModel.map(this)

fun HistoryScreenDataModel.toTvScreenUiModel() = HistoryScreenDataModelToTvUiModel.map(this)

fun HomeScreenDataModel.toTvScreenUiModel() = HomeScreenDataModelToTvUiModel.map(this)

fun MyCollectionScreenDataModel.toTvScreenUiModel() = MyCollectionScreenDataModelToTvUiModel.map(this)

fun SearchScreenDataModel.toTvScreenUiModel() = SearchScreenDataModelToTvUiModel.map(this)

/**
 * This is the only conversion that needs extra input: the video type list is passed through to the
 * mapper unchanged.
 */
fun PlaybackDetailScreenDataModel.toTvScreenUiModel(videoTypes: List<VideoTypeDataModel>) =
    PlaybackDetailScreenDataModelToTvUiModel.map(this, videoTypes)
