/*
 * Copies each kind of anime meta into a PosterAnimeMeta, one field at a time, so a single poster
 * card type can show any of them. The scored and subscribed versions also copy score. The plain
 * AnimeMeta has no score, so its result keeps PosterAnimeMeta's default score.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.uitoui

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeMeta

object AnimeMetaToPosterAnimeMeta : UiModelMapper<AnimeMeta, PosterAnimeMeta> {
    /**
     * No score is passed here, so the result holds the constructor's default for it.
     */
    override fun map(uiModel: AnimeMeta) = PosterAnimeMeta(
        animeSn = uiModel.animeSn,
        videoSn = uiModel.videoSn,
        subscribed = uiModel.subscribed,
        viewCount = uiModel.viewCount,
        highlightTag = uiModel.highlightTag,
    )
}

object ScoredAnimeMetaToPosterAnimeMeta : UiModelMapper<ScoredAnimeMeta, PosterAnimeMeta> {
    override fun map(uiModel: ScoredAnimeMeta) = PosterAnimeMeta(
        animeSn = uiModel.animeSn,
        videoSn = uiModel.videoSn,
        subscribed = uiModel.subscribed,
        viewCount = uiModel.viewCount,
        score = uiModel.score,
        highlightTag = uiModel.highlightTag,
    )
}

object SubscribedAnimeMetaToPosterAnimeMeta : UiModelMapper<SubscribedAnimeMeta, PosterAnimeMeta> {
    /**
     * Copies the same fields as the scored mapper; the two differ only in their input type.
     */
    override fun map(uiModel: SubscribedAnimeMeta) = PosterAnimeMeta(
        animeSn = uiModel.animeSn,
        videoSn = uiModel.videoSn,
        subscribed = uiModel.subscribed,
        viewCount = uiModel.viewCount,
        score = uiModel.score,
        highlightTag = uiModel.highlightTag,
    )
}
