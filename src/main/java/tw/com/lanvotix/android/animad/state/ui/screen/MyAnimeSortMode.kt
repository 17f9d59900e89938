/*
 * Two sort modes: by subscribe date or by update date.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

sealed class MyAnimeSortMode {
    data object BySubscribeDate : MyAnimeSortMode()
    data object ByUpdateDate: MyAnimeSortMode()
}
