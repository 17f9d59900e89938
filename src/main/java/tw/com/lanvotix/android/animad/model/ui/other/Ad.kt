package tw.com.lanvotix.android.animad.model.ui.other

/**
 * Ad model of number, position ratio text and URLs, zero or empty by default.
 */
data class Ad(
    val sn: Long = 0L,
    val posRatio: String = "",
    val adUrl: String = "",
    val clickUrl: String = ""
)
