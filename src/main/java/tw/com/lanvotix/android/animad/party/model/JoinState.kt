/*
 * Possible join results: UNDEFINED, JOINED, LEAVED or FAILED.
 */
package tw.com.lanvotix.android.animad.party.model

enum class JoinState {
    UNDEFINED, JOINED, LEAVED, FAILED
}
