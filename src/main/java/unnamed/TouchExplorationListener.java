/*
 * Single-method callback that receives the new touch exploration state as a boolean.
 */
package unnamed;

public interface TouchExplorationListener {
    void onTouchExplorationStateChanged(boolean z);
}
