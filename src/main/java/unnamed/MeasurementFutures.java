/*
 * Exposes measurement registration calls as futures, and from chooses the backing client by API
 * level. It uses the AdServices extension at version 5 or higher on API 33+, otherwise the
 * ExtServices path on API 31 or 32 at version 9 or higher, and returns null when neither applies.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class MeasurementFutures {
    public abstract ListenableFuture deleteRegistrations();

    public abstract ListenableFuture registerSource(Uri uri, InputEvent inputEvent);

    public abstract ListenableFuture registerTrigger(Uri uri);

    public static MeasurementFuturesImpl from(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        AdServicesExtension adServices = AdServicesExtension.INSTANCE;
        if(sdkInt >= 33) {
            adServices.getVersion();
        }
        MeasurementClient client = null;
        // Below API 33 the version counts as 0, so this branch is skipped there.
        if((sdkInt >= 33 ? adServices.getVersion() : 0) >= 5) {
            client = new MeasurementClientImpl(context, 1);
        }
        else {
            ExtServicesExtension extServices = ExtServicesExtension.INSTANCE;
            if((sdkInt == 31 || sdkInt == 32 ? extServices.getVersion() : 0) >= 9) {
                ExtServicesClientFactory factory = new ExtServicesClientFactory(context);
                Object created;
                try {
                    created = factory.invoke(context);
                }
                catch(NoClassDefFoundError e) {
                    int currentSdk = Build.VERSION.SDK_INT;
                    if(currentSdk == 31 || currentSdk == 32) {
                        extServices.getVersion();
                    }
                    created = null;
                }
                client = (MeasurementClient)created;
            }
        }
        if(client == null) {
            return null;
        }
        return new MeasurementFuturesImpl(client);
    }
}
