/*
 * Turns one HighlightTagDataModel into a HighlightTag by passing it unchanged to
 * HighlightTagDataModelToUiModel.map and returning that result.
 */
@file:JvmName("HighlightTagDataModelToUiModelKt")

package tw.com.lanvotix.android.animad.mapping.function.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.HighlightTagDataModelToUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag

fun HighlightTagDataModel.toUiModel(): HighlightTag {
    return HighlightTagDataModelToUiModel.map(this)
}
