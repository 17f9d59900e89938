/*
 * Static throw helpers: each method throws IllegalStateException and none of them returns
 * normally.
 */
package unnamed;

public final class IllegalStateHelper {

    private IllegalStateHelper() {
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /**
     * The generic return type lets the call stand where a value of any type is expected, such as
     * in a return statement.
     */
    public static <T> T illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
