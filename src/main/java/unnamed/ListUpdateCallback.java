/*
 * Callback contract for reporting position-based list changes: inserts, removals, moves, and
 * changes carrying a payload object.
 */
package unnamed;

public interface ListUpdateCallback {
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onChanged(int position, int count, Object payload);
}
