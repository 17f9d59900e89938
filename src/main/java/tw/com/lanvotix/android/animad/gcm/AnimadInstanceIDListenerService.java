/*
 * When the instance ID token is refreshed, starts the registration service to re-register.
 */
package tw.com.lanvotix.android.animad.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class AnimadInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        startService(new Intent(this, AnimadRegistrationIntentService.class));
    }
}
