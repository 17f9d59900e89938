/*
 * Tells whether watching is allowed; only a denial carries a code and message.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

sealed class WatchPermission {

  data object Granted : WatchPermission()

  data class Denied(
    val code: Int,
    val message: String
  ) : WatchPermission()
}
