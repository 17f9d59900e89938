package tw.com.lanvotix.android.animad.party.xmpp

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jivesoftware.smack.AbstractXMPPConnection
import org.jivesoftware.smack.chat.ChatMessageListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StanzaBuilder
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager
import org.jivesoftware.smackx.mam.MamManager
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.xdata.packet.DataForm
import tw.com.lanvotix.android.animad.party.model.JoinState
import org.jxmpp.JxmppContext
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

/**
 * Manages XMPP chat operations for multi-user chat (MUC) rooms.
 * Supports joining/leaving rooms, fetching chat history, sending messages,
 * and querying online counts via the XMPP protocol.
 *
 * @param connection The active XMPP connection
 * @param multiChatManager Manager for multi-user chat rooms
 * @param dispatcher Coroutine dispatcher for background operations
 */
class XmppApiManager(
    private val connection: AbstractXMPPConnection,
    private val multiChatManager: MultiUserChatManager,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Fetches chat history from a multi-user chat room using MAM (Message Archive Management).
     * Can fetch messages before or after specific message IDs for pagination.
     *
     * @param roomId The room ID to fetch history from
     * @param beforeUid Optional message ID to fetch messages before this one
     * @param afterUid Optional message ID to fetch messages after this one
     * @param limit Maximum number of messages to retrieve (default: 20)
     * @param onResult Callback invoked with the list of historical messages
     */
    fun fetchChatHistory(
        roomId: String,
        beforeUid: String? = null,
        afterUid: String? = null,
        limit: Int = 20,
        onResult: (List<Message>) -> Unit
    ) {
        // Each call starts its own scope that nothing cancels, and onResult runs on the
        // dispatcher's thread (IO by default), not on the caller's thread.
        CoroutineScope(dispatcher).launch {
            try {
                val chat = multiChatManager.getMultiUserChat(createJid(roomId))
                val args = MamManager.MamQueryArgs
                    .builder()
                    .queryLastPage()
                    .beforeUid(beforeUid ?: "")
                    .afterUid(afterUid)
                    .setResultPageSize(limit)
                    .build()
                val messages = MamManager.getInstanceFor(chat).queryArchive(args).messages
                onResult(messages.filter {
                    it.stanzaId != null && it.from.toString().run {
                        isNotEmpty() && split('/').size >= 2
                    }
                })
            } catch (e: Exception) {
                // Any failure, such as a bad room id, a lost connection or a failed query, yields
                // an empty list, so callers see the same result as for an empty room.
                onResult(emptyList())
            }
        }
    }

    /**
     * Retrieves the current occupant count for a chat room using service discovery.
     * Queries the room's info form to get the occupant count.
     *
     * @param roomId The room ID to query for online count
     * @param onResult Callback invoked with the number of occupants (0 if not connected or not reported)
     */
    fun fetchOnlineCount(roomId: String, onResult: (Int) -> Unit) {
        // This check happens before launching, so when disconnected, onResult runs synchronously
        // on the caller's thread.
        if (!connection.isConnected) {
            onResult(0)
            return
        }

        CoroutineScope(dispatcher).launch {
            val count = try {
                DataForm.from(
                    ServiceDiscoveryManager.getInstanceFor(connection)
                        .discoverInfo(createJid(roomId), null)
                )?.getField("muc#roominfo_occupants")?.run {
                    // A missing occupants field, or one with no values, reports 0.
                    if (values.isNotEmpty()) this else null
                }?.firstValue?.toInt() ?: 0
            } catch (e: Exception) {
                0
            }
            onResult(count)
        }
    }

    /**
     * Finds a specific chat message by its ID from the room's archive.
     * Uses MAM to fetch the single message following the given ID minus one.
     *
     * @param roomId The room ID containing the message
     * @param messageId The message ID to find
     * @param onResult Callback invoked with the found message, or null if not found
     */
    fun findChat(roomId: String, messageId: String, onResult: (Message?) -> Unit) {
        CoroutineScope(dispatcher).launch {
            try {
                val chat = multiChatManager.getMultiUserChat(createJid(roomId))
                // Message ids must be numeric. For "1024", the query asks for the single message
                // after "1023". A non-numeric id throws and yields null.
                val args = MamManager.MamQueryArgs
                    .builder()
                    .afterUid(messageId.toLong().dec().toString())
                    .setResultPageSizeTo(1)
                    .build()
                // An empty page makes index 0 throw, which is caught and reported as null.
                onResult(MamManager.getInstanceFor(chat).queryArchive(args).messages[0])
            } catch (e: Exception) {
                onResult(null)
            }
        }
    }

    /**
     * Joins a multi-user chat room with the specified username as nickname.
     * Checks if already joined before attempting to join.
     *
     * @param roomId The room ID to join
     * @param username The nickname to use in the room
     * @param onResult Callback invoked with room ID, join state, and any error
     */
    fun joinChat(roomId: String, username: String, onResult: (String, JoinState, Exception) -> Unit) {
        CoroutineScope(dispatcher).launch {
            try {
                // When no chat object comes back, onResult is never called.
                multiChatManager.getMultiUserChat(createJid(roomId)) ?.run {
                    if (isJoined) {
                        // The Exception argument is a fresh placeholder whenever the state is
                        // JOINED. Only FAILED carries the real error.
                        onResult(roomId, JoinState.JOINED, Exception())
                        return@run
                    }

                    // Any exception from parsing the nickname or joining is reported as FAILED
                    // together with that exception.
                    join(getEnterConfigurationBuilder(
                        Resourcepart.from(username, JxmppContext.getDefaultContext())
                    ).build())

                    onResult(roomId, JoinState.JOINED, Exception())
                }
            } catch (e: Exception) {
                onResult(roomId, JoinState.FAILED, e)
            }
        }
    }

    /**
     * Leaves a multi-user chat room if currently joined.
     * Safe to call even if not in the room.
     *
     * @param roomId The room ID to leave
     * @param onResult Callback invoked with room ID and final join state
     */
    fun leaveChat(roomId: String, onResult: (String, JoinState) -> Unit) {
        CoroutineScope(dispatcher).launch {
            try {
                // A room that is not joined is skipped and still reported as LEAVED.
                val name = multiChatManager.getMultiUserChat(createJid(roomId))
                (if (name.isJoined) name else null)?.leave()
                onResult(roomId, JoinState.LEAVED)
            } catch (e: Exception) {
                onResult(roomId, JoinState.FAILED)
            }
        }
    }

    /**
     * Sends a private (one-on-one) message to a specific occupant with custom extension namespace.
     * Uses the MUC private chat feature to send a targeted message.
     *
     * @param roomId The room ID containing the recipient
     * @param userId The occupant ID to send the message to
     * @param nameSpace The XML namespace for the message extension
     * @param chatListener Optional listener for private chat events
     */
    fun sendAskMessage(
        roomId: String,
        userId: String,
        nameSpace: String,
        chatListener: ChatMessageListener? = null
    ) {
        val chat = multiChatManager.getMultiUserChat(createJid(roomId))
            .createPrivateChat(JidCreate.entityFullFrom("${createJid(roomId)}/$userId"), chatListener)
        chat.sendMessage(
            StanzaBuilder.buildMessage()
                .addExtension(
                    StandardExtensionElement.builder("x", nameSpace)
                        .addElement(
                            StandardExtensionElement.builder("PARTY_DATA", "jabber:client")
                                .addAttribute("data_type", "json")
                                .setText(
                                    JsonObject().apply {
                                        // The timestamp is epoch milliseconds taken when the
                                        // message is built. It is sent as the JSON text of
                                        // PARTY_DATA.
                                        addProperty("ntpSimulateT1", System.currentTimeMillis())
                                    }.toString()
                                ).build()
                        ).build()
                )
        )
    }

    /**
     * Sends a public message to a group chat room.
     * Broadcasts the message to all room occupants.
     *
     * @param jid The room JID to send to
     * @param nickname The sender's nickname in the room
     * @param message The message content
     * @param nameSpace The XML namespace for the message extension
     */
    fun sendMucMessage(jid: String, nickname: String, message: String, nameSpace: String) {
        // This sends synchronously on the caller's thread, and exceptions propagate to the caller.
        multiChatManager.getMultiUserChat(createJid(jid))
            .sendMessage(buildMucMessage(message, nickname, nameSpace))
    }
}
