/*
 * Top-level app screen, either Idle or the profile screen.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

sealed class AppScreen {
    data object Idle : AppScreen()

    data object ProfileScreen : AppScreen()
}
