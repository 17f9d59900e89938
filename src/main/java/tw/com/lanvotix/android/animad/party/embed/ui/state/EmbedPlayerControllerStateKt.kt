/*
 * Factory that returns the internal implementation, with its defaults, typed as the interface.
 */
@file:JvmName("EmbedPlayerControllerStateKt")

package tw.com.lanvotix.android.animad.party.embed.ui.state

fun EmbedPlayerControllerState(): EmbedPlayerControllerState = EmbedPlayerControllerStateImpl()
