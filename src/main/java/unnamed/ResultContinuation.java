/*
 * Adapts two different callbacks to Play services task continuations, reusing the same three
 * fields for either. An instance built with a ConfigCacheClient is used through then(Object),
 * which forwards the client, flag, config container and Void result to ConfigCacheClient.a. An
 * instance built with a Context is used through then(Task), which forwards the context, intent,
 * flag and finished task to FcmBroadcastProcessor.a.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class ResultContinuation implements SuccessContinuation, Continuation {
    /**
     * Holds either a Context or a ConfigCacheClient; calling the then method meant for the other
     * constructor makes its cast throw ClassCastException.
     */
    public final Object target;

    public final Object payload;

    public final boolean flag;

    public ResultContinuation(Context context, Intent intent, boolean isRemoteMessage)
    {
        this.target = context;
        this.payload = intent;
        this.flag = isRemoteMessage;
    }

    public ResultContinuation(ConfigCacheClient client, boolean isDefaultsSetResult, ConfigContainer configContainer)
    {
        this.target = client;
        this.flag = isDefaultsSetResult;
        this.payload = configContainer;
    }

    @Override
    public final Task then(Object resultObj) {
        var client = (ConfigCacheClient) this.target;
        var configContainer = (ConfigContainer) this.payload;
        return ConfigCacheClient.a(client, this.flag, configContainer, (Void) resultObj);
    }

    @Override
    public final Object then(Task task) {
        return FcmBroadcastProcessor.a((Context) this.target, (Intent) this.payload, this.flag, task);
    }
}
