/*
 * Provides a shared SpecialValue built from 0 and fresh ones built from null.
 */
package unnamed;

public abstract class EmptyHolder {
	public static final SpecialValue emptyInstance = new SpecialValue(0);

	public static final SpecialValue createEmpty() {
		return new SpecialValue(null);
	}
}
