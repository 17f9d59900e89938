/*
 * Plain chat message record; the mapping reads timestamp as epoch milliseconds.
 */
package tw.com.lanvotix.android.animad.party.model

data class ChatMessageModel(
    val messageId: String,
    val nickname: String,
    val content: String,
    val from: String,
    val to: String,
    val timestamp: Long
)
