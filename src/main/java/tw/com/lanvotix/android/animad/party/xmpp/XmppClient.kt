/*
 * Wraps one Smack XMPP TCP connection for a party chat room and turns its traffic into
 * PartyMessage events for registered listeners. initialize() must run first to build the
 * connection and its managers, then connect() and login(). Both run on IO coroutines and report
 * their outcome only through connection-state listeners. The joinChat() callback sets the room
 * namespace and the archive manager, which later sends, asks and fetchChatArchive() rely on.
 * Incoming stanzas arrive by two paths: a filtered async listener for presences, IQs and error
 * messages, and a room message listener added on join. Each path parses the stanza and forwards
 * the result to every message listener, and parse or send failures are dropped silently.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.MessageListener
import org.jivesoftware.smack.SmackConfiguration
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.chat.Chat
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StanzaFactory
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.mam.MamManager
import org.jivesoftware.smackx.muc.MultiUserChatManager
import tw.com.lanvotix.android.animad.party.model.ConnectionState
import tw.com.lanvotix.android.animad.party.model.JoinState
import tw.com.lanvotix.android.animad.party.model.PartyMessage

/**
 * Every method that touches connection, apiManager, multiChatManager or stanzaFactory needs
 * initialize() to have run first, because those lateinit fields throw until it sets them.
 */
class XmppClient(private val user: XmppUser, private val config: XmppConfig) {

  private val debugEnabled = false

  private lateinit var apiManager: XmppApiManager
  /**
   * Set only inside the joinChat callback, bound to that room, and read by fetchChatArchive.
   */
  lateinit var chatArchiveManager: MamManager
  private lateinit var connection: XMPPTCPConnection
  private lateinit var multiChatManager: MultiUserChatManager
  private lateinit var stanzaFactory: StanzaFactory

  /**
   * Stays empty until a joinChat callback runs, so before a join the derived namespaces below are
   * just "/ask", "/message" and so on.
   */
  private var roomNamespace: String = ""

  // Clock offset estimated from the ask round trip
  var timeGap: Long = 0
  /**
   * Becomes true on JOINED and false on LEAVED; any other join state leaves the previous value in
   * place.
   */
  var isRoomJoined: Boolean = false

  private val askNamespace: String
    get() = "$roomNamespace/ask"

  private val messageNamespace: String
    get() = "$roomNamespace/message"

  private val settingNamespace: String
    get() = "$roomNamespace/setting"

  private val syncNamespace: String
    get() = "$roomNamespace/sync"

  /**
   * Listeners
   */
  private val connectionListeners: MutableList<ConnectionStateListener> = mutableListOf()

  private val joinStateListeners: MutableList<JoinStateListener> = mutableListOf()

  private val messageListeners: MutableList<XmppMessageListener> = mutableListOf()

