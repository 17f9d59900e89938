/*
 * Info record holding only an occupant count.
 */
package tw.com.lanvotix.android.animad.party.model

data class InfoMessageModel(
    val occupants: Int
)
