/*
 * Holds one announcement's text, which is empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

data class AnnounceDataModel(
    val content: String = ""
)
