/*
 * Callback pair for an OkHttp call: the Response on completion, or the IOException on failure.
 */
package tw.com.lanvotix.android.httpClient

import java.io.IOException
import okhttp3.Call
import okhttp3.Response

interface HttpCallBack {
    //緣由: 回傳結果
    fun onResponse(call: Call, response: Response)

    //緣由: 連線失敗
    fun onFailure(call: Call, e: IOException)
}
