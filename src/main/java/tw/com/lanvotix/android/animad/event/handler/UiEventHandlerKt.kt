@file:JvmName("UiEventHandlerKt")

package tw.com.lanvotix.android.animad.event.handler

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * 預設的 UiEventHandler，忽略所有事件
 */
private val defaultUiEventHandler = UiEventHandler { _ ->
    // 無 Provider 時靜默忽略事件
}

/**
 * 提供 UiEventHandler 的 CompositionLocal
 */
val LocalUiEventHandler: ProvidableCompositionLocal<UiEventHandler> = compositionLocalOf { defaultUiEventHandler }
