/*
 * Gathers static helpers that build a message from their arguments and then throw a standard
 * runtime exception. It also holds a few one-line type checks and accessors for Android framework
 * classes. None of the throwing helpers returns normally, so a caller can end a failing branch
 * with one of them.
 */
package unnamed;

import android.media.MediaFormat;
import android.media.MediaParser;
import android.text.PrecomputedText;
import android.view.textclassifier.TextClassifier;

import java.util.NoSuchElementException;

public final class Checks {

	public static void throwIndexOutOfBounds(int i, int i2) {
		String s = "position=" + i + ", limit=" + i2;
		throw new IndexOutOfBoundsException(s);
	}

	public static void throwSeparatorsSize(int i, int i2, Object obj) {
		// Concatenation places obj directly between the two numbers with no spaces. For example,
		// i=2, obj=" != " and i2=3 give "Separators size: 2 != 3 + 1".
		String s = "Separators size: " + i + obj + i2 + " + 1";
		throw new IllegalStateException(s);
	}

	public static void throwIllegalArgument(int i, int i2, String str) {
		// The message is str followed by i, 'x' and i2. For example, "size " with 5 and 7 gives
		// "size 5x7".
		StringBuilder st0 = new StringBuilder(str);
		st0.append(i);
		st0.append('x');
		st0.append(i2);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalState(Object obj, int i, int i2, String str) {
		// The message is the caller's prefix, then i, obj and i2, with no separators added.
		StringBuilder st0 = new StringBuilder(str);
		st0.append(i);
		st0.append(obj);
		st0.append(i2);
		throw new IllegalStateException(st0.toString());
	}

	public static void throwNoSuchElement(String str, Object start, Object end) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(start);
		st0.append(end);
		throw new NoSuchElementException(st0.toString());
	}

	public static void throwIllegalArgumentWith(Object o, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(o);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalStateWith(Object o, String str) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(o);
		throw new IllegalStateException(st0.toString());
	}

	public static boolean isPrecomputedText(Object obj) {
		return obj instanceof PrecomputedText;
	}

	public static TextClassifier asTextClassifier(Object object) {
		// Casts without checking. A non-null object of another type throws ClassCastException, and
		// null passes through as null.
		return (TextClassifier) object;
	}

	public static MediaFormat getMediaFormat(MediaParser.TrackData trackData) {
		return trackData.mediaFormat;
	}

	/**
	 * The maximum is printed before the minimum, matching the parameter order.
	 */
	public static void throwEmptyRange(int maximumValue, int minimumValue) {
		throw new IllegalArgumentException("Cannot coerce value to an empty range: "
				+ "maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
	}

	public static void throwIllegalArgumentChar(String str, Object obj, int i) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(obj);
		// The int is appended as a single char, so 65 adds 'A' and not "65".
		st0.append((char) i);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwIllegalArgumentMulti(String str, Object end, Object isLowerBoundClosed, Object arg) {
		StringBuilder st0 = new StringBuilder(str);
		st0.append(end);
		st0.append(isLowerBoundClosed);
		st0.append(arg);
		throw new IllegalArgumentException(st0.toString());
	}

	public static void throwUnsupported(String str) {
		throw new UnsupportedOperationException(str);
	}

	/**
	 * Throws with no message.
	 */
	public static void fail() {
		throw new IllegalArgumentException();
	}
}
