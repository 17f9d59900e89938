/*
 * Key function that returns null for any item it is given.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

private object EpisodeGridDefaultKey : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
