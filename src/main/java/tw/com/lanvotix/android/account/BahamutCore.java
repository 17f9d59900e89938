/*
 * A concrete account class that creates the shared instance. Both newInstance methods build it
 * only while the static field is null, always from the application context. Later calls return the
 * stored instance and ignore their arguments. The private constructor keeps creation inside these
 * methods.
 */
package tw.com.lanvotix.android.account;

import android.content.Context;

import tw.com.lanvotix.android.api.core.ApiCore;
import tw.com.lanvotix.android.api.store.CookieStore;

public class BahamutCore extends BahamutAccount {

  private BahamutCore(Context context, ApiCore apiCore, CookieStore cookieStore){
    super(context, apiCore, cookieStore);
  }

  public synchronized static BahamutAccount newInstance(Context context){
    if(bahamut == null){
      bahamut = new BahamutCore(context.getApplicationContext(), null, null);
    }
    return bahamut;
  }

  public synchronized static BahamutAccount newInstance(Context context, ApiCore apiCore, CookieStore cookieStore){
    if(bahamut == null){
      // ApiCore and cookieStore may be null; BahamutAccount then builds defaults for them.
      bahamut = new BahamutCore(context.getApplicationContext(), apiCore, cookieStore);
    }
    return bahamut;
  }
}
