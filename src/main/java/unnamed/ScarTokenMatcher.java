/*
 * Checks whether a slice of a character sequence equals a stored token. On a match it sets bit 4
 * in the result flags and returns false; otherwise it returns true. The one-argument constructor
 * prefixes the token with "UnityScar" through PartyIpc.join, while the two-argument one keeps it
 * as given.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

public final class ScarTokenMatcher
        implements ScarMatcherApi, IteratorSource {

    public final String token;

    public ScarTokenMatcher(String token) {
        this.token = PartyIpc.join("UnityScar", token);
    }

    @Override
    public Object asSelf() {
        return this;
    }

    @Override
    public boolean matchesToken(CharSequence source, int start, int end, MatchResultHolder result) {
        CharSequence other = source.subSequence(start, end);
        // TextUtils.equals compares characters, not identity.
        if (TextUtils.equals(other, token)) {
            // Keeps only the low two bits and then sets bit 4. For example, flags 11 becomes (11 &
            // 3) | 4 = 7.
            result.flags = (result.flags & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public Iterator iterateMatches(TextSplitter source, CharSequence search) {
        return new TokenIterator(this, source, search, 1);
    }

    // Stores the token as given.
    public ScarTokenMatcher(String token, boolean literal) {
        // The boolean parameter is never read; only the choice of constructor matters.
        this.token = token;
    }
}
