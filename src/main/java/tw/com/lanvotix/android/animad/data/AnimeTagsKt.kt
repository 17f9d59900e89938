/*
 * Turns the AnimeTags labels into lazily cached tag models, where each TagModel id is the label's
 * position in its list. The combined FilterTagsModel bundles the genre, category and target lists
 * in that order. Each value is computed on first read and reused after that.
 */
@file:JvmName("AnimeTagsKt")

package tw.com.lanvotix.android.animad.data

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel

val defaultAnimeTagsModel by lazy { createDefaultAnimeTagsModel() }

val defaultGenreTagsModel by lazy { createGenreTagModels() }

val defaultCategoryTagsModel by lazy { createCategoryTagModels() }

val defaultTargetTagsModel by lazy { createTargetTagModels() }

private fun createDefaultAnimeTagsModel(): FilterTagsModel {
    // Reading the three properties here forces their lazy creation, so this model shares the same
    // list instances as the standalone properties.
    return FilterTagsModel(
        listOf(
            defaultGenreTagsModel,
            defaultCategoryTagsModel,
            defaultTargetTagsModel,
        )
    )
}

private fun createCategoryTagModels(): List<TagModel> {
    // For example, the label at position 2 becomes TagModel(2, "OVA").
    return AnimeTags.defaultAnimeTags[AnimeTags.Category].mapIndexed { index, tag ->
        TagModel(index, tag)
    }
}

private fun createGenreTagModels(): List<TagModel> {
    return AnimeTags.defaultAnimeTags[AnimeTags.Genre].mapIndexed { index, tag ->
        TagModel(index, tag)
    }
}

private fun createTargetTagModels(): List<TagModel> {
    return AnimeTags.defaultAnimeTags[AnimeTags.Target].mapIndexed { index, tag ->
        TagModel(index, tag)
    }
}
