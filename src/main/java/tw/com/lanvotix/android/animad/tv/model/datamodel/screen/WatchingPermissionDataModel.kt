/*
 * Holds a watching-permission result that defaults to pass true and code 0.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

data class WatchingPermissionDataModel(
    val pass: Boolean = true,
    val code: Int = 0,
    val message: String = ""
)
