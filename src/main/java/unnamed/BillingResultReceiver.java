/*
 * Forwards ResultReceiver callbacks to an InAppMessageResponseListener, delivered through the
 * given Handler. The result bundle and the "BillingClient" string go to zze.zzg, whose return
 * value is passed to the listener. The result code is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.google.android.gms.internal.play_billing.zze;

public final class BillingResultReceiver extends ResultReceiver {
   public final InAppMessageResponseListener listener;

   public BillingResultReceiver(Handler handler, InAppMessageResponseListener listener) {
      super(handler);
      this.listener = listener;
   }

   @Override
   public final void onReceiveResult(int resultCode, Bundle resultData) {
      this.listener.onInAppMessageResponse(zze.zzg(resultData, "BillingClient"));
   }
}
