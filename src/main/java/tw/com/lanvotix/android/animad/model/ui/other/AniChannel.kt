package tw.com.lanvotix.android.animad.model.ui.other

/**
 * Channel entry with name, update date text and logo URL, empty by default.
 */
data class AniChannel(
    val name: String = "",
    val updateDate: String = "",
    val logoUrl: String = ""
)
