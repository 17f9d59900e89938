/*
 * Message record pairing a command string with its party data payload.
 */
package tw.com.lanvotix.android.animad.party.model

data class CommandMessageModel(
    val messageId: String,
    val command: String,
    val partyData: PartyMessageData
)
