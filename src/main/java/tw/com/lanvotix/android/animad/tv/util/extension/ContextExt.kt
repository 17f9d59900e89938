/*
 * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null if the
 * chain ends without one.
 */
package tw.com.lanvotix.android.animad.tv.util.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

public fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext?.findActivity()
        else -> null
    }
}
