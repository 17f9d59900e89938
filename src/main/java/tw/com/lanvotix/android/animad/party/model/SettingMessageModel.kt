/*
 * Pairs a message id with the party settings it carries.
 */
package tw.com.lanvotix.android.animad.party.model

data class SettingMessageModel(
    val messageId: String,
    val partyData: PartySettingData,
)
