/*
 * Static pass-throughs that read the description and the flags of a MediaBrowser.MediaItem by
 * calling its own getters.
 */
package unnamed;

import android.media.MediaDescription;
import android.media.browse.MediaBrowser;

public abstract class MediaBrowserItems {
    public static MediaDescription getDescription(MediaBrowser.MediaItem mediaItem) {
        return mediaItem.getDescription();
    }

    public static int getFlags(MediaBrowser.MediaItem mediaItem) {
        return mediaItem.getFlags();
    }
}
