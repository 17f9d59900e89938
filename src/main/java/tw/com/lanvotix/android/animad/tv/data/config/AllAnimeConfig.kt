/*
 * Groups the paging defaults and the sort codes for the anime listing.
 */
package tw.com.lanvotix.android.animad.tv.data.config

/**
 * The sort codes are 1, 2 and 4, with 3 unused. DEFAULT_SORT reuses Sort.BY_PUBLISH_DATE, so the
 * default follows that constant.
 */
object AllAnimeConfig {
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
        const val DEFAULT_SORT = Sort.BY_PUBLISH_DATE
    }

    /**
     * 看動畫排序.
     */
    object Sort {
        /**
         * 依上架時間排序.
         */
        const val BY_PUBLISH_DATE = 1

        /**
         * 依熱門度排序.
         */
        const val BY_POPULARITY = 2

        /**
         * 依更新時間排序.
         */
        const val BY_UPLOAD_DATE = 4
    }
}
