/*
 * Abstract no-argument action whose subclasses put their work in run().
 */
package unnamed;

public abstract class ActionCallback {
    public abstract void run();
}
