/*
 * Keeps a fixed InputHints dependency and two volatile fields whose later writes become visible to
 * other threads without locking.
 */
package unnamed;

public final class ScopeHolder {
    public final InputHints dependencies;
    public volatile ResultCache lifecycle;
    public volatile CustomTabsConnection workerPool;

    public ScopeHolder(InputHints inputHints) {
        this.dependencies = inputHints;
    }
}
