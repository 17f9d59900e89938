/*
 * Holds one shared empty DerSequence and builds a DefaultInstance once, when the class is first
 * loaded.
 */
package unnamed;

public abstract class Defaults {
    public static final DerSequence SEQUENCE = new DerSequence();

    static {
        new DefaultInstance();
    }

}
