/*
 * Keys for the source service and click passed from the bundle to the login and register screens.
 */
@file:JvmName("AnimadAccountKt")

package tw.com.lanvotix.android.animad.account

const val KEY_SOURCE_SERVICE_NAME = "source_service_name"

const val KEY_SOURCE_CLICK_NAME = "source_click_name"
