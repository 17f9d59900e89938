/*
 * Returns "episode_range" as the content type for each valid index, and an out-of-range index
 * still throws.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

private class EpisodeRangeSelectorContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        items[index].let { "episode_range" }
}
