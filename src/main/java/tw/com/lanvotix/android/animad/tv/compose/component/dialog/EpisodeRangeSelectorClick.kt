/*
 * Invoking this click handler passes the range index it was built with to onRangeSelected.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

internal class EpisodeRangeSelectorClick(
    private val onRangeSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onRangeSelected(index)
    }
}
