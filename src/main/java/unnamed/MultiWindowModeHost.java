package unnamed;

/**
 * Listeners are Consumer instances, registered for multi-window mode changes.
 */
public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(final androidx.core.util.Consumer pictureInPictureListener);

    void removeOnMultiWindowModeChangedListener(final androidx.core.util.Consumer pictureInPictureListener);
}
