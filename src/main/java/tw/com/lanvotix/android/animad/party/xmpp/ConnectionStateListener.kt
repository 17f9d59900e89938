/*
 * Single-method callback that receives each new connection state, along with an exception or null;
 * being a fun interface, a Kotlin lambda can implement it.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import tw.com.lanvotix.android.animad.party.model.ConnectionState

@Keep
fun interface ConnectionStateListener {
    fun onConnectionStateChanged(state: ConnectionState, e: Exception?)
}
