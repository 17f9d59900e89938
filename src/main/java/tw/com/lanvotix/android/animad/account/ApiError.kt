/*
 * Immutable API error record whose fields all default to zero, empty or empty-list values.
 */
package tw.com.lanvotix.android.animad.account

internal data class ApiError(
    val code: Int = 0,
    val message: String = "",
    val status: String = "",
    val sourceData: String = "",
    val detail: List<*> = listOf<Any?>()
)
