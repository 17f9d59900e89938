/*
 * Yields a null content type for every index after reading items[index].
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

internal class TvHomeScreenItemTypeFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = when (items[index]) {
        else -> null
    }
}
