/*
 * Maps a numeric member type to its analytics label: 0 and 1 each have their own label, 2 to 5
 * share "Vip", and any other value gives "undefined".
 */
@file:JvmName("AnalyticsKt")

package tw.com.lanvotix.android.animad.analytics

fun getAnalyticsMemberTypeString(memberType: Int): String {
    return when (memberType) {
        1 -> {
            "免費會員"
        }
        2, 3, 4, 5 -> {
            "Vip"
        }
        0 -> {
            "未登入"
        }
        else -> "undefined"
    }
}
