/*
 * Converts a received chat message into a display chat entry and formats its time as hours and
 * minutes.
 */
@file:JvmName("PartyChatKt")

package tw.com.lanvotix.android.animad.party.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tw.com.lanvotix.android.animad.party.xmpp.buildAvatarUrl

/**
 * messageId must hold digits only, since toLong throws otherwise, and images stay empty; for
 * example, timestamp 3600000 formats as "01:00" when the default zone is UTC.
 */
fun ChatMessageModel.mapToPartyChat(): PartyChat = PartyChat(
    chatId = messageId.toLong(),
    userId = from,
    userNickname = nickname,
    profileImageUrl = buildAvatarUrl(from),
    content = content,
    publishTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
)
