/*
 * Singleton that responds to foreground changes by passing the new state to the web view of each
 * registered session. It also reports whether any active session's view currently has window
 * focus.
 */
package unnamed;

import android.view.View;

import java.util.Collections;

import java.util.Iterator;

public final class ForegroundStateNotifier extends ForegroundTracker {
   public static final ForegroundStateNotifier INSTANCE = new ForegroundStateNotifier();

   @Override
   public final void onForegroundChanged(boolean isInForeground) {
      Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.INSTANCE.sessions).iterator();

      while(iterator.hasNext()) {
         WebViewEntry entry = (WebViewEntry)iterator.next();
         WebViewRef webViewRef = entry.webViewRef;
         // Entries whose web view reference has been cleared are skipped.
         if(webViewRef.reference.get() != null) {
            String state;
            if(isInForeground) {
               state = "foregrounded";
            } else {
               state = "backgrounded";
            }

            // Calls setState on the web view with "foregrounded" or "backgrounded" and the entry's
            // id.
            Tracker.INSTANCE.invokeMethod(webViewRef.getWebView(), "setState", state, webViewRef.id);
         }
      }

   }

   @Override
   public final boolean isBackgroundOverride() {
      Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.INSTANCE.activeSessions).iterator();

      while(iterator.hasNext()) {
         WebViewEntry entry = (WebViewEntry)iterator.next();
         View view = (View)entry.viewRef.get();
         // Returns true as soon as one live view has window focus. An empty registry, or one whose
         // views are all cleared or unfocused, gives false.
         if(view != null && view.hasWindowFocus()) {
            return true;
         }
      }

      return false;
   }
}
