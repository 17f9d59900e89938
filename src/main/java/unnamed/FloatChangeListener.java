/*
 * Callback receiving a new float value together with a boolean flag.
 */
package unnamed;

public interface FloatChangeListener {

    void onFloatChanged(float value, boolean flag);
}
