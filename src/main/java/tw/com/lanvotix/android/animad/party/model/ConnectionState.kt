/*
 * Stages of a connection, from connecting through authentication to disconnection.
 */
package tw.com.lanvotix.android.animad.party.model

enum class ConnectionState {
    CONNECTING, CONNECTED, AUTHENTICATED, RECONNECTED, DISCONNECTED
}
