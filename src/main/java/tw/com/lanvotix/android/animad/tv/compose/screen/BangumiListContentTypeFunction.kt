package tw.com.lanvotix.android.animad.tv.compose.screen

class BangumiListContentTypeFunction(
    private val items: List<Any>,
) : (index: Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Every item shares the same (null) content type
        items[index]
        return null
    }
}
