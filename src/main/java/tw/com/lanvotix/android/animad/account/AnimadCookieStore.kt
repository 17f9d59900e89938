/*
 * Default cookie store backed by the private "CookiePersistence" shared preferences file.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Context
import tw.com.lanvotix.android.api.store.DefaultCookieStore

class AnimadCookieStore(context: Context) :
    DefaultCookieStore(context, context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE))
