/*
 * Adapts a Compose State list to Glide's ListPreloader: each position yields the one item stored
 * there, and the caller's transform can customise that item's drawable load request.
 */
package tw.com.lanvotix.android.animad.tv.compose.util

import androidx.compose.runtime.State
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * 將列表狀態轉換為預加載請求的橋接類別。
 */
private class PreloadModelProvider<DataTypeT>(
    private val requestManager: RequestManager,
    private val requestBuilderTransform: (DataTypeT, RequestBuilder<*>) -> RequestBuilder<*>,
    private val items: State<List<DataTypeT>>
) : ListPreloader.PreloadModelProvider<DataTypeT> {
    
    override fun getPreloadItems(position: Int): List<DataTypeT> {
        // Reads the current State value at call time, so position must be within the list's
        // present size.
        return listOf(items.value[position])
    }

    override fun getPreloadRequestBuilder(item: DataTypeT & Any): RequestBuilder<*> {
        return requestBuilderTransform(item, requestManager.asDrawable().load(item))
    }
}
