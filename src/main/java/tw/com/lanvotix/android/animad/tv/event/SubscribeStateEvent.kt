/*
 * Publishes anime subscription changes as a hot flow that collectors of events receive.
 */
package tw.com.lanvotix.android.animad.tv.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 動畫「訂閱 / 追番狀態」變更通知 event bus。切換訂閱狀態時 emit，
 * 觀察者可依 [Changed.animeSn] 比對。
 */
public object SubscribeStateEvent {
    private val _events = MutableSharedFlow<Changed>(extraBufferCapacity = 1)
    public val events: SharedFlow<Changed> = _events.asSharedFlow()

    public fun emit(animeSn: Long, subscribed: Boolean) {
        // tryEmit never suspends: with no collector the change is dropped, and when the one extra
        // buffer slot is full it is lost.
        _events.tryEmit(Changed(animeSn, subscribed))
    }

    public data class Changed(val animeSn: Long, val subscribed: Boolean)
}
