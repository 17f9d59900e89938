package tw.com.lanvotix.android.animad.tv.event.uievent

/**
 * App UI 事件
 */
public sealed class AppUiEvent : UiEvent() {
    /**
     * 返回 Idle 狀態
     */
    public data object ToIdleState : AppUiEvent()

    /**
     * 打開選單
     */
    public data object OpenDrawer : AppUiEvent()

    /**
     * 關閉選單
     */
    public data object CloseDrawer : AppUiEvent()

    /**
     * 呼叫 Profile 頁面
     */
    public data object ShowProfileScreen : AppUiEvent()
}
