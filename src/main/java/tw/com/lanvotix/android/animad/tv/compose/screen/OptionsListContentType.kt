package tw.com.lanvotix.android.animad.tv.compose.screen

class OptionsListContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items.
        items[index]
        // All items share the default (null) content type.
        return null
    }
}
