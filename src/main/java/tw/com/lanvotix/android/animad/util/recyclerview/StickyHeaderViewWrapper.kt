/*
 * Receives the header item that the sticky header view should display.
 */
package tw.com.lanvotix.android.animad.util.recyclerview

interface StickyHeaderViewWrapper<T : Any> {
    fun bindView(item: T)
}
