/*
 * Holds one social account's platform, id and binding status, which defaults to the not-bound
 * constant.
 */
package tw.com.lanvotix.android.account

// 【個人】社交帳號資料
class SocialLoginData{
    companion object
    {
        const val STATUS_BINDING = 1
        const val STATUS_NOT_BINDING = 2
        const val STATUS_BINDING_LOCK = 3
    }

    var platform = ""

    //id 帳號
    var id = ""

    //status 綁定
    var status = STATUS_NOT_BINDING
}
