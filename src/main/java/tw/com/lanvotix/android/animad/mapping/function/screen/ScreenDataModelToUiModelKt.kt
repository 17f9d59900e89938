/*
 * Gives each of four screen data models a toUiModel extension that forwards to the matching screen
 * mapper object and returns its result unchanged. The overload is chosen by the receiver's static
 * type, so each screen type reaches only its own mapper. Callers convert a whole screen with one
 * call and need not name the mapper objects.
 */
package tw.com.lanvotix.android.animad.mapping.function.screen

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen.AllAnimeScreenDataModelToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen.HistoryScreenDataModelToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen.HomeScreenDataModelToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen.MyAnimeScreenDataModelToUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.HomeScreenUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel

/**
 * Forwards the receiver to HomeScreenDataModelToUiModel.
 */
fun HomeScreenDataModel.toUiModel(): HomeScreenUiModel {
    return HomeScreenDataModelToUiModel.map(this)
}

/**
 * Forwards the receiver to AllAnimeScreenDataModelToUiModel.
 */
fun AllAnimeScreenDataModel.toUiModel(): AllAnimeScreenUiModel {
    return AllAnimeScreenDataModelToUiModel.map(this)
}

/**
 * Forwards the receiver to HistoryScreenDataModelToUiModel.
 */
fun HistoryScreenDataModel.toUiModel(): HistoryScreenUiModel {
    return HistoryScreenDataModelToUiModel.map(this)
}

/**
 * Forwards the receiver to MyAnimeScreenDataModelToUiModel.
 */
fun MyAnimeScreenDataModel.toUiModel(): MyAnimeScreenUiModel {
    return MyAnimeScreenDataModelToUiModel.map(this)
}
