package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel

object AnimeDataToUiModel : DataModelMapper<AnimeDataModel, AnimeUiModel> {
    /**
     * info and cover pass through as info and imageUrl. meta comes from AnimeMetaExtractor, through the
     * AnimeDataModel overload of extractMeta.
     */
    override fun map(data: AnimeDataModel): AnimeUiModel {
        return AnimeUiModel(
            title = data.title,
            info = data.info,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
