/*
 * Error message that makes a failed VIP info fetch log out.
 */
package tw.com.lanvotix.android.animad.tv.api

internal const val API_ERROR_MSG_NO_LOGIN = "尚未登入"
