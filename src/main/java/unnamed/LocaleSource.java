/*
 * Declares indexed, sized read access to a collection of Locale values.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSource {
	Locale get(int index);

	Object getLocaleList();

	boolean isEmpty();

	int size();

	String toLanguageTag();
}
