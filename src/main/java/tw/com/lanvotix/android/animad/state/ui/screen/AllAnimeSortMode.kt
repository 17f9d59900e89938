/*
 * Three sort choices as singleton objects, so when checks over them stay exhaustive.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

sealed class AllAnimeSortMode {
    data object ByUploadDate : AllAnimeSortMode()

    data object ByPopularity : AllAnimeSortMode()

    data object ByPublishDate : AllAnimeSortMode()
}
