/*
 * String constants for XMPP namespaces, tag names, an attribute key and value, element keys and a
 * form field name used by party stanzas. They are grouped into nested objects by kind of XML name,
 * and each one must match the stanza text exactly, since XML names and namespaces are
 * case-sensitive.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep

@Keep
@Suppress("unused")
object Xml {
    /**
     * Mixes standard XMPP namespace URIs with four short values, sync, ask, message and setting,
     * whose names match MessageType codes 1 to 4.
     */
    @Keep
    object Namespace {
        /**
         * jabber:client is the default namespace of client stanzas, so a message element matched
         * against it is an ordinary client message.
         */
        const val  XMPP_XML_NAMESPACE_MESSAGE                = "jabber:client"                                 // MESSAGE 值
        const val  XMPP_XML_NAMESPACE_X_DATA                 = "jabber:x:data"                                 // `x` 的命名空間
        /**
         * Standard namespace of the user nickname element.
         */
        const val  XMPP_XML_NAMESPACE_NICKNAME               = "urn:xmpp:nickname"                             // 暱稱的命名空間
        /**
         * Standard namespace of the entity time element.
         */
        const val  XMPP_XML_NAMESPACE_TIME                   = "urn:xmpp:time"                                 // 時間的命名空間
        /**
         * Same disco#info namespace that the room query IQ uses, so a reply to it carries this
         * namespace on its query element.
         */
        const val  XMPP_XML_NAMESPACE_QUERY_DISCO_INFO       = "http://jabber.org/protocol/disco#info"         // 查詢資訊的命名空間
        /**
         * Standard namespace of the x element in multi-user chat presence, which carries an
         * occupant's affiliation and role.
         */
        const val  XMPP_XML_NAMESPACE_PRESENCE_MUC_USER      = "http://jabber.org/protocol/muc#user"           // presence 消息的命名空間
        const val  XMPP_XML_NAMESPACE_EXTRA                  = ""                                              // 建立必要之空串命名空間
        const val  XMPP_XML_MESSAGE_NAMESPACE_TYPE_SYNC      = "sync"                                          // 訊息之 sync xmlns 命名空間
        const val  XMPP_XML_MESSAGE_NAMESPACE_TYPE_ASK       = "ask"                                           // 訊息之 ask xmlns 命名空間
        const val  XMPP_XML_MESSAGE_NAMESPACE_TYPE_MESSAGE   = "message"                                       // 訊息之 message xmlns 命名空間
        const val  XMPP_XML_MESSAGE_NAMESPACE_TYPE_SETTING   = "setting"                                       // 訊息之 setting xmlns 命名空間
    }

    /**
     * Most tag names are uppercase; only x, field, one and muc are lowercase, and each must be
     * matched exactly as written.
     */
    @Keep
    @Suppress("unused")
    object Tag {
        const val  XMPP_XML_TAG_TIME         = "TIME"                                                          // `TIME` 標籤
        const val  XMPP_XML_TAG_NICK_NAME    = "NICKNAME"                                                      // `NICKNAME` 標籤
        const val  XMPP_XML_TAG_MESSAGE_TYPE = "MESSAGETYPE"                                                   // `MESSAGETYPE` 標籤
        const val  XMPP_XML_TAG_GROUP_NAME   = "GROUPNAME"                                                     // `GROUPNAME` 標籤
        /**
         * ACTION, IMAGE, TEXT and JID are the same child names that the system activity IQ writes
         * inside its activity item.
         */
        const val  XMPP_XML_TAG_ACTION       = "ACTION"                                                        // `ACTION` 標籤
        const val  XMPP_XML_TAG_CREATE_ROOM  = "CREATEROOM"                                                    // `CREATEROOM` 標籤
        const val  XMPP_XML_TAG_ACTIVITY     = "ACTIVITY"                                                      // `ACTIVITY` 標籤
        const val  XMPP_XML_TAG_IMAGE        = "IMAGE"                                                         // `IMAGE` 標籤
        const val  XMPP_XML_TAG_TEXT         = "TEXT"                                                          // `TEXT` 標籤
        const val  XMPP_XML_TAG_JID          = "JID"                                                           // `JID` 標籤
        /**
         * With the jabber:x:data namespace, x is the data-form element that the push command IQs
         * submit, each field inside it being a field element.
         */
        const val  XMPP_XML_TAG_EXTRA        = "x"                                                             // `x` 標籤
        const val  XMPP_XML_TAG_FIELD        = "field"                                                         // `field` 標籤
        const val  XMPP_XML_TAG_STICKER      = "STICKER"                                                       // `STICKER` 標籤
        const val  XMPP_XML_TAG_GIF          = "GIF"                                                           // `GIF` 標籤
        const val  XMPP_XML_TAG_MOOD         = "MOOD"                                                          // `MOOD` 標籤
        const val  XMPP_XML_TAG_URL_PREVIEW  = "URLPREVIEW"                                                    // `URLPREVIEW` 標籤
        const val  XMPP_XML_TAG_ONE          = "one"                                                           // `one` 標籤
        const val  XMPP_XML_TAG_MUC          = "muc"                                                           // `muc` 標籤
    }

    /**
     * Holds both an attribute name and one allowed value, so code that checks for JSON content
     * compares data_type against json.
     */
    @Keep
    @Suppress("unused")
    object AttributeKey {
        const val  XMPP_XML_ATTRIBUTE_KEY_DATA_TYPE = "data_type"                                               // `data_type` 屬性
        const val  XMPP_XML_ATTRIBUTE_VALUE_DATA_TYPE_JSON = "json"                                             // `data_type` 屬性值： JSON 格式資料
    }

    /**
     * value is the element that holds each data-form field's content in the push command IQs;
     * PARTY_DATA and ts are plain element names.
     */
    @Keep
    @Suppress("unused")
    object ElementKey {
        const val  XMPP_XML_ELEMENT_KEY_PARTY_DATA = "PARTY_DATA"                                               // `PARTY_DATA` 元素
        const val  XMPP_XML_ELEMENT_KEY_TIMESTAMP = "ts"                                                        // `ts` 元素
        const val  XMPP_XML_ELEMENT_KEY_VALUE = "value"                                                         // `value` 元素
    }

    @Keep
    @Suppress("unused")
    object FieldName {
        /**
         * Standard room-info form field that gives a room's current occupant count in a disco#info
         * result.
         */
        const val  XMPP_XML_MESSAGE_FIELD_NAME_OCCUPANTS = "muc#roominfo_occupants"                             // `muc#roominfo_occupants` 欄位
    }
}
