/*
 * Builds a fresh Bundle holding a single string entry under the given key. Each call returns a new
 * instance.
 */
package unnamed;

import android.os.Bundle;

public final class StringFormatUtil {

    private StringFormatUtil() {
    }

    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
