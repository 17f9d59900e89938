/*
 * Routes a string success result into the parent pipeline, chosen by isSync, and registers the
 * subscription.
 */
package tw.com.lanvotix.android.api.callback;

@Deprecated
public abstract class RxStringApiCallback extends RxApiCallback<String> {

    @Override
    public void onSuccess(String str) {
        if (isSync) {
            register(getSyncObs(str));
        } else {
            register(getAsyncObs(str));
        }
    }

}
