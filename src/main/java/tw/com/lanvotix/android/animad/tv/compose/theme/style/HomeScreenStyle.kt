/*
 * Reuses the app-wide screen padding as the home screen padding.
 */
package tw.com.lanvotix.android.animad.tv.compose.theme.style

object HomeScreenStyle {
    val ScreenPadding = AppScreenStyle.AppScreenPadding
}
