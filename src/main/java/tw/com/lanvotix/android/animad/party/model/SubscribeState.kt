package tw.com.lanvotix.android.animad.party.model

/**
 * 連線狀態
 */
enum class SubscribeState {
    /**
     * 正在連接
     */
    CONNECTING,

    /**
     * 已連接成功
     */
    CONNECTED,

    /**
     * 連接發生錯誤
     */
    FAILED,
}
