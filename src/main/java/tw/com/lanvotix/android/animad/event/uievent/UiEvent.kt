package tw.com.lanvotix.android.animad.event.uievent

/**
 * 所有 Ui 事件的基底類別。
 */
abstract class UiEvent
