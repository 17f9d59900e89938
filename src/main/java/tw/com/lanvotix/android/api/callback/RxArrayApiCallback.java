/*
 * Sends a successful JSON array into the parent pipeline, synchronously or asynchronously per
 * isSync, and registers its subscription.
 */
package tw.com.lanvotix.android.api.callback;

import com.google.gson.JsonArray;

@Deprecated
public abstract class RxArrayApiCallback<T> extends RxApiCallback<JsonArray> {

    @Override
    public void onSuccess(JsonArray arr) {
        if (isSync) {
            register(getSyncObs(arr));
        } else {
            register(getAsyncObs(arr));
        }
    }


}
