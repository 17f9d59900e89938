/*
 * Wraps an int so it can serve as a key compared by value: equal values give equal keys, and the
 * hash is the int itself.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class IntKey {
	public final int value;
	
	//--------------------------------------------------------------------------------------------//
	
	public IntKey(int value) {
		super();
		this.value = value;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final boolean equals(@Nullable Object other) {
		return other instanceof IntKey && ((IntKey) other).value == value;
	}
	
	@Override
	public final int hashCode() {
		return value;
	}
}
