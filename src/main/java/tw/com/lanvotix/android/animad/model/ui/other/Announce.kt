package tw.com.lanvotix.android.animad.model.ui.other

/**
 * One announcement's text, empty by default.
 */
data class Announce(val content: String = "")
