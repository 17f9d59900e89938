/*
 * Collects the string keys for API request values, such as the CSRF token and the vcode and sn
 * fields.
 */
package tw.com.lanvotix.android.animad.util

object ApiKey {
    const val API_KEY_VCODE = "vcode"
    const val API_KEY_CSRF_TOKEN = "bahamutCsrfToken"
    const val API_KEY_ACG_SN = "acg_sn"
    const val API_KEY_ANIME_SN = "animeSn"
    const val API_KEY_VIDEO_SN = "videoSn"
}
