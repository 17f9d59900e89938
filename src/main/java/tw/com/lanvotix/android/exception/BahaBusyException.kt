/*
 * Exception whose message is the ba_server_error string, resolved from the given Context.
 */
package tw.com.lanvotix.android.exception

import android.content.Context
import tw.com.lanvotix.android.account.R

class BahaBusyException(context: Context) : Exception(context.getString((R.string.ba_server_error)))
