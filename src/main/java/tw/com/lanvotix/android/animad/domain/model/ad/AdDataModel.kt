/*
 * Immutable ad record whose defaulted fields allow a no-argument constructor.
 */
package tw.com.lanvotix.android.animad.domain.model.ad

data class AdDataModel(
    val sn: Long = 0L,
    val adUrl: String = "",
    val clickUrl: String = ""
)
