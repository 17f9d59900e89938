/*
 * Holds one helper, and every call to it throws IllegalStateException with no message.
 */
package unnamed;

public final class PreconditionHelper {

    private PreconditionHelper() {
    }

    public static void fail() {
        throw new IllegalStateException();
    }
}
