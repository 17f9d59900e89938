/*
 * Binds one party room to an XmppClient: room identity comes from partyInfo, and connect, login,
 * join, leave and send calls are passed straight to the client. The client's connection, join and
 * message callbacks are relayed to registered Listener objects on the main thread. initialize()
 * must run before the client can report anything, because it attaches the three private listeners;
 * release() detaches them and stops the sync loop. A JOINED state starts a repeating sync loop,
 * and any other join state stops it. Command messages are batched and delivered as one list, and
 * listener removals requested through stopMessageQueue are applied only after a batch is
 * delivered.
 */
package tw.com.lanvotix.android.animad.party

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jivesoftware.smack.packet.Presence

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.party.model.CommandMessageModel
import tw.com.lanvotix.android.animad.party.model.ConnectionState
import tw.com.lanvotix.android.animad.party.model.JoinState
import tw.com.lanvotix.android.animad.party.model.PartyInfo
import tw.com.lanvotix.android.animad.party.model.PartyMessage
import tw.com.lanvotix.android.animad.party.xmpp.ConnectionStateListener
import tw.com.lanvotix.android.animad.party.xmpp.JoinStateListener
import tw.com.lanvotix.android.animad.party.xmpp.XmppClient
import tw.com.lanvotix.android.animad.party.xmpp.XmppMessageListener

/**
 * In handleCommandMessage each new command restarts this timer, so a batch is delivered this many
 * milliseconds after the last command of a burst.
 */
const val MESSAGE_QUEUE_BATCH_TOLERANCE_DELAY = 1000L //有些訊息會一次湧入，從第一條算起在此時間內都算一批
/**
 * Pause in milliseconds between sendSync calls while the room is joined.
 */
private const val SYNC_TIME_INTERVAL = 15000L //多久校對一次播放器時間的間隔

