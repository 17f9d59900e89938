/*
 * Single-method callback that receives a room's id with its new join state, plus an exception or
 * null.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import tw.com.lanvotix.android.animad.party.model.JoinState

@Keep
fun interface JoinStateListener {
    fun onJoinStateChanged(roomId: String, state: JoinState, e: Exception?)
}
