/*
 * Integer codes for the kinds of party message, from 0 for undefined up to 4 for a settings-change
 * broadcast.
 */
package tw.com.lanvotix.android.animad.party.xmpp

@Suppress("unused")
object MessageType {
    const val  XMPP_MESSAGE_TYPE_UNDEFINED = 0      // 未定義
    /**
     * Codes 1 to 4 share their names with the ask, sync, message and setting namespace values in
     * Xml.
     */
    const val  XMPP_MESSAGE_TYPE_ASK       = 1      // 設定訊息之問候訊息，回送房間資訊內容
    const val  XMPP_MESSAGE_TYPE_SYNC      = 2      // 同步訊息，包含元件列表、訊息列表、成員列表、房間資訊列表
    const val  XMPP_MESSAGE_TYPE_MESSAGE   = 3      // 訊息同步訊息，包含訊息列表、發話編號
    const val  XMPP_MESSAGE_TYPE_SETTING   = 4      // 資訊內容更改廣播訊息，包含房間號、房間資訊列表
}
