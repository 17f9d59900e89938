/*
 * Represents one DNS-style label and picks a subclass from its shape in parseLabel, using LDH
 * form, a hyphen pair in the third and fourth characters, an "xn" prefix, a leading underscore and
 * edge hyphens. The constructor enforces a 63-byte limit when VALIDATE is on. lowercase caches a
 * Locale.US lowercased parse, and compareTo uses it, while equals and hashCode compare the exact
 * text.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import java.net.IDN;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public abstract class DomainLabel implements CharSequence, Comparable {
	@NonNull
	@NotNull
	public static final DomainLabel ROOT;
	
	public static final boolean VALIDATE;
	
	@Nullable
	public transient DomainLabel lowercase;
	@Nullable
	public transient byte[] asciiBytes;
	
	@NonNull
	@NotNull
	public final String label;
	
	//--------------------------------------------------------------------------------------------//
	
	static {
		// VALIDATE is still false while this runs, since it is assigned on the next line, so ROOT
		// skips the length check.
		ROOT = parseLabel("*");
		VALIDATE = true;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	public DomainLabel(@NonNull String label) {
		super();
		this.label = label;
		if (VALIDATE) {
			if (asciiBytes == null) {
				asciiBytes = label.getBytes(StandardCharsets.US_ASCII);
			}
			// For example, a 64-character ASCII label throws LabelTooLongException and a
			// 63-character one passes.
			if (asciiBytes.length > 63) {
				throw new LabelTooLongException(label);
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Nullable
	public static DomainLabel parseLabel(@Nullable String label) {
		if (label != null && !label.isEmpty()) {
			if (LdhRules.isLdh(label)) {
				if (!LdhRules.isLdh(label) || label.length() < 4 || label.charAt(2) != '-' || label.charAt(3) != '-') {
					return new PlainLdhLabel(label);
				}
				// For an LDH label with the hyphen pair, an "xn" prefix in any case, as in
				// "XN--abc", leads to the ACE checks; another prefix, as in "ab--c", gives
				// ReservedHyphenLabel.
				if (label.substring(0, 2).toLowerCase(Locale.US).equals("xn")) {
					// IDN.toUnicode returns its input unchanged when it cannot decode it, so an
					// unchanged result yields UndecodedAceLabel.
					if (label.equals(IDN.toUnicode(label))) {
						return new UndecodedAceLabel(label);
					}
					return new PunycodeLabel(label);
				} else {
					return new ReservedHyphenLabel(label);
				}
			} else if (label.charAt(0) == '_') {
				return new LeadingUnderscoreLabel(label);
			} else if (label.isEmpty() || label.charAt(0) != '-' && label.charAt(label.length() - 1) != '-') {
				return new MessageException2(label);
			} else {
				return new EdgeHyphenLabel(label);
			}
		} else {
			IllegalStateHelper.fail("Label is null or empty");
			return null;
		}
	}
	
	@NonNull
	@NotNull
	public final DomainLabel lowercase() {
		if (lowercase == null) {
			// Locale.US keeps the lowercase mapping independent of the device locale.
			lowercase = parseLabel(label.toLowerCase(Locale.US));
		}
		return (DomainLabel) lowercase;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final char charAt(int index) {
		return label.charAt(index);
	}
	
	@Override
	public final int compareTo(@NonNull @NotNull Object other) {
		// Ordering ignores case but equals does not, so "Foo" and "foo" compare as 0 while equals
		// returns false.
		return lowercase().label.compareTo(((DomainLabel) other).lowercase().label);
	}
	
	@Contract(value = "null -> false", pure = true)
	@Override
	public final boolean equals(@Nullable Object other) {
		boolean b;
		if (!(other instanceof DomainLabel)) {
			b = false;
		} else {
			final DomainLabel domainLabel = (DomainLabel) other;
			b = label.equals(domainLabel.label);
		}
		return b;
	}
	
	@Override
	public final int hashCode() {
		return label.hashCode();
	}
	
	@Override
	public final int length() {
		return label.length();
	}
	
	@NonNull
	@NotNull
	@Override
	public final CharSequence subSequence(int start, int end) {
		return label.subSequence(start, end);
	}
	
	@NonNull
	@NotNull
	@Override
	public final String toString() {
		return label;
	}
}
