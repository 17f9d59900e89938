package tw.com.lanvotix.android.animad.party.model

/**
 * This is a closed set, so a when over PartyMessage covers every case without an else branch.
 */
sealed class PartyMessage {
    data class ChatMessage(val model: ChatMessageModel) : PartyMessage()
    data class SettingMessage(val model: SettingMessageModel) : PartyMessage()
    data class CommandMessage(val model: CommandMessageModel) : PartyMessage()
    data class InfoMessage(val model: InfoMessageModel) : PartyMessage()
    data class ErrorMessage(val model: ErrorMessageModel) : PartyMessage()
    data object Ignore : PartyMessage()

    data class PresenceMessage(val model: PresenceMessageModel) : PartyMessage()
}
