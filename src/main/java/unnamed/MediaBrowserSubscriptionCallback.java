/*
 * Subscription callback that passes each loaded bundle and children list to static support-library
 * helpers, and passes an error's bundle to the same bundle helper. The parent id string is ignored
 * in both callbacks, and nothing is returned to the client.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat$MediaItem;

import java.util.List;

public final class MediaBrowserSubscriptionCallback extends BaseMediaBrowserCallback {
    public MediaBrowserSubscriptionCallback(MediaBrowserClient client) {
        super(client);
    }

    @Override
    public final void onChildrenLoaded(String str, List list, Bundle bundle) {
        android.support.v4.media.session.i.a(bundle);
        MediaBrowserCompat$MediaItem.a(list);
    }

    @Override
    public final void onError(String str, Bundle bundle) {
        android.support.v4.media.session.i.a(bundle);
    }
}
