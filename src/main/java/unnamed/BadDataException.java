/*
 * Exception type that carries only a message, passed unchanged to BoundedString.
 */
package unnamed;

public final class BadDataException extends BoundedString {

    private static final long serialVersionUID = 1L;

    public BadDataException(final String message) {
        super(message);
    }
}
