/*
 * Delegates to IllegalStateHelper, so every call throws IllegalStateException carrying both the
 * message and the cause.
 */
package unnamed;

public final class ErrorHelpers {

    private ErrorHelpers() {
    }

    public static void throwIllegalState(String message, Throwable cause) {
        IllegalStateHelper.throwIllegalState(message, cause);
    }
}
