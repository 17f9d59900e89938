/*
 * Contract for delivering a response body or failure, managing release state, and choosing Toast
 * behaviour.
 */
package tw.com.lanvotix.android.api.callback;

import android.content.Context;

public interface IApiCallback {
    void onApiResponse(Context context,String result);

    void onApiFailure(Context context,Exception e,boolean isNetwork);

    void release();

    boolean isRelease();

    boolean isSilent();

    boolean isHandleThread();

}
