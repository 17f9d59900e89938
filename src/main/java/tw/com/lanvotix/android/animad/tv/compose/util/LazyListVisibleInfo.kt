package tw.com.lanvotix.android.animad.tv.compose.util

/**
 * LazyListState 可見範圍的資料類別。
 */
private data class LazyListVisibleInfo(
    val firstVisibleItemIndex: Int,
    val visibleItemCount: Int,
    val totalItemCount: Int
)
