/*
 * Two-value sealed state, End or Start, so when checks over it stay exhaustive.
 */
package tw.com.lanvotix.android.animad.state.ui.list

sealed class ScrollToTopState {
    data object End : ScrollToTopState()

    data object Start : ScrollToTopState()
}
