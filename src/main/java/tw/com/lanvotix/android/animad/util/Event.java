/*
 * Simple message holders: Event pairs an action string with extras, and AppCreate holds data. Both
 * bundles start empty, not null.
 */
package tw.com.lanvotix.android.animad.util;

import android.os.Bundle;

public class Event {

    public String action;
    public Bundle extras;

    public Event(String action) {
        this.action = action;
        extras = new Bundle();
    }

    public static class AppCreate {

        public Bundle data;

        public AppCreate() {
            data = new Bundle();
        }
    }
}
