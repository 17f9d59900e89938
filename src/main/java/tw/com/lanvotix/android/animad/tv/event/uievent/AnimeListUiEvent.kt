package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel

/**
 * 動畫列表 UI 事件
 */
public sealed class AnimeListUiEvent : UiEvent() {
    /**
     * 更新排序
     */
    public data class UpdateSort(val sort: Int) : AnimeListUiEvent()

    /**
     * 加载更多
     */
    public data object LoadMore : AnimeListUiEvent()

    /**
     * 用户登录状态更新
     */
    public data class RefreshLoginState(
        val isLoggedIn: Boolean,
        val userId: String?
    ) : AnimeListUiEvent()

    /**
     * 通过标签筛选当前节目列表
     */
    public data class FilterAnimeByTag(val tag: TagModel) : AnimeListUiEvent()

    /**
     * 通过分类筛选当前节目列表
     */
    public data class FilterAnimeByCategory(val tag: TagModel) : AnimeListUiEvent()

    /**
     * 通过目標客群篩選當前節目列表
     */
    public data class FilterAnimeByTarget(val tag: TagModel) : AnimeListUiEvent()

    /**
     * 呼叫播放詳細頁面
     */
    public data class LaunchPlaybackDetailScreen(val item: Anime) : AnimeListUiEvent()

    /**
     * 返回 Idle 畫面
     */
    public data object ToIdleScreen : AnimeListUiEvent()

    /**
     * 重新整理畫面
     */
    public data object RefreshScreen : AnimeListUiEvent()

    /**
     * 標記目前列表資料已過期
     */
    public data object MarkDataExpired : AnimeListUiEvent()

    /**
     * 呼叫分類頁面
     */
    public data object ShowCategoryScreen : AnimeListUiEvent()
}
