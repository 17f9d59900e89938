/*
 * Holds four shared RsaCoreEngine instances covering both flag values, with and without the
 * Tracker singleton. The tracked pair is built in the static initializer.
 */
package unnamed;

public abstract class EnginePresets {
    public static final RsaCoreEngine PLAIN = new RsaCoreEngine(null, false);
    public static final RsaCoreEngine PLAIN_FLAGGED = new RsaCoreEngine(null, true);
    public static final RsaCoreEngine TRACKED;
    public static final RsaCoreEngine TRACKED_FLAGGED;

    static {
        Tracker t = Tracker.INSTANCE;
        TRACKED = new RsaCoreEngine(t, false);
        TRACKED_FLAGGED = new RsaCoreEngine(t, true);
    }
}
