/*
 * Returns the named SharedPreferences from the context each time it is invoked, opened in private
 * mode (0).
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesLambda(
    private val context: Context,
    private val sharedPreferencesName: String,
) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = context.getSharedPreferences(sharedPreferencesName, 0)
}
