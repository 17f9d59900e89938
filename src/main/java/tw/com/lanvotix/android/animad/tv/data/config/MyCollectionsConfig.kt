/*
 * Groups the paging defaults and the sort codes for the collection list.
 */
package tw.com.lanvotix.android.animad.tv.data.config

/**
 * The sort codes here start at 0, so the same number means a different order than in
 * AllAnimeConfig.
 */
object MyCollectionsConfig {
    object Paging {
        /**
         * 分頁初始頁碼.
         */
        const val INIT_PAGE = 1

        /**
         * 每頁筆數.
         */
        const val PAGE_SIZE = 20

        /**
         * 預設排序.
         */
        const val DEFAULT_SORT = Sort.BY_UPDATE_DATE
    }

    /**
     * 我的收藏排序.
     */
    object Sort {
        /**
         * 依更新時間排序
         */
        const val BY_UPDATE_DATE = 0

        /**
         * 依收藏日期排序
         */
        const val BY_SUBSCRIBE_DATE = 1
    }
}