class PartyManager(
    private val bahamut: BahamutAccount,
    private val xmppClient: XmppClient,
    var partyInfo: PartyInfo,
) : Service() {

    /**
     * Iterated without locking inside the main-thread callbacks; addListener ignores a listener
     * that is already present.
     */
    private val listeners = mutableListOf<Listener>()

    val hostId: String
        get() = partyInfo.moderator

    val roomName: String
        get() = partyInfo.roomName

    val roomId: String
        get() = roomName + "@rooms.party.example"

    val timeGapFromHost: Long
        get() = xmppClient.timeGap

    /**
     * startSync cancels any previous job first, so at most one sync loop is kept in this field.
     */
    private var syncTask: Job? = null

    /**
     * Only enqueueCommand posts here, so clearCommandQueue drops exactly the commands scheduled
     * through it.
     */
    private val commandHandler = Handler(Looper.getMainLooper())

    /**
     * Listeners waiting to be removed after the next command batch has been delivered to them.
     */
    val removeQueue = mutableListOf<Listener>()

    /**
     * release() checks this flag so it does not call disconnect on a client that was never
     * initialized.
     */
    var isInitialized = false
        private set

    var partyCommandEnabled = true

    var activeDelay : Long = 0

    // 主機上撥狀態.
    var hostPlaybackState = 0

    var retryConnectCount = 0
        private set

    var onlineCount = 0

    var chatMessageCoolingDown = false
        private set

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * The first sync is sent at once and then after every interval, until stopSync cancels the job
     * at its delay.
     */
    private fun startSync(interval: Long = SYNC_TIME_INTERVAL) {
        stopSync()
        syncTask = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                xmppClient.sendSync(roomId)
                delay(interval)
            }
        }
    }

    private fun stopSync() {
        syncTask?.cancel()
        syncTask = null
    }

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun clearCommandQueue() {
        // The null token removes every pending callback on this handler, not only one command.
        commandHandler.removeCallbacksAndMessages(null)
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun connect() {
        xmppClient.connect()
    }

    fun disconnect() {
        xmppClient.disconnect()
    }

    fun enqueueCommand(
        command: CommandMessageModel, delay: Long, onExecute: (CommandMessageModel) -> Unit
    ) {
        // Runs onExecute on the main thread after delay milliseconds.
        commandHandler.postDelayed({ onExecute(command) }, delay)
    }

    // 請求聊天歷史記錄。
    fun fetchChatArchive(latestChatId: Long = 0, limit: Int = 30) {
        xmppClient.fetchChatArchive(latestChatId, limit)
    }

    fun incrementRetryCount() {
        retryConnectCount++
    }

    /**
     * The client is initialized before the listeners are attached; isInitialized becomes true only
     * after all three are attached.
     */
    fun initialize() {
        xmppClient.initialize()
        xmppClient.addConnectionStateListener(connectionStateListener)
        xmppClient.addJoinStateListener(joinStateListener)
        xmppClient.addMessageListener(messageListener)
        isInitialized = true
    }

    fun isAuthenticated(): Boolean = xmppClient.isAuthenticated()

    fun isConnected(): Boolean = xmppClient.isConnected()

    /**
     * The user is the host when the room moderator equals the account's userId.
     */
    fun isHost(): Boolean = hostId == bahamut.userId

    fun isRoomJoined(): Boolean = xmppClient.isRoomJoined

    fun join() {
        xmppClient.joinChat(roomId)
    }

    fun leave() {
        xmppClient.leaveChat(roomId)
    }

    fun login() {
        xmppClient.login()
    }

    fun release() {
        // The client's listeners are cleared so that no callback reaches this object after
        // release.
        if (isInitialized && isConnected()) disconnect()
        stopSync()
        xmppClient.clearListeners()
        clearListeners()
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun requestOnlineCount() {
        xmppClient.sendSync(roomId)
    }

    fun requestPartyInfo() {
        xmppClient.sendAsk(roomId, hostId)
    }

    fun resetRetryCount() {
        retryConnectCount = 0
    }

    fun sendMucMessage(message: String) {
        // Only non-hosts get a 30-second cooldown. The flag is set inside a coroutine, so it may
        // flip slightly after this call. The message is sent whatever the flag says, and the flag
        // only reports the state to callers.
        if (bahamut.userId != hostId) {
            CoroutineScope(Dispatchers.IO).launch {
                chatMessageCoolingDown = true
                delay(30 * 1000)
                chatMessageCoolingDown = false
            }
        }
        xmppClient.sendMucMessage(roomId, message)
    }

    // Party 狀態監聽，本服務的觀察者(Observers).
    interface Listener {
        fun onChatMessageReceived(chat: PartyMessage.ChatMessage) {}
        fun onConnectionStateChanged(state: ConnectionState, e: Exception?) {}
        fun onDiscoInfoUpdated(info: PartyMessage.InfoMessage) {}
        fun onErrorMessageReceived(error: PartyMessage.ErrorMessage) {}
        fun onPartyCommandReceived(commands: List<PartyMessage.CommandMessage>) {}
        fun onPartyHostStateChanged(hostId: String, state: JoinState) {}
        fun onPartyJoinStateChanged(roomId: String, state: JoinState, e: Exception?) {}
        fun onPresenceMessageReceived(presence: PartyMessage.PresenceMessage) {}
        fun onSettingMessageReceived(setting: PartyMessage.SettingMessage) {}
    }

    fun stopMessageQueue(listener: Listener) {
        // Removal is deferred so that this listener still receives the command batch that is
        // pending.
        removeQueue.add(listener)
    }

    // Connection 變化監聽.
    private val connectionStateListener = object : ConnectionStateListener {
        override fun onConnectionStateChanged(state: ConnectionState, e: Exception?) {
            // Switches to the main thread so that observers can update the UI directly.
            CoroutineScope(Dispatchers.Main).launch {
                for (listener in listeners) {
                    listener.onConnectionStateChanged(state, e)
                }
            }
        }
    }

    // 房間狀態變化監聽.
    private val joinStateListener = object : JoinStateListener {
        override fun onJoinStateChanged(roomId: String, state: JoinState, e: Exception?) {
            CoroutineScope(Dispatchers.Main).launch {
                for (listener in listeners) {
                    listener.onPartyJoinStateChanged(roomId, state, e)
                }
            }
            // This branch runs on the client's calling thread, outside the Main coroutine. JOINED
            // restarts the loop and any other state stops it.
            when (state) {
                // 定期更新房內在線數
                JoinState.JOINED -> startSync()
                else -> stopSync()
            }
        }
    }

    // Muc 訊息迴圈監聽.
    private val messageListener = object : XmppMessageListener {

        // This handler is separate from commandHandler, so clearCommandQueue cannot cancel a
        // pending batch delivery.
        private val queueHandler = Handler(Looper.getMainLooper())
        @Volatile
        private var queueing = false
        // A new list is made for each batch, so a list already handed to listeners is not extended
        // by later commands.
        private var commands = mutableListOf<PartyMessage.CommandMessage>()
        private val postCommandsTask: () -> Unit = {
            // 上報收到的命令。
            for (listener in listeners) listener.onPartyCommandReceived(commands)

            // 清理方法不應放到通知前，因被清除的監聽者會收不到這項通知。
            for (toRemove in removeQueue) removeListener(toRemove)
            removeQueue.clear()

            queueing = false
        }

        override fun onMessageReceived(message: PartyMessage) {
            // All message handling happens on the main thread, the same thread on which
            // queueHandler runs postCommandsTask.
            CoroutineScope(Dispatchers.Main).launch {
                when (message) {
                    is PartyMessage.ChatMessage -> handleChatMessage(message)
                    // 收到指令訊息
                    is PartyMessage.CommandMessage -> handleCommandMessage(message)
                    is PartyMessage.SettingMessage -> handleSettingMessage(message)
                    is PartyMessage.InfoMessage -> handleInfoMessage(message)
                    is PartyMessage.PresenceMessage -> handlePresenceMessage(message)
                    is PartyMessage.ErrorMessage -> handleErrorMessage(message)
                    is PartyMessage.Ignore -> {}
                }
            }
        }

        private fun handleCommandMessage(message: PartyMessage.CommandMessage) {
            // The lock is the shared Boolean class object, not an instance-specific monitor.
            synchronized(Boolean::class.java) {
                if (!queueing) {
                    queueing = true
                    commands = mutableListOf(message)
                    queueHandler.postDelayed(postCommandsTask, MESSAGE_QUEUE_BATCH_TOLERANCE_DELAY)
                } else {
                    // The pending delivery is cancelled and posted again after this command is
                    // added. Commands at 0, 600 and 1500 ms give one delivery of three commands at
                    // 2500 ms. Commands at 0 and 1200 ms give two deliveries, at 1000 and at 2200
                    // ms.
                    queueHandler.removeCallbacksAndMessages(null)
                    commands.add(message)
                    queueHandler.postDelayed(postCommandsTask, MESSAGE_QUEUE_BATCH_TOLERANCE_DELAY)
                }
            }
        }

        private fun handleChatMessage(message: PartyMessage.ChatMessage) {
            for (listener in listeners) listener.onChatMessageReceived(message)
        }

        private fun handleErrorMessage(message: PartyMessage.ErrorMessage) {
            for (listener in listeners) listener.onErrorMessageReceived(message)
        }

        private fun handleInfoMessage(message: PartyMessage.InfoMessage) {
            for (listener in listeners) listener.onDiscoInfoUpdated(message)
        }

        private fun handlePresenceMessage(message: PartyMessage.PresenceMessage) {
            // Presence from the host is turned into a join state (available becomes JOINED,
            // unavailable becomes LEAVED, anything else becomes UNDEFINED); presence from any
            // other user is forwarded unchanged.
            if (message.model.userId == hostId) {
                for (listener in listeners) {
                    listener.onPartyHostStateChanged(
                        message.model.userId,
                        when (message.model.type) {
                            Presence.Type.available -> JoinState.JOINED
                            Presence.Type.unavailable -> JoinState.LEAVED
                            else -> JoinState.UNDEFINED
                        }
                    )
                }
            } else {
                for (listener in listeners) listener.onPresenceMessageReceived(message)
            }
        }

        private fun handleSettingMessage(message: PartyMessage.SettingMessage) {
            for (listener in listeners) listener.onSettingMessageReceived(message)
        }
    }
}
