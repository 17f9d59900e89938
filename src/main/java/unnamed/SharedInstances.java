/*
 * Exposes one SharedValue, created when this class initializes and seen by every reader of the
 * field.
 */
package unnamed;

public abstract class SharedInstances {

    public static final SharedValue instance = new SharedValue();
}