  /**
   * Each callback forwards its matching state to every connection-state listener. Only
   * connectionClosedOnError passes a real cause; the others pass a new Exception that carries no
   * message.
   */
  private val connectionListener = object : ConnectionListener {
    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.AUTHENTICATED, Exception())
      }
    }

    override fun connected(connection: XMPPConnection) {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.CONNECTED, Exception())
      }
    }

    override fun connecting(connection: XMPPConnection) {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.CONNECTING, Exception())
      }
    }

    override fun connectionClosed() {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.DISCONNECTED, Exception())
      }
    }

    override fun connectionClosedOnError(e: Exception) {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.DISCONNECTED, e)
      }
    }
  }

  /**
   * Receives only stanzas that pass isRelevantStanza, so the message branch sees only error
   * messages. Ordinary room messages come through mucChatMessageListener instead.
   */
  private val asyncStanzaListener = StanzaListener { stanza ->
    when (stanza.elementName) {
      "presence" -> {
        handlePresence(stanza)
      }
      "iq" -> {
        handleIQ(stanza)
      }
      "message" -> {
        handleErrorMessage(stanza)
      }
    }
  }

  private val mucChatMessageListener = MessageListener { message ->
    handleMessage(message)
  }

  private fun handleErrorMessage(stanza: Stanza) {
    try {
      (stanza as? Message)?.let {
        parseErrorMessage(it).apply {
          messageListeners.forEach { listener ->
            listener.onMessageReceived(this)
          }
        }
      }
    } catch (e: Exception) {
    }
  }

  private fun handleIQ(iq: Stanza) {
    // Only IQs carrying a data form are parsed, as disco#info results. If the result is not an
    // InfoMessage, the cast throws and the IQ is dropped. It is forwarded only when the occupant
    // count is not -1.
    if (iq.hasExtension("jabber:x:data")) {
      try {
        parseMucIQ(iq, "http://jabber.org/protocol/disco#info").apply {
          val infoMessage = this as PartyMessage.InfoMessage
          if (infoMessage.model.occupants > -1)
            messageListeners.forEach { listener ->
              listener.onMessageReceived(this)
            }
        }
      } catch (e: Exception) {
      }
    }
  }

  /**
   * Both live room messages and archive results from fetchChatArchive go through here, so
   * listeners cannot tell them apart. A message that fails to parse is skipped without notice.
   */
  public fun handleMessage(message: Message) {
    try {
      parseMucMessage(message, roomNamespace).apply {
        messageListeners.forEach { listener ->
          listener.onMessageReceived(this)
        }
      }
    } catch (e: Exception) {
    }
  }

  private fun handlePresence(presence: Stanza) {
    try {
      parseMucPresence(presence, roomNamespace).apply {
        messageListeners.forEach { listener ->
          listener.onMessageReceived(this)
        }
      }
    } catch (e: Exception) {
    }
  }

  // Presences and IQs always pass; messages only when they carry an error
  private fun isRelevantStanza(stanza: Stanza): Boolean {
    return when (stanza.elementName) {
      "presence" -> {
        true
      }
      "iq" -> {
        true
      }
      "message" -> {
        stanza.error != null
      }
      else -> {
        false
      }
    }
  }

  private fun predictTimeGap(response_T0: Long, request_T0: Long, request_T1: Long, response_T1: Long) {
    // Averages the two one-way offsets. For example, with response_T0=1000, request_T0=1100,
    // request_T1=1120 and response_T1=1040, the result is ((1000+1040)-(1100+1120))/2 = -90. Long
    // division truncates any odd remainder toward zero.
    timeGap = ((response_T0 + response_T1) - (request_T0 + request_T1)) / 2
  }

  fun initialize() {
    // Builds a TLS-required, compressed connection that sends presence on login, then attaches the
    // state listener and the filtered stanza listener before anything connects, so no early event
    // is missed.
    SmackConfiguration.DEBUG = debugEnabled
    val configBuilder = XMPPTCPConnectionConfiguration.builder().apply {
      setXmppDomain(config.domain)
      setHost(config.host)
      setPort(config.port)
      setResource(user.resourceId)
      setLanguage(Locale.US)
      setCompressionEnabled(true)
      setSendPresence(true)
      setSecurityMode(ConnectionConfiguration.SecurityMode.required)

      if (debugEnabled)
        enableDefaultDebugger()
    }

    val builtConfig = configBuilder.build()
    connection = XMPPTCPConnection(builtConfig).apply {
      addConnectionListener(connectionListener)
      addAsyncStanzaListener(asyncStanzaListener, StanzaFilter { stanza -> isRelevantStanza(stanza) })
      // 1 times 1000 times 10 gives a reply timeout of 10,000 ms.
      replyTimeout = 1.times(1000 * 10).toLong()
      setParsingExceptionCallback(parsingExceptionCallback)
    }
    multiChatManager = MultiUserChatManager.getInstanceFor(connection)
    apiManager = XmppApiManager(connection, multiChatManager)

    stanzaFactory = connection.stanzaFactory
  }

  fun connect() {
    // Each call starts an unscoped coroutine on Dispatchers.IO. CONNECTING is reported before
    // connect() is tried, and failures are reported as DISCONNECTED, so callers learn the outcome
    // only through the connection listener.
    CoroutineScope(Dispatchers.IO).launch {
      connectionListeners.forEach {
        it.onConnectionStateChanged(ConnectionState.CONNECTING, Exception())
      }
      try {
        connection.connect()
      } catch (e: Exception) {
        connectionListeners.forEach {
          it.onConnectionStateChanged(ConnectionState.DISCONNECTED, e)
        }
      }
    }
  }

  fun disconnect() {
    // Failures are ignored, and no listener is notified from here; a normal close is reported
    // through connectionClosed.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        connection.disconnect()
      } catch (e: Exception) {
      }
    }
  }

  fun login() {
    // A failed login is reported as DISCONNECTED with its cause, as a failed connect is.
    CoroutineScope(Dispatchers.IO).launch {
      try {
        connection.login(user.username, user.password)
      } catch (e: Exception) {
        connectionListeners.forEach {
          it.onConnectionStateChanged(ConnectionState.DISCONNECTED, e)
        }
      }
    }
  }

  fun isAuthenticated(): Boolean {
    return connection.isAuthenticated
  }

  fun isConnected(): Boolean {
    return connection.isConnected
  }

  fun isHost(): Boolean {
    return user.isHost
  }

  /**
   * Requests the last archive page of up to limit messages after the given id. It needs a prior
   * joinChat; otherwise reading the unset chatArchiveManager throws, and that error is swallowed
   * like any query failure.
   */
  fun fetchChatArchive(latestChatId: Long, limit: Int) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val builder = MamManager.MamQueryArgs.builder()
          .queryLastPage()
          .setResultPageSizeTo(limit)
          .afterUid(latestChatId.toString())
        val testMessage = chatArchiveManager.queryArchive(builder.build())
        testMessage.messages.forEach {
          handleMessage(it)
        }
      } catch (e: Exception) {
      }
    }
  }

  fun sendRawMessage(message: String) {
    // The message is addressed to the user's own name at config.host, not at config.domain.
    val rawMessage = stanzaFactory.buildMessageStanza()
      .to("${user.username}@${config.host}")
      .setBody(message)
      .build()
    try {
      connection.sendStanza(rawMessage)
    } catch (e: Exception) {
    }
  }

  fun joinChat(roomId: String) {
    // The callback runs whatever the join state is, so the namespace, the message listener and the
    // archive manager are set even when the join did not succeed.
    apiManager.joinChat(
      roomId,
      user.username
    ) { chat, joinState, error ->
      if (JoinState.JOINED == joinState)
        isRoomJoined = true

      // For example, roomId "abc@conference" gives "pt.party.example/abc", so askNamespace becomes
      // "pt.party.example/abc/ask".
      roomNamespace = "pt.party.example/" + roomId.split("@").first()
      val multiUserChat = multiChatManager.getMultiUserChat(createJid(roomId))
      multiUserChat.addMessageListener(mucChatMessageListener)
      chatArchiveManager = MamManager.getInstanceFor(multiUserChat)
      joinStateListeners.forEach { listener ->
        listener.onJoinStateChanged(chat, joinState, error)
      }
    }
  }

  fun leaveChat(roomId: String) {
    apiManager.leaveChat(
      roomId
    ) { chat, joinState ->
      if (JoinState.LEAVED == joinState)
        isRoomJoined = false
      // The room message listener is removed whatever the leave state is.
      multiChatManager.getMultiUserChat(createJid(roomId)).removeMessageListener(mucChatMessageListener)
    }
  }

  fun sendMucMessage(jid: String, message: String) {
    try {
      // Uses messageNamespace, so a room must have been joined for the namespace to be non-empty.
      apiManager.sendMucMessage(jid, user.nickname, message, messageNamespace)
    } catch (e: Exception) {
    }
  }

  fun sendAsk(roomId: String, userId: String) {
    try {
      // Replies that are not message elements are ignored. A reply that parses as a CommandMessage
      // first updates timeGap from its three timestamps and the local receive time.
      apiManager.sendAskMessage(
        roomId,
        userId,
        askNamespace
      ) { _: Chat, message: Message ->
        if ("message" == message.elementName) {
          try {
            parsePrivateMessage(message, roomNamespace).apply {
              if (this is PartyMessage.CommandMessage) {
                val isSyncPingSuccessful = this.model.partyData
                // The peer's T1 acts as the first response time, T2 and T3 as the request times,
                // and the current clock as the final response time.
                predictTimeGap(
                  isSyncPingSuccessful.ntpSimulateT1,
                  isSyncPingSuccessful.ntpSimulateT2,
                  isSyncPingSuccessful.ntpSimulateT3,
                  System.currentTimeMillis()
                )
              }
              // Listeners are notified after timeGap is updated, so they read the new offset.
              messageListeners.forEach { listener ->
                listener.onMessageReceived(this)
              }
            }
          } catch (e: Exception) {
          }
        }
      }
    } catch (e: Exception) {
    }
  }

  fun sendSync(roomId: String) {
    // The sync IQ is sent only while the connection is both connected and authenticated; otherwise
    // the call does nothing and no listener is notified.
    if (isConnected() && isAuthenticated()) {
      try {
        val syncIQ = SyncIQ(roomId)
        syncIQ.toXML()
        connection.sendIqRequestAsync(syncIQ)
      } catch (e: Exception) {
      }
    }
  }

  /**
   * add listeners
   */
  fun addConnectionStateListener(listener: ConnectionStateListener) {
    // Adding a listener that is already present is a no-op, so each listener is notified once per
    // event; the remove and clear methods below undo these additions.
    if (!connectionListeners.contains(listener))
      connectionListeners.add(listener)
  }

  fun addJoinStateListener(listener: JoinStateListener) {
    if (!joinStateListeners.contains(listener))
      joinStateListeners.add(listener)
  }

  fun addMessageListener(listener: XmppMessageListener) {
    if (!messageListeners.contains(listener))
      messageListeners.add(listener)
  }

  /**
   * remove listeners
   */
  fun removeConnectionStateListener(listener: ConnectionStateListener) {
    connectionListeners.remove(listener)
  }

  fun removeJoinStateListener(listener: JoinStateListener) {
    joinStateListeners.remove(listener)
  }

  fun removeChatListener(listener: XmppMessageListener) {
    messageListeners.remove(listener)
  }

  /**
   * clear listeners
   */
  fun clearChatListeners() {
    messageListeners.clear()
  }

  fun clearConnectionStateListeners() {
    connectionListeners.clear()
  }

  fun clearJoinStateListeners() {
    joinStateListeners.clear()
  }

  fun clearListeners() {
    clearConnectionStateListeners()
    clearJoinStateListeners()
    clearChatListeners()
  }
}
