/*
 * String ids that name the refresh-rate and UI-mode top-level options.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

object OptionId {

    const val REFRESH_RATE = "RefreshRate"
    const val UI_MODE = "UiMode"

}
