/*
 * Holds a view together with a map of named values and a list, compared by view identity and map
 * contents.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TransitionValues {
    public View view;
    public final HashMap values = new HashMap();
    public final ArrayList items = new ArrayList();

    /**
     * Leaves view null; hashCode and toString then throw NullPointerException until view is
     * assigned.
     */
    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof TransitionValues) {
            TransitionValues transitionValues = (TransitionValues) object;
            // The view is compared by reference and the map by its entries; the items list plays
            // no part.
            return this.view == transitionValues.view && this.values.equals(transitionValues.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the map hash with the view hash times 31, matching the fields used by equals.
        return this.values.hashCode() + this.view.hashCode() * 31;
    }

    @Override
    public final String toString() {
        String str = PathBuilderHelpers.newConcatBuilder("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n", "    view = ").append(this.view).append("\n").toString();
        String concat = str.concat("    values:");
        for (String key : (Set<String>) this.values.keySet()) {
            // Each key adds an indented key: value line, in HashMap iteration order, which carries
            // no fixed sequence.
            concat = concat + "    " + key + ": " + this.values.get(key) + "\n";
        }
        return concat;
    }
}
