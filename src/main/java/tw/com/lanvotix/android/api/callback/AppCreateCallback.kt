/*
 * Callback that receives a nullable Gson JsonObject through onAppCreateCallback.
 */
package tw.com.lanvotix.android.api.callback

import com.google.gson.JsonObject

interface AppCreateCallback {
    fun onAppCreateCallback(json: JsonObject?)
}
