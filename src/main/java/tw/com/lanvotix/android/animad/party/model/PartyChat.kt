/*
 * Chat entry for display; every field defaults to zero or empty, so callers can set only the
 * fields they have.
 */
package tw.com.lanvotix.android.animad.party.model

data class PartyChat(
    val chatId: Long = 0L,
    val userId: String = "",
    val userNickname: String = "",
    val profileImageUrl: String = "",
    val content: String = "",
    val images: List<String> = emptyList(),
    val publishTime: String = "",
)
