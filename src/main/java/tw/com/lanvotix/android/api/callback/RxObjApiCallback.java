/*
 * Sends a successful JSON object into the parent pipeline, synchronously or asynchronously per
 * isSync, and registers its subscription.
 */
package tw.com.lanvotix.android.api.callback;

import com.google.gson.JsonObject;

@Deprecated
public abstract class RxObjApiCallback extends RxApiCallback<JsonObject> {

    @Override
    public void onSuccess(JsonObject obj) {
        if (isSync) {
            register(getSyncObs(obj));
        } else {
            register(getAsyncObs(obj));
        }
    }

}
