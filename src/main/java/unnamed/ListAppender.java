/*
 * Appends a value to a list and returns the next position.
 */
package unnamed;

import java.util.List;

public final class ListAppender {

    private ListAppender() {
    }

    /**
     * Position is not checked against the list: position 4 and step 2 give 6 whatever the list
     * size.
     */
    public static int addAndAdvance(int value, List<Integer> list, int position, int step) {
        list.add(value);
        return position + step;
    }
}
