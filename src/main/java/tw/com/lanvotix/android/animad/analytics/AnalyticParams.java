/*
 * Gathers analytics key-value strings in one map, filled by chained put calls and read back whole
 * through value.
 */
package tw.com.lanvotix.android.animad.analytics;

import java.util.HashMap;

/**
 * object for assigning custom key & value in analytics
 */
public class AnalyticParams {
    private HashMap<String, String> params;

    public AnalyticParams() {
        params = new HashMap<String, String>();
    }

    public AnalyticParams put(String key, String value) {
        // A repeated key replaces its earlier value.
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> value() {
        // Returns the live map, not a copy.
        return params;
    }
}
