package unnamed;

/**
 * Registers Consumer objects for trim-memory callbacks. Each add is paired with a
 * matching remove.
 */
public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(androidx.core.util.Consumer listener);

    void removeOnTrimMemoryListener(androidx.core.util.Consumer listener);
}
