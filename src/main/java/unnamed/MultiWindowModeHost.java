package unnamed;

/**
 * Listeners are PictureInPictureListener instances, registered for multi-window mode changes.
 */
public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(final PictureInPictureListener pictureInPictureListener);

    void removeOnMultiWindowModeChangedListener(final PictureInPictureListener pictureInPictureListener);
}
