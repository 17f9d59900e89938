/*
 * Abstract MessageException subtype that only adds a constructor that takes a message.
 */
package unnamed;

public abstract class MessageBaseException extends MessageException {

	private static final long serialVersionUID = 1;

	public MessageBaseException(String message) {
		super(message);
	}
}
