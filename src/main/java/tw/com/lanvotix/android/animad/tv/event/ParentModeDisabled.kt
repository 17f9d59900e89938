package tw.com.lanvotix.android.animad.tv.event

/**
 * 家長模式已關閉之事件
 */
object ParentModeDisabled
