package tw.com.lanvotix.android.animad.tv.event.uievent

/**
 * Base of every TV screen's UI events.
 */
abstract class UiEvent
