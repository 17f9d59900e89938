/*
 * Drawer open or closed; being sealed, a `when` over it covers both.
 */
package tw.com.lanvotix.android.animad.tv.state.modelstate

sealed class DrawerState {
    data object DrawerOpened : DrawerState()

    data object DrawerClosed : DrawerState()
}
