package unnamed;

/**
 * Registers PictureInPictureListener objects for trim-memory callbacks. Each add is paired with a
 * matching remove.
 */
public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(PictureInPictureListener listener);

    void removeOnTrimMemoryListener(PictureInPictureListener listener);
}
