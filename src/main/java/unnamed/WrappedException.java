/*
 * Final ChainedException that passes a message and an Exception to its parent.
 */
package unnamed;

public final class WrappedException extends ChainedException {

	private static final long serialVersionUID = 1;

	public WrappedException(String message,
	                        Exception e) {
		super(message, e);
	}
}
