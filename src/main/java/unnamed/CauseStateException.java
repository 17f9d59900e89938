/*
 * IllegalStateException that keeps an optional cause in its own field and returns it from
 * getCause; after the one-argument constructor, getCause returns null.
 */
package unnamed;

public final class CauseStateException extends IllegalStateException {

    private Throwable cause;

    public CauseStateException(String errorMessage) {
        super(errorMessage);
    }

    public CauseStateException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
