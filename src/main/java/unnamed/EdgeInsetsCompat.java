/*
 * Immutable four-sided inset value that converts to and from android.graphics.Insets and combines
 * two values one side at a time. The static factories all go through of, which hands back the
 * shared EMPTY instance when all four sides are zero. equals compares fields, so nonzero values
 * must not be compared by identity.
 */
package unnamed;

import android.graphics.Insets;

public final class EdgeInsetsCompat {

	public static final EdgeInsetsCompat EMPTY = new EdgeInsetsCompat(0, 0, 0, 0);

	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	public EdgeInsetsCompat(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Takes the larger value on each side, so (10,0,5,0) and (4,8,5,0) give (10,8,5,0).
	 */
	public static EdgeInsetsCompat max(EdgeInsetsCompat left,
	                                   EdgeInsetsCompat right) {
		return of(Math.max(left.left, right.left),
				Math.max(left.top, right.top),
				Math.max(left.right, right.right),
				Math.max(left.bottom, right.bottom));
	}

	/**
	 * Takes the smaller value on each side, so (10,0,5,0) and (4,8,5,0) give (4,0,5,0).
	 */
	public static EdgeInsetsCompat min(EdgeInsetsCompat left,
	                                   EdgeInsetsCompat right) {
		return of(Math.min(left.left, right.left),
				Math.min(left.top, right.top),
				Math.min(left.right, right.right),
				Math.min(left.bottom, right.bottom));
	}

	public static EdgeInsetsCompat of(int left, int top, int right, int bottom) {
		return left == 0 && top == 0 && right == 0 && bottom == 0
				? EMPTY
				: new EdgeInsetsCompat(left, top, right, bottom);
	}

	/**
	 * Routed through of, so an all-zero Insets maps to EMPTY.
	 */
	public static EdgeInsetsCompat fromInsets(Insets insets) {
		return of(CompatHelper.getLeftInset(insets),
				CompatHelper.getTopInset(insets),
				CompatHelper.getRightInset(insets),
				CompatHelper.getBottomInset(insets));
	}

	public final Insets toInsets() {
		return Insets.of(left,
				top,
				right,
				bottom);
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		EdgeInsetsCompat that = (EdgeInsetsCompat) obj;
		if (bottom != that.bottom) {
			return false;
		}
		if (left != that.left) {
			return false;
		}
		if (right != that.right) {
			return false;
		}
		return top == that.top;
	}

	public final int hashCode() {
		// Folds in left, top, right and bottom with multiplier 31, matching the fields equals
		// compares.
		int result = left;
		result = 31 * result + top;
		result = 31 * result + right;
		result = 31 * result + bottom;
		return result;
	}

	public final String toString() {
		return "Insets{" + "left=" + left +
				", top=" + top + ", right=" + right +
				", bottom=" + bottom + '}';
	}
}
