/*
 * Keeps the home screen data in one in-memory HomeScreenDataModel and serves every section getter
 * from it. fetchData without refresh returns the cached model once a fetch has succeeded, and
 * otherwise asks the API, replacing the model only on success. markDataExpired clears that flag so
 * the next call goes to the network again. removeContinueWatchItem and updateAnimeSubscribe swap
 * in edited copies of the model, so later getter calls see the change without a refetch.
 */
package tw.com.lanvotix.android.animad.repository.screen

import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.network.api.AnimeApiManager
import tw.com.lanvotix.android.animad.repository.HomeRepository
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

/**
 * 首頁資料存取
 * @param api 網路介面
 */
class HomeRepositoryImpl(private val api: AnimeApiManager) : HomeRepository {
  /**
   * Becomes true only after a successful fetch. Until then the getters read from the no-argument
   * HomeScreenDataModel built below.
   */
  private var initialized = false
  private var model = HomeScreenDataModel()

  /** 標記資料已過期，下次呼叫 [fetchData] 時重新向伺服器取得 */
  override fun markDataExpired() {
    initialized = false
  }

  override fun getAniChannelData(): List<AniChannelDataModel> = model.aniChannel

  override fun getAnnounceData(): AnnounceDataModel = model.announce

  override fun getBangumiAnimeData(sortMode: BangumiSortMode): List<NewAnimeDataModel> =
    when (sortMode) {
      BangumiSortMode.ByRefreshDate -> model.newAnimeDate
      BangumiSortMode.ByPopularity -> model.newAnimePopular
    }

  override fun getBangumiScheduleData(): List<List<NewAnimeScheduleDataModel>> =
    model.newAnimeSchedule

  override fun getContinueWatchAnimeData(): List<ContinueWatchDataModel> = model.continueWatch

  override fun getEditorChoiceAnimeData(): List<CategoryAnimeDataModel> = model.category

  override fun getNewArrivalAnimeData(): List<AnimeDataModel> = model.newAdded

  override fun getRecentHotAnimeData(): List<AnimeDataModel> = model.hotAnime

  override fun getRelatedNewsData(): List<ArticleDataModel> = model.gnnList

  override fun getRelatedTopicsData(): List<ArticleDataModel> = model.forumList

  override suspend fun fetchData(refresh: Boolean): RequestState<HomeScreenDataModel> =
    when (initialized && !refresh) {
      false -> fetchData()
      true -> RequestState.Success(model)
    }

  /**
   * 移除繼續觀看的動畫
   * @param videoSn 影片編號
   */
  override suspend fun removeContinueWatchItem(videoSn: Long) {
    // A failed call is swallowed here. The local list stays as it was and no analytics event is
    // logged.
    runCatching {
      api.removeContinueWatchHistory(videoSn)
    }.onSuccess {
      Analytics.logEvent("移除繼續觀看卡片", "首頁")

      // This holds the first item with a matching videoSn, not a position. Only that one entry is
      // removed, and if nothing matches the model is left untouched.
      val index = model.continueWatch.find { it.videoSn == videoSn }
      index?.let {
        model = model.copy(continueWatch = model.continueWatch.toMutableList().apply {
          remove(index)
        })
      }
    }
  }

  /**
   * 設定動畫的收藏狀態，含資料更新及通知伺服器
   * @param acgSn 傳給伺服器的 ACG 編號
   * @param animeSn 動畫編號
   * @param subscribe 收藏與否，否則為取消
   * @param updateBackend 是否通知伺服器
   */
  override suspend fun updateAnimeSubscribe(
    acgSn: Long, animeSn: Long, subscribe: Boolean, updateBackend: Boolean
  ) {
    // Each list is checked on its own because the same anime can appear in several sections. In
    // each list only the first matching entry has its favorite flag set. The cache is changed
    // before any server call, and a later server failure does not undo it.
    if (model.newAnimeDate.any { it.animeSn == animeSn }) {
      val (i, item) = model.newAnimeDate.withIndex().first { (_, it) -> it.animeSn == animeSn }
      model = model.copy(newAnimeDate = model.newAnimeDate.toMutableList().apply {
        this[i] = item.copy(favorite = subscribe)
      })
    }
    if (model.newAnimePopular.any { it.animeSn == animeSn }) {
      val (i, item) = model.newAnimePopular.withIndex().first { (_, it) -> it.animeSn == animeSn }
      model = model.copy(newAnimePopular = model.newAnimePopular.toMutableList().apply {
        this[i] = item.copy(favorite = subscribe)
      }, newAnimeDate = model.newAnimeDate)
    }
    if (model.hotAnime.any { it.animeSn == animeSn }) {
      val (i, item) = model.hotAnime.withIndex().first { (_, it) -> it.animeSn == animeSn }
      model = model.copy(hotAnime = model.hotAnime.toMutableList().apply {
        this[i] = item.copy(favorite = subscribe)
      }, newAnimePopular = model.newAnimePopular, newAnimeDate = model.newAnimeDate)
    }
    if (model.newAdded.any { it.animeSn == animeSn }) {
      val (i, item) = model.newAdded.withIndex().first { (_, it) -> it.animeSn == animeSn }
      model = model.copy(newAdded = model.newAdded.toMutableList().apply {
        this[i] = item.copy(favorite = subscribe)
      }, hotAnime = model.hotAnime, newAnimePopular = model.newAnimePopular,
        newAnimeDate = model.newAnimeDate)
    }
    // The category list is nested. The first category containing the anime is found, then the
    // anime's position inside it, and only that one entry is replaced.
    if (model.category.any { cat -> cat.list.any { it.animeSn == animeSn } }) {
      val (x, item) = model.category.withIndex()
        .first { (_, cat) -> cat.list.any { it.animeSn == animeSn } }
      val (y, anime) = item.list.withIndex().first { (_, it) -> it.animeSn == animeSn }
      model = model.copy(category = model.category.toMutableList().apply {
        this[x] = item.copy(list = item.list.toMutableList().apply {
          this[y] = anime.copy(favorite = subscribe)
        })
      })
    }

    // When updateBackend is false, only the local cache changes and no favorite event is
    // broadcast. If the server call fails, the local change remains but no event is posted or
    // logged.
    if (updateBackend) {
      runCatching {
        api.updateAnimeSubscribe(acgSn, animeSn, subscribe)
      }.onSuccess {
        // 廣播收藏事件
        Static.postFavoriteEvent(animeSn, subscribe)

        // 收藏時記錄分析事件
        if (subscribe) {
          Analytics.logEvent("點選訂閱", "播放頁")
        }
      }
    }
  }

  /** 取得資料 */
  private suspend fun fetchData(): RequestState<HomeScreenDataModel> {
    // On any non-Success result, model and initialized keep their old values. A failed refresh
    // therefore leaves the earlier cache in place while the error state is returned to the caller.
    val request = api.fetchHomeAnimes()
    if (request is RequestState.Success) {
      model = request.value
      initialized = true
    }
    return request
  }
}
