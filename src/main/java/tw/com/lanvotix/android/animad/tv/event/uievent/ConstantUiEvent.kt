package tw.com.lanvotix.android.animad.tv.event.uievent

/**
 * 常數型態 UI 事件
 */
public sealed class ConstantUiEvent : UiEvent() {
    /**
     * 返回 Idle 畫面
     */
    public data object ToIdleScreen : ConstantUiEvent()

    /**
     * 重新整理畫面
     */
    public data object RefreshScreen : ConstantUiEvent()

    /**
     * 標記目前列表資料已過期
     */
    public data object MarkDataExpired : ConstantUiEvent()
}
