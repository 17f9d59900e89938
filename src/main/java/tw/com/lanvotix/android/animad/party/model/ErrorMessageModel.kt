/*
 * Error record with a numeric type and description, kept alongside the raw Smack message.
 */
package tw.com.lanvotix.android.animad.party.model

import org.jivesoftware.smack.packet.Message

data class ErrorMessageModel(
    val from: String,
    val type: Int,
    val description: String,
    val rawMessage: Message
)
