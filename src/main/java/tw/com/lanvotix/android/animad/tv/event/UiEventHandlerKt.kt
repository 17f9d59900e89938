/*
 * Exposes a composition local that supplies the UiEventHandler; without a provider, reads get a
 * handler that ignores every event.
 */
@file:JvmName("UiEventHandlerKt")

package tw.com.lanvotix.android.animad.tv.event

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalUiEventHandler: ProvidableCompositionLocal<UiEventHandler> = compositionLocalOf { defaultUiEventHandler }

private val defaultUiEventHandler = UiEventHandler {}
