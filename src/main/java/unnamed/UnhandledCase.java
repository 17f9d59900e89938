/*
 * Logs a warning with a new IllegalStateException to record the stack trace, instead of throwing.
 */
package unnamed;

import android.util.Log;

public final class UnhandledCase {

    private UnhandledCase() {
    }

    public static void report() {
        Log.w("UnhandledCase", "unhandled case", new IllegalStateException());
    }
}
