package tw.com.lanvotix.android.animad;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionsProvider extends SearchRecentSuggestionsProvider {
    /**
     * The authority is the class name. The manifest provider entry and any SearchRecentSuggestions
     * caller must use the same string.
     */
    public final static String AUTHORITY = SuggestionsProvider.class.getName();

    // Used to distinguish what this Provider has to do.
    // In this case we use a database to store Recent Suggestions.
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SuggestionsProvider() {
        // Must run in the constructor, before the provider serves any query.
        setupSuggestions(AUTHORITY, MODE);
    }
}
