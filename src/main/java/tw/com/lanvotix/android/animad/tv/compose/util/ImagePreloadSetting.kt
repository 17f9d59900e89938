package tw.com.lanvotix.android.animad.tv.compose.util

/* 圖片預載的設定。 */
data class ImagePreloadSetting(
    val numberOfItemsToPreload : Int = 5,
    val fixedVisibleItemCount  : Int = 7
)
