/*
 * Holds the key strings for member type, message permission, age rating, parent mode and VIP
 * details as compile-time constants, visible only inside this module.
 */
package tw.com.lanvotix.android.animad.tv.api

internal object ApiParamsKey {

    const val KEY_MEMBER_TYPE = "type"

    /**
     * 是否能發送觀看訊息
     */
    const val KEY_SEND_MESSAGE_DENIED = "denySendMsg"
    /**
     * 是否已同意年齡分級認證
     */
    const val KEY_AGE_AUTH_GRANTED = "adultContent"

    /**
     * 是否已開啟家長模式
     */
    const val KEY_PARENT_MODE_ENABLED = "parentMode"

    /**
     * VIP資訊
     */
    const val KEY_VIP_INFO = "info"

    const val KEY_VIP_EXPIRED_DATE = "expire"

}
