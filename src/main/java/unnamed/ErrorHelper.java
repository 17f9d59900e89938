/*
 * Forwards to IllegalStateHelper.fail, so every call throws IllegalStateException carrying the
 * message.
 */
package unnamed;

public final class ErrorHelper {

    private ErrorHelper() {
    }

    public static void fail(String message) {
        IllegalStateHelper.fail(message);
    }
}
