/*
 * Lists the status notices a party screen can show: hidden, connecting, joining the room, host
 * states, waiting for play, and playback finished.
 */
package tw.com.lanvotix.android.animad.party.model

/**
 * 派對的狀態提示訊息
 */
enum class PartyNoticeState {
    /**
     * 不顯示訊息
     */
    HIDE,

    /**
     * 正在與聊天室伺服器建立聯繫
     */
    XMPP_CONNECTING,

    /**
     * 正在加入聊天室
     */
    JOINING_ROOM,

    HOST_NOT_JOINED,

    WAITING_FOR_PLAY,

    /**
     * 房主已離開
     */
    HOST_LEAVED,

    /**
     * 房主暫停播放影片
     */
    HOST_PAUSED_PLAYBACK,

    /**
     * 影片播放結束
     */
    PLAYBACK_FINISHED,
}
