package unnamed;

/**
 * Adds no behaviour of its own and only passes its message string to the WebViewRef constructor.
 */
public final class StringException extends WebViewRef {

	public StringException(String s) {
		super(s);
	}

}
