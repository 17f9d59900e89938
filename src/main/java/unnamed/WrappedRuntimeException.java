/*
 * Unchecked exception carrying a message and an underlying cause.
 */
package unnamed;

public final class WrappedRuntimeException
extends RuntimeException {
    private static final long serialVersionUID = -6298857009889503852L;

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
