package tw.com.lanvotix.android.animad.event.handler

import tw.com.lanvotix.android.animad.event.uievent.UiEvent

/**
 * 可注入式的 UI 事件處理介面
 */
fun interface UiEventHandler {

    /**
     * 處理 UiEvent
     */
    fun onEvent(event: UiEvent)
}
